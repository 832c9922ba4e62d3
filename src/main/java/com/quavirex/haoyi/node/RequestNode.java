/*
 * Builds and sends each call the app makes to its remote API, one static method per endpoint, and
 * returns the raw response text unparsed. Each method picks an endpoint name, formats its
 * arguments into a key=value&key=value string with String.format, and hands the shared base prefix
 * plus that name to HttpUtil.doGet, doPost, postInfo or postFileInfo. No state is kept between
 * calls, so callers must carry mem_account and mem_token themselves and pass them to every method
 * that sends them. Methods are linked only by shared keys: sms_code and sms_Milliseconds are sent
 * by RegisterMessageYZ, RegisterRequest, UserlongforRequest and UserTransactionRequest alike.
 */
package com.quavirex.haoyi.node;

import com.quavirex.haoyi.util.FormFile;
import com.quavirex.haoyi.util.HttpUtil;

import java.io.File;
import java.util.Map;

/**
 * Has only static methods and no fields, so callers never need an instance.
 */
public class RequestNode {
	/**
	 * Sends strPhone as mem_account, android as app_sign and register as sms_type in a GET query;
	 * String.format places each value as given, so a null argument becomes the text null.
	 */
	public static String RegisterMessage(String strPhone,String android,String register)
	{
		String strRegisterUrl = "getValidateCode.do";
		String 	strRequestData = String.format("mem_account=%s&app_sign=%s&sms_type=%s",
				strPhone,android,register);
		// The endpoint name is appended straight after the base prefix, so it must not begin with
		// a slash.
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strRegisterUrl, strRequestData);
	}
	/**
	 * Uses the same mem_account key as RegisterMessage and adds the typed code with
	 * strMilliseconds under sms_Milliseconds, the key that RegisterRequest and the reset methods
	 * also send.
	 */
	public static String RegisterMessageYZ(String strPhone,String strSmscode,String strMilliseconds)
	{

		String strRegisterUrl = "isValidateCode.do";
		String strRequestData = String.format("mem_account=%s&sms_code=%s&sms_Milliseconds=%s", strPhone,strSmscode,strMilliseconds);		
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strRegisterUrl, strRequestData);
				
	}
	/**
	 * The only registration call sent by POST; stryqm is sent as invite_code, and sms_code and
	 * sms_Milliseconds use the same keys as RegisterMessageYZ.
	 */
	public static String RegisterRequest(String strPhone,String strPwd,String stryqm,String android,String strmsCode,String strmsMillseconds)
	{
		String strRegisterUrl = "setAccount.do";
		String 	strRequestData = String.format("mem_account=%s&mem_password=%s&invite_code=%s&app_sign=%s&sms_code=%s&sms_Milliseconds=%s", strPhone,strPwd,stryqm,android,strmsCode,strmsMillseconds);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strRegisterUrl, strRequestData);
	}
	/**
	 * Returns the text from HttpUtil.doPost as it comes back, with no parsing or status check in
	 * this method.
	 */
	public static String LoginRequest(String strPhone,String strPwd,String android)
	{
		String strLoginUrl = "getAccount.do";
		String strRequestData = String.format("mem_account=%s&mem_password=%s&app_sign=%s", strPhone,strPwd,android);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * PaymentRequest and PaymentBKRequest send the same four keys and differ only in endpoint:
	 * this one ends in .do, the other has no suffix.
	 */
	public static String PaymentRequest(String stronumber, String strcard_no,String acct_name,String id_no)
	{
		String strLoginUrl = "confirmOrder.do";
		String strRequestData = String.format("onumber=%s&card_no=%s&acct_name=%s&id_no=%s", stronumber,strcard_no,acct_name,id_no);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}

	/**
	 * The endpoint has no .do suffix, unlike most here, so it has to be kept exactly as written.
	 */
	public static String PaymentBKRequest(String stronumber,String strcard_no,String acct_name,String id_no)
	{
		String strLoginUrl = "paySuccess_bindcard";
		String strRequestData = String.format("onumber=%s&card_no=%s&acct_name=%s&id_no=%s", stronumber,strcard_no,acct_name,id_no);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
		
	}
	
	/**
	 * Takes no arguments and passes an empty string as the query to HttpUtil.doGet.
	 */
	public static String HonmepageRequest()
	{
		String strMainUrl = "getBannerAndActivities.do";
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strMainUrl, "");
	}
	
	public static String RegisterAgreementRequest()
	{
		String strMainUrl = "getRegistrationAgreement.do";
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strMainUrl, "");
	}
	
	/**
	 * Sends the mem_account and mem_token pair by GET, while HonmepageMyCodeRequest sends the same
	 * pair by POST.
	 */
	public static String HonmepageHeadRequest(String strAccount,String strToken)
	{
		String strMainUrl = "getHead.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s", strAccount,strToken);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strMainUrl, strRequestData);
	}
	/**
	 * Both upload variants reach setMyLogo.do: this one passes a FormFile array to
	 * HttpUtil.postInfo, HonmepageMylogoFileRequest passes a single File to HttpUtil.postFileInfo,
	 * and params is handed over unchanged in both.
	 */
	public static String HonmepageMylogoRequest(Map<String, String> params, FormFile[] strFiles)
	{
		String strLogoUrl = "setMyLogo.do";
		return HttpUtil.postInfo("http://wap.lending-app.example/api/" + strLogoUrl,params,strFiles );
	}
	
	public static String HonmepageMylogoFileRequest(Map<String, String> params, File file)
	{
		String strLogoUrl = "setMyLogo.do";
		return HttpUtil.postFileInfo("http://wap.lending-app.example/api/" + strLogoUrl,params,file );
	}
	public static String HonmepageMyCodeRequest(String strAccount,String strToken)
	{
		String strMainUrl = "getEwm.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s", strAccount,strToken);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strMainUrl, strRequestData);
	}
	/**
	 * HonmepageBCRequest and HonmepagesfRequest build identical bodies with app_sign and differ
	 * only in endpoint, both without a .do suffix.
	 */
	public static String HonmepageBCRequest(String strAccount,String strToken,String strAppSign)
	{
		String strMainUrl = "mairuSubmit_bindcard";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s&app_sign=%s", strAccount,strToken,strAppSign);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strMainUrl, strRequestData);
	}
	public static String HonmepagesfRequest(String strAccount,String strToken,String strAppSign)
	{
		String strMainUrl = "mairuSubmit_mairucard";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s&app_sign=%s", strAccount,strToken,strAppSign);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strMainUrl, strRequestData);
	}
	/**
	 * Sends the account and token by GET even though editSign.do is named as a write.
	 */
	public static String HonmepageSignDayRequest(String strAccount,String strToken)
	{
		String strMainUrl = "editSign.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s", strAccount,strToken);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strMainUrl, strRequestData);
	}
	/**
	 * Sends the account and token for the user's own messages; HonmepageMessageRequestWO asks for
	 * getMessageGg.do with no account at all.
	 */
	public static String HonmepageMessageRequest(String strAccount,String strToken)
	{
		String strMainUrl = "getMessageAll.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s", strAccount,strToken);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strMainUrl, strRequestData);
	}
	/**
	 * Unlike HonmepageMessageRequest it sends no account or token, only an empty query.
	 */
	public static String HonmepageMessageRequestWO()
	{
		String strMainUrl = "getMessageGg.do";
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strMainUrl, "");
	}
	
	public static String HonmepageWZRequest()
	{
		String strMainUrl = "getPlay_hyt.do";
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strMainUrl, "");
	}
	
	

	
	public static String ProductHomeagRequest()
	{
		String strLoginUrl = "getProductInfoAll.do";
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, "");
	}
	/**
	 * strAccountType becomes account_type, the same key ProductConfirmRequest, CapitalRequest,
	 * BuyyRequest and MyLiuShuiRequest send, while MyAssetsRequest uses accountType instead.
	 */
	public static String ProductDetailsRequest(String strAccountType)
	{
		String strLoginUrl = "getProductInfoDetail.do";
		String strRequestData = String.format("account_type=%s",strAccountType);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	
	/**
	 * sum is sent as given; no number format or range is checked before the request goes out.
	 */
	public static String ProductConfirmRequest(String strAccount,String strToken,String strAccount_type,String sum)
	{
		String strMainUrl = "createOrderConfirm.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s&account_type=%s&sum=%s", strAccount,strToken,strAccount_type,sum);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strMainUrl, strRequestData);
	}
	/**
	 * Takes no arguments and sends an empty GET query.
	 */
	public static String ProductQuotaRequest()
	{
		String strLoginUrl = "viewBankLimit.do";
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, "");
	}
	/**
	 * Endpoints ending in .jsp sit under the same base prefix as the .do ones, so a change of
	 * prefix moves both kinds.
	 */
	public static String MywealthRequest(String strAccount,String strToken)
	{
		String strLoginUrl = "if_myIndex.jsp";
		String strRequestData = String.format("mem_account=%s&mem_token=%s",strAccount,strToken);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * Sends both old and new password by POST under mem_password_old and mem_password_new, next to
	 * the token.
	 */
	public static String ModifyRequest(String strAccount,String strToken,String strOld,String strNew)
	{
		String strLoginUrl = "if_logPassModify.jsp";
		String strRequestData = String.format("mem_account=%s&mem_token=%s&mem_password_old=%s&mem_password_new=%s",
				                  strAccount,strToken,strOld,strNew);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * strName and strIdcard go out as mem_real_name and mem_idcard in a GET query.
	 */
	public static String AuthenticationRequest(String strAccount,String strToken,String strName,String strIdcard)
	{
		String strLoginUrl = "setAuth.do";
		String strRequestData = String.format("mem_account=%s&mem_token=%s&mem_real_name=%s&mem_idcard=%s",
								  strAccount,strToken,strName,strIdcard);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	public static String MyprivilegeRequest(String strAccount,String strToken)
	{
		String strLoginUrl = "if_myPrivate.jsp";
		String strRequestData = String.format("mem_account=%s&mem_token=%s",strAccount,strToken);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * strType is sent under account_type, the same key ProductDetailsRequest uses.
	 */
	public static String CapitalRequest(String strAccount,String strToken,String strType)
	{
		String strLoginUrl = "if_myIncomeDetail.jsp";
		String strRequestData = String.format("mem_account=%s&mem_token=%s&account_type=%s",strAccount,strToken,strType);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * Same account-and-token GET shape as MywealthRequest, only the .jsp endpoint differs.
	 */
	public static String FundRequest(String strAccount,String strToken)
	{
		String strLoginUrl = "if_myFundDetail.jsp";
		String strRequestData = String.format("mem_account=%s&mem_token=%s",strAccount,strToken);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	public static String MyOwnRequest(String strAccount,String strToken)
	{
		String strLoginUrl = "if_accountDetail.jsp";
		String strRequestData = String.format("mem_account=%s&mem_token=%s",strAccount,strToken);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * Takes eight Strings in a fixed order: strBjq fills bjq_id, strJxq fills jxq_id and
	 * strHongBao fills sum_hongbao, and since all are Strings a swapped argument is sent under the
	 * wrong key with no error.
	 */
	public static String BuyyRequest(String strAccount,String strToken,String strType,String strSum,String strBjq,String strJxq,String strHongBao,String strAppSign)
	{
		String strLoginUrl = "createOrder.do";
		String strRequestData = String.format("mem_account=%s&mem_token=%s&account_type=%s&sum=%s&bjq_id=%s&jxq_id=%s&sum_hongbao=%s&app_sign=%s",
								  strAccount,strToken,strType,strSum,strBjq,strJxq,strHongBao,strAppSign);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * Sends only the order number as onumber, with no account or token, to an endpoint with no .do
	 * suffix.
	 */
	public static String BuyyNotifyRequest(String strOumment)
	{
		String strLoginUrl = "notify_nopay";
		String strRequestData = String.format("onumber=%s",strOumment);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	public static String MymessageRequest(String strAccount,String strToken)
	{
		String strLoginUrl = "if_myMessage.jsp";
		String strRequestData = String.format("mem_account=%s&mem_token=%s",strAccount,strToken);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * Reads from getAmount.do, while UserIdCardRequest posts to setAmount.do.
	 */
	public static String WithdrawalsRequest(String strAccount,String strToken)
	{
		String strLoginUrl = "getAmount.do";
		String strRequestData = String.format("mem_account=%s&mem_token=%s",strAccount,strToken);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * Posts sum with strPwd sent as mem_cashpwd to setAmount.do.
	 */
	public static String UserIdCardRequest(String strAccount,String strToken,String strSum,String strPwd)
	{
		String strLoginUrl = "setAmount.do";
		String strRequestData = String.format("mem_account=%s&mem_token=%s&sum=%s&mem_cashpwd=%s",strAccount,strToken,strSum,strPwd);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * Posts to cashHongbao, which has no .do suffix, with mem_cashpwd but no sum.
	 */
	public static String UserIdHBRequest(String strAccount,String strToken,String strPwd)
	{
		String strLoginUrl = "cashHongbao";
		String strRequestData = String.format("mem_account=%s&mem_token=%s&mem_cashpwd=%s",strAccount,strToken,strPwd);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}	
	/**
	 * strONumber is sent as onumber alongside the account and token.
	 */
	public static String UserBuyResultRequest(String strAccount,String strToken,String strONumber)
	{
		String strLoginUrl = "if_mairu_return.jsp";
		String strRequestData = String.format("mem_account=%s&mem_token=%s&onumber=%s",strAccount,strToken,strONumber);
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * UserlongforRequest and UserTransactionRequest send identical keys and differ only in
	 * endpoint; neither sends mem_token, only the sms code pair.
	 */
	public static String UserlongforRequest(String strAccount,String strNewPassword,String strCodes,String strMilliseconds)
	{
		String strLoginUrl = "resetPwd.do";
		String strRequestData = String.format("mem_account=%s&mem_password=%s&sms_code=%s&sms_Milliseconds=%s",
								  strAccount,strNewPassword,strCodes,strMilliseconds);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	public static String UserTransactionRequest(String strAccount,String strNewPassword,String strCodes,String strMilliseconds)
	{
		String strLoginUrl = "setTradePwd.do";
		String strRequestData = String.format("mem_account=%s&mem_password=%s&sms_code=%s&sms_Milliseconds=%s",
								  strAccount,strNewPassword,strCodes,strMilliseconds);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * UserSetupRequest and UserLookforRequest post the same body with mem_password_cash and differ
	 * only in their .jsp endpoint.
	 */
	public static String UserSetupRequest(String strAccount,String strToken,String strNewPassword)
	{
		String strLoginUrl = "if_cashPassSet.jsp";
		String strRequestData = String.format("mem_account=%s&mem_token=%s&mem_password_cash=%s",strAccount,strToken,strNewPassword);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}	
	public static String UserLookforRequest(String strAccount,String strToken,String strNewPassword)
	{
		String strLoginUrl = "if_cashPassBack.jsp";
		String strRequestData = String.format("mem_account=%s&mem_token=%s&mem_password_cash=%s",strAccount,strToken,strNewPassword);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + strLoginUrl, strRequestData);
	}
	/**
	 * From here on each method keeps its endpoint in a local named Url, but the request is built
	 * the same way.
	 */
	public static String MyShouYiRequest(String strPhone,String strToken)
	{
		String Url = "getMyEarnings.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s", strPhone, strToken);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
	}
	public static String MyBankRequest(String strPhone,String strToken)
	{
		String Url = "getBankInfo.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s", strPhone, strToken);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
	}
	/**
	 * Sends the account type under accountType, not the account_type key the product and order
	 * methods use.
	 */
	public static String MyAssetsRequest(String strPhone,String strToken,String strAccountType)
	{
		String Url = "getAssets.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s&accountType=%s", strPhone, strToken,strAccountType);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
	}
	/**
	 * strBankid is sent as bank_id and strzhihang as zhihang.
	 */
	public static String MyBankZhiHangRequest(String strPhone,String strToken,String strBankid,String strzhihang)
	{
		String Url = "setOpenAccountInfo.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s&bank_id=%s&zhihang=%s", strPhone, strToken,strBankid,strzhihang);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
	}
	/**
	 * strContent is sent as content, placed into the body as given.
	 */
	public static String MyAnswerRequest(String strPhone,String strToken,String strContent)
	{
		String Url = "ly.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s&content=%s", strPhone, strToken,strContent);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
	}
	/**
	 * Posts the same body as MyCardBagRequest but to getMyCardAll, which has no .do suffix.
	 */
	public static String MyCardBagRequest2_1(String strPhone,String strToken)
	{
		String Url = "getMyCardAll";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s", strPhone, strToken);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
	}
	public static String MyCardBagRequest(String strPhone,String strToken)
	{
		String Url = "getCardAll.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s", strPhone, strToken);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
	}
	/**
	 * strAction and strBill_id are sent as action and bill_id.
	 */
	public static String MyBillRequest(String strPhone,String strToken,String strAction,String strBill_id)
	{
		String Url = "getBillDetail.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s&action=%s&bill_id=%s", strPhone, strToken,strAction,strBill_id);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
	}
	/**
	 * strAccountid is sent as accountid, next to the account and token.
	 */
	public static String MyZhaiQuanHeTongRequest(String strPhone,String strToken,String strAccountid)
	{
		String Url = "getCreditors.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s&accountid=%s", strPhone, strToken,strAccountid);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
	}
	/**
	 * MessageGGRequest and MessageMYRequest send only message_id; MessageHDRequest adds the
	 * account and token after it.
	 */
	public static String MessageGGRequest(String strMessage_id)
	{
		String Url = "getMessageGgDetail.do";
		String 	strRequestData = String.format("message_id=%s", strMessage_id);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
	}
	public static String MessageMYRequest(String strMessage_id)
	{
		String Url = "getMessageDetail.do";
		String 	strRequestData = String.format("message_id=%s", strMessage_id);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
	}
	public static String MessageHDRequest(String strMessage_id,String strPhone,String strToken)
	{
		String Url = "getMessageHdDetail.do";
		String 	strRequestData = String.format("message_id=%s&mem_account=%s&mem_token=%s", strMessage_id,strPhone,strToken);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
	}
	/**
	 * strMonthLast is sent as monthLast, with strAccount_type under account_type.
	 */
	public static String MyLiuShuiRequest(String strPhone,String strToken,String strAccount_type,String strMonthLast)
	{
		String Url = "getAmountFlow.do";
		String 	strRequestData = String.format("mem_account=%s&mem_token=%s&account_type=%s&monthLast=%s", strPhone, strToken,strAccount_type,strMonthLast);
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, strRequestData);
		
	}
		/**
		 * Posts an empty body; it is the only argument-free method here that uses POST.
		 */
		public static String MyHyServerRequest()
	{
		String Url = "getServerInfo.do";
		return HttpUtil.doPost("http://wap.lending-app.example/api/" + Url, "");
	}
	
	/**
	 * Same empty-query GET shape as HonmepageRequest, aimed at another endpoint.
	 */
	public static String FindpageRequest()
	{
		String strMainUrl = "getBannerAndFindItem.do";
		return HttpUtil.doGet("http://wap.lending-app.example/api/" + strMainUrl, "");
	}
}
