package com.quavirex.haoyi.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.quavirex.haoyi.activity.my.MyArea2JobsTest.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.quavirex.haoyi.PaidMember;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.util.BillUtil;
import com.quavirex.haoyi.util.CustomListView;
import com.talronix.haoyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The "my" screens, part 2, when the server fails: error pages, replies without data, empty or slow replies. */
@RunWith(RobolectricTestRunner.class)
public class MyArea2ErrorsTest extends MyAreaScreens {
	static final String[] BROKEN = {"<html>error</html>", "{\"code\":200,\"message\":\"成功\"}"};

	@Test
	public void anErrorPageOrAReplyWithoutDataIsToastedAsAFailedRequest() {
		PaidMember.register("13900000004").logIn();
		Object[][] screens = {{"getHead.do", MyActivity.class}, {"getMyEarnings.do", MyActivity.class},
				{"getBillDetail.do", MyBillActivity.class}, {"getMyCardAll", MyCardBag2_1Activity.class},
				{"getCardAll.do", MyCardBagJiangLiActivity.class}, {"getCardAll.do", MyCardBagTeQuanActivity.class},
				{"getCardAll.do", MyCardbagActivity.class}, {"getCardAll.do", MyCardBagBengJingQuanActivity.class},
				{"getBankInfo.do", MyBankActivity.class},
				{"getServerInfo.do", MyHyServerActivity.class}};
		for (Object[] screen : screens) {
			for (String body : BROKEN) {
				ShadowToast.reset();
				StubServer.fault((String) screen[0], 200, body, 0);
				@SuppressWarnings("unchecked")
				Activity a = open((Class<? extends Activity>) screen[1]);
				a.onWindowFocusChanged(true); // MyActivity asks for the avatar then
				assertEquals(screen[0] + " " + body, "请求失败！", awaitToast());
				until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
				a.finish();
			}
		}
	}

	@Test
	public void anErrorPageOrAReplyWithoutDataToTheScreensRequestsIsToastedAsAFailure() {
		PaidMember m = member();
		MyBillActivity bills = open(MyBillActivity.class);
		until(() -> ((ListView) bills.findViewById(R.id.BillList)).getCount() > 2);
		CustomListView list = (CustomListView) bills.findViewById(R.id.BillList);
		int rows = list.getCount();
		MyBankActivity bank = open(MyBankActivity.class);
		shows(bank, R.id.tv_bankname, "中国工商银行");
		MyAnswerActivity form = open(MyAnswerActivity.class);
		((EditText) form.findViewById(R.id.et_content)).setText("建议");
		MyApplyWithdrawlsActivity apply = open(MyApplyWithdrawlsActivity.class, new Intent().putExtra("TakeMoney", "100"));
		((EditText) apply.findViewById(R.id.keyboard)).setText("123456");
		for (String body : BROKEN) {
			StubServer.fault("getBillDetail.do", 200, body, 0);
			StubServer.fault("ly.do", 200, body, 0);
			ShadowToast.reset();
			pullDown(list);
			assertEquals("请求失败！", awaitToast());
			assertEquals("网络请求失败！", clickForToast(form, R.id.tv_tijiaofanlui));
		}
		// these two read no data from a code-200 reply
		StubServer.fault("setAmount.do", 200, BROKEN[0], 0);
		StubServer.fault("setOpenAccountInfo.do", 200, BROKEN[0], 0);
		assertEquals("请求失败！", clickForToast(apply, R.id.btn_AppleyCent));
		ShadowToast.reset();
		((EditText) bank.findViewById(R.id.et_zhihang)).setText("北京朝阳支行");
		clickAndIdle(bank, R.id.bt_bank_submit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("请求失败！", awaitToast());
		assertEquals(rows, list.getCount());
		assertEquals("", text(bank, R.id.tv_zhihang));
		assertEquals(0, StubServer.feedback(m.account).size());
	}

	@Test
	public void anEmptyReplyClosesTheLoadingViews() {
		PaidMember.register("13900000004").logIn();
		StubServer.fault("getCardAll.do", 500, "", 0);
		StubServer.fault("getBankInfo.do", 500, "", 0);
		for (Class<? extends Activity> screen : java.util.Arrays.asList(MyCardBagJiangLiActivity.class,
				MyCardBagTeQuanActivity.class, MyBankActivity.class)) {
			ShadowToast.reset();
			open(screen);
			Dialog loading = ShadowDialog.getLatestDialog();
			assertEquals(screen.getSimpleName(), "请求失败！", awaitToast());
			assertFalse(screen.getSimpleName(), loading.isShowing());
		}

		StubServer.fault("ly.do", 500, "", 0);
		MyAnswerActivity form = open(MyAnswerActivity.class);
		((EditText) form.findViewById(R.id.et_content)).setText("建议");
		assertEquals("网络请求失败！", clickForToast(form, R.id.tv_tijiaofanlui));
		ViewGroup content = (ViewGroup) form.findViewById(android.R.id.content);
		assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
	}

	@Test
	public void billsShowNoEarlierBillsOnAnEmptyReplyAndASlowRefreshStillArrives() {
		PaidMember m = PaidMember.register("13900000004").logIn();
		BillUtil old = new BillUtil();
		old.setBilling_title("旧账单");
		old.setBilling_date("2020-01-01 10:00:00");
		old.setBilling_sum("1.00");
		old.setBilling_status("成功");
		old.setBilling_type("1");
		old.setIs_first("1");
		UserInfoManager.getInstance().bill_list.add(old);
		StubServer.fault("getBillDetail.do", 200, "{\"code\":200,\"message\":\"成功\",\"data\":{\"billing_details\":[]}}", 0);
		MyBillActivity empty = open(MyBillActivity.class);
		bills(empty, 2);
		empty.finish();

		StubServer.fault("getBillDetail.do", 200, null, 0);
		CustomListView list = bills(open(MyBillActivity.class), 3);
		m.buy("5", "1000", "");
		StubServer.fault("getBillDetail.do", 200, null, 3000);
		pullDown(list);
		until(() -> list.getCount() == 4);
		assertEquals("买入新手标", text(row(list, 1), R.id.billName));
	}

	@Test
	public void anEmptyRedPacketBalanceCountsAsNone() {
		PaidMember.register("13900000004").logIn();
		UserInfoManager.getInstance().mstrXjMoney = "";
		assertEquals("提现金额为0", clickForToast(open(MyXjMainActivity.class), R.id.btn_bankCenteXJ));
	}
}
