package com.quavirex.haoyi.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quavirex.haoyi.activity.AuthenticationActivity;
import com.quavirex.haoyi.activity.BuyActivity;
import com.quavirex.haoyi.activity.PaymentCardActivity;
import com.quavirex.haoyi.activity.homepage.HomePaymentCardActivity;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MobileSecurePayer;
import com.talronix.haoyi.R;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The checks the buying screens make before and after a request, grouped by what they guard. */
@RunWith(RobolectricTestRunner.class)
public class BuyingErrorPathsTest extends BuyingScreens {

	@Test
	public void amountPopupRefusesEmptyTooMuchAndTooLittleAndSendsTheUnverifiedToRealNameCheck() throws Exception {
		member(false);
		UserInfoManager.getInstance().Novoice = "1";
		ProductMonthActivity details = open(ProductMonthActivity.class);
		shows(details, R.id.text_cpqx, "30天");
		click(details, R.id.btn_buy_bottom);
		ProductPopupMecode amount = next(details, ProductPopupMecode.class);
		assertEquals("请输入买入金额！", clickForToast(amount, R.id.btnbottomBuys));
		type(amount, R.id.edit_product_money, "500001");
		assertEquals("投资金额上限为：500000元", clickForToast(amount, R.id.btnbottomBuys));
		type(amount, R.id.edit_product_money, "99");
		assertEquals("起投金额为：100元", clickForToast(amount, R.id.btnbottomBuys));
		type(amount, R.id.edit_product_money, "100");
		click(amount, R.id.btnbottomBuys);
		started(amount, AuthenticationActivity.class);
	}

	@Test
	public void cardFormsCheckNameIdNumberLengthAndCardLength() throws Exception {
		String token = member(true);
		JSONObject order = new JSONObject(RequestNode.BuyyRequest(PHONE, token, "1", "1000", "", "", "", "1"))
				.getJSONObject("data");
		Intent intent = new Intent().putExtra("mem_account", PHONE).putExtra("onumber", order.getString("onumber"))
				.putExtra("sum", "1000.00").putExtra("text_yuezh", "1个月");
		PaymentCardActivity pay = open(PaymentCardActivity.class, intent);
		assertEquals("姓名不能为空", clickForToast(pay, R.id.button_next));
		card(pay, R.id.edit_name, R.id.edit_paymentCard, R.id.edit_bankhao);
		type(pay, R.id.edit_paymentCard, "11010119900101123");
		assertEquals("请输入正确的身份证号", clickForToast(pay, R.id.button_next));
		type(pay, R.id.edit_paymentCard, "110101900101123");
		type(pay, R.id.edit_bankhao, "62220202001");
		assertEquals("请输入正确的银行卡号", clickForToast(pay, R.id.button_next));
		type(pay, R.id.edit_bankhao, "6222020200112");
		assertEquals("请输入正确的银行卡号", clickForToast(pay, R.id.button_next));
		type(pay, R.id.edit_xieyihao, "2016000123");
		assertEquals("支付取消", clickForToast(pay, R.id.button_next));

		HomePaymentCardActivity bind = open(HomePaymentCardActivity.class);
		shows(bind, R.id.paySum, "0.01");
		card(bind, R.id.edit_nameyz, R.id.edit_paymentCardyz, R.id.edit_bankhaoyz);
		type(bind, R.id.edit_paymentCardyz, "1101011990010112");
		assertEquals("请输入正确的身份证号", clickForToast(bind, R.id.button_nextyz));
		type(bind, R.id.edit_paymentCardyz, "110101199001011234");
		type(bind, R.id.edit_bankhaoyz, "6222020200112");
		assertEquals("请输入正确的银行卡号", clickForToast(bind, R.id.button_nextyz));
	}

	@Test
	public void repliesOtherThan200AreShownAndNoNetworkSaysSo() throws Exception {
		String token = member(false);
		BuyActivity buy = open(BuyActivity.class, new Intent().putExtra("Text_yuezh", "月账户").putExtra("AccountType", "1"));
		type(buy, R.id.edit_money, "1000");
		click(buy, R.id.btn_buy);
		started(buy, AuthenticationActivity.class);

		RequestNode.AuthenticationRequest(PHONE, token, "张三", "110101199001011234");
		buy = open(BuyActivity.class, new Intent().putExtra("Text_yuezh", "月账户").putExtra("AccountType", "1"));
		type(buy, R.id.edit_money, "50");
		assertEquals("买入金额须在100.00至500000.00元之间", clickForToast(buy, R.id.btn_buy));
		assertTrue(buy.findViewById(R.id.btn_buy).isEnabled());

		MobileSecurePayer.answerPaidFor("HY0");
		PaymentCardActivity pay = open(PaymentCardActivity.class, new Intent().putExtra("onumber", "HY0"));
		card(pay, R.id.edit_name, R.id.edit_paymentCard, R.id.edit_bankhao);
		click(pay, R.id.button_next);
		assertEquals("支付成功！订单处理中，过会有短信提醒！", text(next(pay, producthdActivity.class), R.id.tet_view_xiawss));

		prefs().edit().putString("token", "stale").commit();
		UserInfoManager.getInstance().mstrconfirmID = "1";
		UserInfoManager.getInstance().mstrconfirMoney = "1000";
		showsToast("登录已失效，请重新登录", () -> open(ProductBuyConfirmActivity.class));

		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		}
		showsToast("网络异常！", () -> open(ProductActivity.class));
		StubServer.start();
	}

	private static void showsToast(String expected, Runnable action) {
		ShadowToast.reset();
		action.run();
		until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}
}
