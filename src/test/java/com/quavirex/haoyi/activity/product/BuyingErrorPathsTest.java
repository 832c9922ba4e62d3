/*
 * Drives the buying screens down their refusal and failure paths: amount limits, card form checks,
 * server replies other than success, a dead network, malformed bodies and a repeated coupon count.
 * Each test opens screens, types and clicks, then waits for the toast or the next screen. The two
 * private helpers call ShadowToast.reset before the action, so a toast left over from an earlier
 * step cannot satisfy the wait. failsAndClosesTheDialog also checks that the latest dialog is no
 * longer showing. The Runnable overload wraps its action in a Supplier returning null, so both
 * forms share one wait.
 */
package com.quavirex.haoyi.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.quavirex.haoyi.activity.AuthenticationActivity;
import com.quavirex.haoyi.activity.BuyActivity;
import com.quavirex.haoyi.activity.MainActivity;
import com.quavirex.haoyi.activity.PaymentCardActivity;
import com.quavirex.haoyi.activity.SeasonActivity;
import com.quavirex.haoyi.activity.YearActivity;
import com.quavirex.haoyi.activity.homepage.HomePaymentCardActivity;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.ProductBuyNodeConfirm;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.node.cardRecordBj;
import com.quavirex.haoyi.pay.MobileSecurePayer;
import com.talronix.haoyi.R;

import java.net.ServerSocket;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The checks the buying screens make before and after a request, grouped by what they guard. */
@RunWith(RobolectricTestRunner.class)
public class BuyingErrorPathsTest extends BuyingScreens {

	@Test
	public void amountPopupRefusesEmptyTooMuchAndTooLittleAndSendsTheUnverifiedToRealNameCheck() throws Exception {
		member(false);
		// With Novoice set to "1", the details screen shows the 30-day product rather than the
		// 7-day one that the new-user button opens elsewhere.
		UserInfoManager.getInstance().Novoice = "1";
		ProductMonthActivity details = open(ProductMonthActivity.class);
		shows(details, R.id.text_cpqx, "30天");
		click(details, R.id.btn_buy_bottom);
		ProductPopupMecode amount = next(details, ProductPopupMecode.class);
		// The empty field is refused first, before any limit is checked.
		assertEquals("请输入买入金额！", clickForToast(amount, R.id.btnbottomBuys));
		// 500001 is one yuan over the 500000 cap, and 99 below is one under the 100 minimum. The
		// 100 that follows is exactly the minimum and gets through.
		type(amount, R.id.edit_product_money, "500001");
		assertEquals("投资金额上限为：500000元", clickForToast(amount, R.id.btnbottomBuys));
		type(amount, R.id.edit_product_money, "99");
		assertEquals("起投金额为：100元", clickForToast(amount, R.id.btnbottomBuys));
		type(amount, R.id.edit_product_money, "100");
		click(amount, R.id.btnbottomBuys);
		// Because the member was created with false, the accepted amount leads to
		// AuthenticationActivity rather than to the confirm screen.
		started(amount, AuthenticationActivity.class);
	}

	@Test
	public void cardFormsCheckNameIdNumberLengthAndCardLength() throws Exception {
		String token = member(true);
		// The order is made by a direct request, and its onumber is passed in as an extra, the way
		// the confirm screen would launch the payment form.
		JSONObject order = new JSONObject(RequestNode.BuyyRequest(PHONE, token, "1", "1000", "", "", "", "1"))
				.getJSONObject("data");
		Intent intent = new Intent().putExtra("mem_account", PHONE).putExtra("onumber", order.getString("onumber"))
				.putExtra("sum", "1000.00").putExtra("text_yuezh", "1个月");
		PaymentCardActivity pay = open(PaymentCardActivity.class, intent);
		// With every field empty, the name check fires first.
		assertEquals("姓名不能为空", clickForToast(pay, R.id.button_next));
		card(pay, R.id.edit_name, R.id.edit_paymentCard, R.id.edit_bankhao);
		// The 17-digit ID is refused. The 15-digit one after it passes, since the next toast is
		// about the card.
		type(pay, R.id.edit_paymentCard, "11010119900101123");
		assertEquals("请输入正确的身份证号", clickForToast(pay, R.id.button_next));
		type(pay, R.id.edit_paymentCard, "110101900101123");
		type(pay, R.id.edit_bankhao, "62220202001");
		assertEquals("请输入正确的银行卡号", clickForToast(pay, R.id.button_next));
		// The 13-digit card is still refused here. Once edit_xieyihao is filled, the same values
		// get past the form checks and the toast comes from the payer's cancel.
		type(pay, R.id.edit_bankhao, "6222020200112");
		assertEquals("请输入正确的银行卡号", clickForToast(pay, R.id.button_next));
		type(pay, R.id.edit_xieyihao, "2016000123");
		assertEquals("支付取消", clickForToast(pay, R.id.button_next));

		HomePaymentCardActivity bind = open(HomePaymentCardActivity.class);
		shows(bind, R.id.paySum, "0.01");
		card(bind, R.id.edit_nameyz, R.id.edit_paymentCardyz, R.id.edit_bankhaoyz);
		// On the binding form a 16-digit ID is refused and the 18-digit one passes. A 13-digit
		// card is refused here as well.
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
		// A member created with false is sent to the real-name check. The direct
		// AuthenticationRequest below verifies the member, so the reopened screen gets as far as
		// the amount check.
		started(buy, AuthenticationActivity.class);

		RequestNode.AuthenticationRequest(PHONE, token, "张三", "110101199001011234");
		buy = open(BuyActivity.class, new Intent().putExtra("Text_yuezh", "月账户").putExtra("AccountType", "1"));
		type(buy, R.id.edit_money, "50");
		assertEquals("买入金额须在100.00至500000.00元之间", clickForToast(buy, R.id.btn_buy));
		// After the range refusal, the buy button is enabled again, so the user can retry.
		assertTrue(buy.findViewById(R.id.btn_buy).isEnabled());

		// answerPaidFor makes the payer report success for order HY0. The form below is opened
		// with only that order number, and still reaches the result screen.
		MobileSecurePayer.answerPaidFor("HY0");
		PaymentCardActivity pay = open(PaymentCardActivity.class, new Intent().putExtra("onumber", "HY0"));
		card(pay, R.id.edit_name, R.id.edit_paymentCard, R.id.edit_bankhao);
		click(pay, R.id.button_next);
		assertEquals("支付成功！订单处理中，过会有短信提醒！", text(next(pay, producthdActivity.class), R.id.tet_view_xiawss));

		// A stale token stored in prefs makes the server refuse the confirm screen's request,
		// which shows the login-expired toast. The confirm screen takes its id and amount from the
		// UserInfoManager fields set next.
		prefs().edit().putString("token", "stale").commit();
		UserInfoManager.getInstance().mstrconfirmID = "1";
		UserInfoManager.getInstance().mstrconfirMoney = "1000";
		showsToast("登录已失效，请重新登录", () -> open(ProductBuyConfirmActivity.class));

		// Port 0 binds a free port, and the try block closes it. The proxy port then points at a
		// port with nothing listening, so requests fail and the network-error toast shows.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		}
		showsToast("网络异常！", () -> open(ProductActivity.class));
		StubServer.start();
	}

	@Test
	public void errorPagesAndEmptyRepliesShowAFailedRequestAndCloseTheLoadingDialog() {
		UserInfoManager.getInstance().Novoice = "1";
		for (String page : new String[] {"<html>error</html>", ""}) {
			// An HTML page is served with status 200 and the empty body with 500. Both must end in
			// the same failed-request toast.
			int status = page.isEmpty() ? 500 : 200;
			StubServer.fault("getProductInfoAll.do", status, page, 0);
			StubServer.fault("getProductInfoDetail.do", status, page, 0);
			StubServer.fault("viewBankLimit.do", status, page, 0);
			ProductActivity tab = failsAndClosesTheDialog(() -> open(ProductActivity.class));
			click(tab, R.id.tv_tab_year);
			ProductMonthActivity details = failsAndClosesTheDialog(() -> open(ProductMonthActivity.class));
			// The quota click makes its own bank-limit request, so it gets the same check as the
			// screen opens.
			failsAndClosesTheDialog(() -> click(details, R.id.rela_quota));
		}
		// The third body is a success code with no data. The account screens must treat it as a
		// failure too.
		for (String page : new String[] {"", "<html>error</html>", "{\"code\":200,\"message\":\"成功\"}"}) {
			StubServer.fault("getBannerAndActivities.do", page.isEmpty() ? 500 : 200, page, 0);
			for (Class<? extends Activity> account : Arrays.asList(MainActivity.class, SeasonActivity.class, YearActivity.class)) {
				failsAndClosesTheDialog(() -> open(account));
			}
		}
	}

	@Test
	public void oddRepliesAndEmptyDataDoNotCrashTheBuyingScreensAndAProcessingPayIsNoFailure() throws Exception {
		ProductPopupMecode amount = open(ProductPopupMecode.class, new Intent().putExtra("Rate", "").putExtra("Day", ""));
		type(amount, R.id.edit_product_money, "1000");
		// With empty Rate and Day extras, the income shows 0.00 instead of failing to parse.
		assertEquals("0.00", text(amount, R.id.text_money));
		click(open(ProductRuleActivity.class), R.id.reald_xyfb);
		ProductBuyBjActivity principal = open(ProductBuyBjActivity.class);
		principal.getAllNum("1");

		PaymentCardActivity pay = open(PaymentCardActivity.class, new Intent().putExtra("onumber", "HY0"));
		Handler payer = ReflectionHelpers.getField(pay, "mHandler");
		// Message 1 on the payment handler carries the payer's result. A PROCESSING reply must
		// show the processing toast, not a failure.
		showsToast("支付处理中", () -> payer.obtainMessage(1, "{\"ret_code\":\"2008\",\"result_pay\":\"PROCESSING\"}").sendToTarget());

		MobileSecurePayer.answerPaidFor("HY0");
		// The payer reports paid, but the confirmOrder reply is an error page. The click therefore
		// ends in the failed-request toast.
		StubServer.fault("confirmOrder.do", 200, "<html>error</html>", 0);
		PaymentCardActivity paid = open(PaymentCardActivity.class, new Intent().putExtra("onumber", "HY0"));
		card(paid, R.id.edit_name, R.id.edit_paymentCard, R.id.edit_bankhao);
		showsToast("请求失败！", () -> click(paid, R.id.button_next));
	}

	@Test
	public void countingPrincipalCouponsTwiceDoesNotCountTheRestoredOnesAgain() {
		ProductBuyNodeConfirm limit = new ProductBuyNodeConfirm();
		// The limit is 50, and the one 30 coupon is checked before the screen opens. Nothing goes
		// over the limit, so no toast is expected.
		limit.setBjqSelectMax("50");
		UserInfoManager.mProductBuyNodeConfirm.add(limit);
		cardRecordBj coupon = new cardRecordBj();
		coupon.setCard_id("7");
		coupon.setSum("30");
		UserInfoManager.mcardRecordBj.add(coupon);
		coupon.setCheck_b(true);
		ProductBuyBjActivity principal = open(ProductBuyBjActivity.class);
		principal.getAllNum("8");
		// Counting twice must leave one entry in mBjNodesf, not two.
		principal.getAllNum("8");
		assertNull(toast());
		assertEquals(1, UserInfoManager.getInstance().mBjNodesf.size());
	}

	/** Runs the action, waits for the "request failed" toast and checks the loading dialog is gone; the action's screen. */
	private static <T> T failsAndClosesTheDialog(java.util.function.Supplier<T> action) {
		ShadowToast.reset();
		T screen = action.get();
		until(() -> "请求失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is taken to be the loading dialog the failed request must have
		// dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	private static void failsAndClosesTheDialog(Runnable action) {
		failsAndClosesTheDialog(() -> {
			action.run();
			return null;
		});
	}

	private static void showsToast(String expected, Runnable action) {
		ShadowToast.reset();
		action.run();
		until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}
}
