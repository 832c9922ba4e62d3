/*
 * Confirms a purchase order and starts a card payment for it. On creation the screen shows the
 * amount passed in the intent, reads the saved user profile and asks the server for order details
 * on a background thread. The reply goes to mHandler1, which stores the account, order number,
 * amount and notify URL, and only then enables the Next button. Next either sends the user to
 * PaymentCardActivity when name, ID card or bank card is missing, or builds an MD5-signed PayOrder
 * for MobileSecurePayer. The payer's result comes back to mHandler as message 1 and decides
 * whether the screen closes.
 */
package com.quavirex.haoyi.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.PaymentCardActivity;
import com.quavirex.haoyi.activity.my.MyCardBag2_1Activity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.PaymentBKNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.BaseHelper;
import com.quavirex.haoyi.pay.Md5Algorithm;
import com.quavirex.haoyi.pay.MobileSecurePayer;
import com.quavirex.haoyi.pay.PayOrder;
import com.quavirex.haoyi.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePayconActivity  extends Activity implements View.OnClickListener{
    private EditText       meditName;            
    private EditText       meditPaymentCard;     
    private EditText      meditBankhao;              
    /**
     * Selects the payment route in onClick; only the value 1 builds a card order, and nothing in
     * this class changes it.
     */
    private int             pay_type_flag=1;      
    private String          mstrPayment ="恭喜您，投资成功！";
    private SharedPreferences mSharedPreferences;   
    private Button           btnNext;        
    private String          mstrUserName;
    private String          mstrUserCard;
    private String          mstrUserBank;
    private SharedPreferences.Editor mEditor;                            
    /**
     * Registration time from preferences, sent only inside the risk-control JSON.
     */
    private  String  strRegisterTime;                  
    private String  strpText_yuezh;
    private    String strpAccount;                    
    /**
     * The order number, amount and notify URL are filled only by a code-200 server reply; the
     * disabled button keeps the order from being built before then.
     */
    private    String strpOnumber;                   
    private    String strpSum;                       
    private    String strpNotifyurl;                 
    Context mcontext;                             
    private    TextView  mtetTitle;                  
    private    ImageView  mImageBack;                
    private      TextView   mpaySum;               
    private String MEM_bankcard;                       
    private String Mem_realname;                      
    private String Mem_idcard;    
    private String mstrUseBAnk;     
    private String  mstrUseCard;      
    private String  strmPaySum;     
    private String mstrUseNAme;     
    private  ImageView  mimgback;               
    LinearLayout   linerarwo;        
    PopupWindow popupMenu;
      /**
       * Built during field initialisation, so it is tied to the looper of the thread that creates
       * the activity; it receives the payer's result.
       */
      private Handler mHandler = createHandler();   
	@Override
	protected void onCreate(Bundle savedInstanceState) {      
		super.onCreate(savedInstanceState);                            
		setContentView(R.layout.activity_resultfour);                     
		mcontext=this;                                              
        mSharedPreferences= GlobApplication.getInstance().getSharedPreferences(); 
		initDate();                                              
	}
/*
 * 初始化界面
 * */
	private void initDate() {

		mImageBack=(ImageView)findViewById(R.id.img_Back);    
		mImageBack.setOnClickListener(this);                  
		mtetTitle=(TextView)findViewById(R.id.tv_title);      
		mtetTitle.setText("订单确认");                         
        mpaySum=(TextView)findViewById(R.id.paySumsdf); 
		// Read once here; an empty value is passed through to the risk item unchanged.
		strRegisterTime=mSharedPreferences.getString("register_time", "");      
		strpText_yuezh="黄金加息劵买入";                                      
		// Provisional amount from the caller; a successful server reply replaces both the field
		// and the label.
		strpSum = ((Activity) mcontext).getIntent().getStringExtra("Mstmoney");
		mpaySum.setText(strpSum);    
		btnNext=(Button)findViewById(R.id.button_nextsfs); 
		btnNext.setOnClickListener(this);                  
		// Stays disabled until mHandler1 gets a code-200 reply, so a failed request leaves the
		// order unpayable.
		btnNext.setEnabled(false);
		String MEM_ACCOUNT=mSharedPreferences.getString("mem_account", "");    
		String TOKEN = mSharedPreferences.getString("token", "");              
		String Mem_realname=mSharedPreferences.getString("mem_realname", "");  
		String  MEM_bankcard=mSharedPreferences.getString("mem_bankcard", ""); 
		String Mem_idcard=mSharedPreferences.getString("mem_idcard", "");      
		// These copies supply the name, ID number and card number to the order and the risk item;
		// onClick re-reads preferences only to pick its branch.
		mstrUserName=Mem_realname;                                 
		mstrUserCard=Mem_idcard;                                   
           mstrUserBank=MEM_bankcard;                                 
		UserPayCard(MEM_ACCOUNT,TOKEN,"1");                        
	    }
/*
 * 请求后台的数据
 * */
	void  UserPayCard(final String mstrAccount,final String mstrToken,final String mstrAppSign){
	// The request blocks, so it runs off the UI thread; the raw reply is posted to mHandler1 as
	// message 0 and parsed there.
	new Thread(new Runnable() {  
		@Override
	public void run() {        
			String strRet = RequestNode.HonmepagesfRequest(mstrAccount,mstrToken,mstrAppSign);
			Message message=new Message(); 
			    message.what=0;            
			    message.obj=strRet;        
			    mHandler1.sendMessage(message);
		}
	}).start();

	}
	/**
	 * Runs on the looper of the creating thread, which lets it touch views for the background
	 * request.
	 */
	Handler mHandler1=new Handler(){

		public void handleMessage(android.os.Message msg) { 
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null reply is treated as a network error and also stops the refresh indicator;
				// an empty reply only shows a failure toast.
				if (msg.obj==null) {
					Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				} else if (msg.obj.equals("")) {
					Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
				} else {
                    Gson gson=new Gson();  
	                String result=msg.obj.toString(); 
	                ToastUtil.offRefresh();
					PaymentBKNode   mPaymentNode;
					try {
						mPaymentNode=gson.fromJson(result, PaymentBKNode.class);
					} catch (JsonSyntaxException e) {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
						break;
					}
					 // Only code 200 fills the order fields; any other code shows the server
					 // message and leaves the button off.
					 if (mPaymentNode.getCode()==200) {
						  strpAccount=mPaymentNode.getData().getMem_account(); 
						  strpOnumber=mPaymentNode.getData().getOnumber();
						  strpSum=mPaymentNode.getData().getPaySum();     
						         mpaySum.setText(strpSum);
						  strpNotifyurl=mPaymentNode.getData().getNotify_url();
						  btnNext.setEnabled(true);
					}else{                    
						Toast.makeText(mcontext,mPaymentNode.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				break;

			default:
				break;
			}
		}
	};
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_Back:                       
			finish();                                
			break;
		case R.id.button_nextsfs:            
			// Preferences are read again at click time, so a profile completed elsewhere since
			// onCreate picks the direct-pay branch.
			String  MEM_bankcard=mSharedPreferences.getString("mem_bankcard", ""); 
			String Mem_idcard=mSharedPreferences.getString("mem_idcard", "");      
			String Mem_realname=mSharedPreferences.getString("mem_realname", "");  
			// If any of the three profile values is empty, the order details go to
			// PaymentCardActivity instead of being paid here.
			if ("".equals(Mem_realname) || "".equals(MEM_bankcard)|| "".equals(Mem_idcard)) {
				Intent intent=new Intent(mcontext,PaymentCardActivity.class);
				intent.putExtra("mem_account", strpAccount);                  
				intent.putExtra("onumber", strpOnumber);                      
				intent.putExtra("sum", strpSum);                              
				intent.putExtra("notify_url", strpNotifyurl);                 
				intent.putExtra("text_yuezh", "黄金加息券");                         
				startActivity(intent);                                        
				// The screen closes so that going back skips this confirmation.
				finish();                                                     
			}else {
				if (pay_type_flag == 1) {                                                              
					String content4Pay = BaseHelper.toJSONString(constructPreCardPayOrder());          
					MobileSecurePayer msp = new MobileSecurePayer();                                   
					// The result is delivered asynchronously to mHandler with what set to 1; bRet
					// only reports whether the call started and is only logged.
					boolean bRet = msp.pay(content4Pay, mHandler, 1, this, false);                     
					Log.i(HomePayconActivity.class.getSimpleName(), String.valueOf(bRet));             
				}
				break;
			}
			break;

		default:
			break;
		}

	}
	/** 
	* 组装认证支付订单 
	*  
	* @return 认证支付订单请求参数 
	*/
	private PayOrder constructPreCardPayOrder() {
		// 签名
		String sign = "";
		// Fourteen-digit local timestamp used as the order time.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String timeString = dataFormat.format(date);
		PayOrder order = new PayOrder();
		// 基本参数
		order.setBusi_partner("101001");
		// 订单号
		order.setNo_order(strpOnumber);
		// 下单时间
		order.setDt_order(timeString);
		// 商品名称
		order.setName_goods(strpText_yuezh);
		// 通知地址
		order.setNotify_url(strpNotifyurl);
		// 签名方式
		order.setSign_type("MD5");
		// 失效时间
		order.setValid_order("100");
		// 支付用户编号
		order.setUser_id(strpAccount);
		// 身份证号码
		order.setId_no(mstrUserCard);
		// 用户姓名
		order.setAcct_name(mstrUserName);

		// 金额
		order.setMoney_order(strpSum);
		// 银行卡号
		order.setCard_no(mstrUserBank);
		// The agreement number is read from its input field when the order is built, not stored
		// earlier.
		order.setNo_agree(((EditText) findViewById(R.id.edit_xieyihaoyz)).getText().toString());
		// 风险控制参数
		order.setRisk_item(constructRiskItem());
		// 商户号
		order.setOid_partner("YOUR_OID_PARTNER");
		// The parameters are sorted into the string that is signed; every field except the
		// signature must already be set at this point.
		String content = BaseHelper.sortParam(order);
		// 签名
		sign = Md5Algorithm.getInstance().sign(content,"YOUR_MD5_KEY");
		// The signature is set last; changing any field after this would leave the signature out
		// of step with the content.
		order.setSign(sign);
		return order;
	}
	/**
	 * Interprets the payer's JSON result by ret_code and result_pay; other message codes fall
	 * through to the default handler.
	 */
	private Handler createHandler() {
		return new Handler() {
			@SuppressWarnings("unused")
			public void handleMessage(Message msg) {

				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {

					JSONObject objContent = BaseHelper.string2JSON(strRet);
					String retCode = objContent.optString("ret_code");
					String  retMsg = objContent.optString("ret_msg");
				
					// Code 0000 is final: SUCCESS opens MyCardBag2_1Activity, and any other
					// result_pay counts as a cancel; both close the screen.
					if ("0000".equals(retCode)) {
						String resulPay = objContent.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(resulPay)) {
							Toast.makeText(mcontext, "支付成功", 0).show();
							startActivity(new Intent(mcontext, MyCardBag2_1Activity.class));
							finish();
						} else {
							Toast.makeText(mcontext, "支付取消", 1).show();
							finish();
						}
					} else if ("2008".equals(retCode)) { 
						String resulPay = objContent.optString("result_pay");
						if ("PROCESSING".equalsIgnoreCase(resulPay)) {  
							Toast.makeText(mcontext, "支付处理中", 1).show();
						} else {
							Toast.makeText(mcontext, "支付失败", 1).show();
						}
						finish();
					}
					else if( retCode.equals("1004")){  
						if("1004".equals(retCode)){   
							Toast.makeText(mcontext, "身份证号错误!", 1).show();
						}
					
					}else if(retCode.equals("1006")){  
						if("1006".equals(retCode)){    
							Toast.makeText(mcontext, "支付取消", 1).show();
							finish();
						}
					
					}
					else{
						Toast.makeText(mcontext, "支付失败", 1).show();
						finish();
					}

					break;
				}

				}
				// Called after the switch for every message, including ones this handler ignores.
				super.handleMessage(msg);
			}

		};
	}

	
	/** 
	* 风险控制参数 
	*  
	* @return 风险控制参数 
	*/
	private String constructRiskItem() {
		// Risk-control fields are serialised to a JSON string and attached to the order before
		// signing.
		JSONObject mRiskItem = new JSONObject();
		try { 
			mRiskItem.put("frms_ware_category", "2009");
			// 用户在商户系统的唯一标识
			mRiskItem.put("user_info_mercht_userno", strpAccount);
			// 用户在商户系统的注册时间
			mRiskItem.put("user_info_dt_register", strRegisterTime);
			// 用户姓名
			mRiskItem.put("user_info_full_name", mstrUserName);
			mRiskItem.put("user_info_id_type", "0");
			mRiskItem.put("user_info_id_no", mstrUserCard);
			// The same account value is sent both as the merchant user number and as the bound
			// phone.
			mRiskItem.put("user_info_bind_phone", strpAccount);
			mRiskItem.put("user_info_identify_state", "1");
			// 商户的用户认证信息
			mRiskItem.put("user_info_identify_type", "3");
		} catch (JSONException e) {
			// A failed put is only logged; the fields added before it are still returned.
			e.printStackTrace();
		}
		return mRiskItem.toString();
	}

}
