/*
 * Drives the "my" screens under Robolectric into their failure branches and checks what the user
 * sees: a login redirect, a failure toast, a closed loading dialog or a list left unchanged. Each
 * test logs in a fresh PaidMember, or clears the prefs. It then uses StubServer.fault to make a
 * named endpoint answer with a chosen status, body and delay, and opens the screen through the
 * MyAreaScreens helpers. ShadowToast.reset comes before each awaitToast, so every assertion sees
 * only the toast raised after that reset. One test points http.proxyPort at a closed port, and
 * StubServer.start is called again in a finally block.
 */
package com.quavirex.haoyi.activity.my;

import static com.quavirex.haoyi.activity.my.MyAreaJobsTest.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.quavirex.haoyi.PaidMember;
import com.quavirex.haoyi.activity.CapitalActivity;
import com.quavirex.haoyi.activity.FundActivity;
import com.quavirex.haoyi.activity.LoginActivity;
import com.quavirex.haoyi.activity.MyOwnActivity;
import com.quavirex.haoyi.activity.MyProfitActivity;
import com.quavirex.haoyi.activity.MySeasonOwnActivity;
import com.quavirex.haoyi.activity.MyYearOwnActivity;
import com.quavirex.haoyi.activity.MyprivilegeActivity;
import com.quavirex.haoyi.activity.MywealthActivity;
import com.quavirex.haoyi.adapter.CaseMonthAllListAdapter;
import com.quavirex.haoyi.adapter.CaseMonthTeQuanListAdapter;
import com.quavirex.haoyi.adapter.LiuShuiListAdapter;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.util.BillUtil;
import com.quavirex.haoyi.util.CustomListView;
import com.talronix.haoyi.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The error paths the "my" screens check: logged out, error pages, replies without data or other than 200, empty or slow replies. */
@RunWith(RobolectricTestRunner.class)
public class MyAreaErrorsTest extends MyAreaScreens {
	/**
	 * Two bodies fed to code-200 endpoints: an HTML page that is not JSON, and a JSON reply with
	 * code 200 but no data field. Both must end in the same failure toast.
	 */
	static final String[] BROKEN = {"<html>error</html>", "{\"code\":200,\"message\":\"成功\"}"};

	@Test
	public void loggedOutEveryTileOfTheMyTabLeadsToLogin() {
		// Clearing the prefs removes whatever login state they hold, so MyLoginActivity opens
		// logged out.
		prefs().edit().clear().commit();
		MyLoginActivity gate = open(MyLoginActivity.class);
		for (int tile : new int[] {R.id.img_back, R.id.tv_login, R.id.layout_my_case, R.id.layout_my_cardbag,
				R.id.layout_my_bank, R.id.layout_hyserver, R.id.relaSatefy}) {
			// Reset before every click, so the assertion below proves that this click set mstrMyID
			// to "1" and not an earlier one.
			UserInfoManager.getInstance().mstrMyID = "";
			clickAndIdle(gate, tile);
			startedNow(gate, LoginActivity.class);
			assertEquals("1", UserInfoManager.getInstance().mstrMyID);
		}
	}

	@Test
	public void anExpiredSessionShowsTheServersRefusalOnEveryScreen() {
		// A logged-in member whose token is then overwritten, so every request carries a token the
		// server refuses.
		PaidMember.register("13900000002").logIn();
		prefs().edit().putString("token", "expired").commit();
		String refused = "登录已失效，请重新登录";
		Bundle type = new Bundle();
		type.putString("liushui_type", "1");
		// Pairs each screen with the toast it must show. The new-user and term-account case
		// screens show the generic "请求失败！" instead of the server's refusal.
		Object[][] screens = {{MyActivity.class, refused}, {MywealthActivity.class, refused}, {MyOwnActivity.class, refused},
				{MySeasonOwnActivity.class, refused}, {MyYearOwnActivity.class, refused}, {MyProfitActivity.class, refused},
				{MyprivilegeActivity.class, refused}, {FundActivity.class, refused}, {CapitalActivity.class, refused},
				{MyBillActivity.class, refused}, {MyCaseMonthZhaiQuanHeTongActivity.class, refused},
				{MyCaseNewBiaoActivity.class, "请求失败！"}, {MyCaseMonthActivity.class, "请求失败！"},
				// last: its spinner asks a second time, and that late refusal must not reach another screen's check
				{MyCaseLiuShuiActivity.class, refused}};
		for (Object[] screen : screens) {
			// Clears the previous screen's toast, so awaitToast waits for this screen's own.
			ShadowToast.reset();
			@SuppressWarnings("unchecked")
			Activity a = open((Class<? extends Activity>) screen[0], new Intent().putExtra("bundle", type));
			assertEquals(a.getClass().getSimpleName(), screen[1], awaitToast());
		}
	}

	@Test
	public void aMemberWithoutHoldingsSeesTheEmptyNoticesAndANoNewerBillsNotice() {
		// A newly registered member with nothing bought, so every asset list comes back empty.
		PaidMember.register("13900000003").logIn();
		MyCaseNewBiaoActivity novice = open(MyCaseNewBiaoActivity.class);
		assertEquals(novice.getString(R.string.my_case_newbiao_message), awaitToast());
		assertEquals(View.GONE, novice.findViewById(R.id.linearlaysout).getVisibility());

		ShadowToast.reset();
		// The term account shown is chosen through this shared field, which is set before the
		// screen opens.
		UserInfoManager.getInstance().select_month_num = "3";
		MyCaseMonthActivity account = open(MyCaseMonthActivity.class);
		assertEquals(account.getString(R.string.my_case_month_message), awaitToast());
		assertEquals(0, page(account, R.id.product_month, CaseMonthAllListAdapter.class).getCount());

		ShadowToast.reset();
		clickAndIdle(account, R.id.tv_liushui);
		// Opens the flow screen with the intent the tab click started, so it gets the bundle
		// MyCaseMonthActivity put in it.
		MyCaseLiuShuiActivity flow = open(MyCaseLiuShuiActivity.class, startedNow(account, MyCaseLiuShuiActivity.class));
		assertEquals(flow.getString(R.string.my_case_month_liushui_show), awaitToast());
		assertEquals(0, page(flow, R.id.product_liushui, LiuShuiListAdapter.class).getCount());

		ShadowToast.reset();
		MyBillActivity bills = open(MyBillActivity.class);
		// Even without purchases the bill list holds 3 rows. A pull-down that finds nothing newer
		// toasts the notice and keeps the count at 3.
		CustomListView list = bills(bills, 3);
		pullDown(list);
		assertEquals(bills.getString(R.string.my_bill_log_show), awaitToast());
		assertEquals(3, list.getCount());
	}

	@Test
	public void anEmptyOrBrokenReplyClosesTheLoadingDialogAndANetworkErrorLeavesTheTabsWorking() throws Exception {
		PaidMember.register("13900000004").logIn();
		Bundle type = new Bundle();
		type.putString("liushui_type", "1");
		for (String body : new String[] {"", "<html>error</html>"}) {
			for (String endpoint : new String[] {"getAssets.do", "getCreditors.do", "getAmountFlow.do"}) {
				// An empty body is served with status 500 and the HTML page with 200, so the three
				// asset endpoints see both an HTTP failure and an unparsable success.
				StubServer.fault(endpoint, body.isEmpty() ? 500 : 200, body, 0);
			}
			for (Class<? extends Activity> screen : java.util.List.of(MyCaseNewBiaoActivity.class, MyCaseMonthActivity.class,
					MyCaseMonthZhaiQuanHeTongActivity.class, MyCaseLiuShuiActivity.class)) {
				ShadowToast.reset();
				Activity a = open(screen, new Intent().putExtra("bundle", type));
				assertEquals(screen.getSimpleName(), "请求失败！", awaitToast());
				// The latest dialog is the screen's loading dialog, which must be dismissed on
				// failure rather than left showing.
				assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
			}
		}

		ShadowToast.reset();
		// Port 0 binds a free port, and that port closes when the block ends. Requests sent
		// through the proxy setting therefore meet a port with nothing listening.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		}
		try {
			MyCaseMonthActivity account = open(MyCaseMonthActivity.class);
			assertEquals("网络异常！", awaitToast());
			// After the network error the tabs still switch, and the privileged tab's page exists
			// but is empty.
			clickAndIdle(account, R.id.tv_tab_month_tequan);
			assertEquals(0, page(account, R.id.product_month, CaseMonthTeQuanListAdapter.class).getCount());
		} finally {
			// Runs whether or not the assertions pass, so StubServer is started again for the
			// tests that follow.
			StubServer.start();
		}
	}

	@Test
	public void anErrorPageOrAReplyWithoutDataIsToastedAsAFailedRequest() {
		PaidMember.register("13900000004").logIn();
		// Pairs each endpoint with a screen that requests it on open. getCardAll.do is checked
		// through four card-bag screens.
		Object[][] screens = {{"getHead.do", MyActivity.class}, {"getMyEarnings.do", MyActivity.class},
				{"getBillDetail.do", MyBillActivity.class}, {"getMyCardAll", MyCardBag2_1Activity.class},
				{"getCardAll.do", MyCardBagJiangLiActivity.class}, {"getCardAll.do", MyCardBagTeQuanActivity.class},
				{"getCardAll.do", MyCardbagActivity.class}, {"getCardAll.do", MyCardBagBengJingQuanActivity.class},
				{"getBankInfo.do", MyBankActivity.class},
				{"getServerInfo.do", MyHyServerActivity.class}};
		for (Object[] screen : screens) {
			for (String body : BROKEN) {
				ShadowToast.reset();
				// The fault is set before the screen opens, so the screen's first request to that
				// endpoint meets it.
				StubServer.fault((String) screen[0], 200, body, 0);
				@SuppressWarnings("unchecked")
				Activity a = open((Class<? extends Activity>) screen[1]);
				a.onWindowFocusChanged(true); // MyActivity asks for the avatar then
				assertEquals(screen[0] + " " + body, "请求失败！", awaitToast());
				// Waits until no loading dialog is showing before the screen is finished and the
				// next one opens.
				until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
				a.finish();
			}
		}
	}

	@Test
	public void anErrorPageOrAReplyWithoutDataToTheScreensRequestsIsToastedAsAFailure() {
		// A logged-in member with bills, a bound card and trade password 123456, built by member()
		// in MyAreaJobsTest.
		PaidMember m = member();
		MyBillActivity bills = open(MyBillActivity.class);
		// Loads the bills and records the row count. The last assertions use it to prove that the
		// failed refreshes added nothing.
		until(() -> ((ListView) bills.findViewById(R.id.BillList)).getCount() > 2);
		CustomListView list = (CustomListView) bills.findViewById(R.id.BillList);
		int rows = list.getCount();
		MyBankActivity bank = open(MyBankActivity.class);
		shows(bank, R.id.tv_bankname, "中国工商银行");
		// Both forms are filled while every endpoint still answers normally, and they are
		// submitted later under faults.
		MyAnswerActivity form = open(MyAnswerActivity.class);
		((EditText) form.findViewById(R.id.et_content)).setText("建议");
		MyApplyWithdrawlsActivity apply = open(MyApplyWithdrawlsActivity.class, new Intent().putExtra("TakeMoney", "100"));
		((EditText) apply.findViewById(R.id.keyboard)).setText("123456");
		for (String body : BROKEN) {
			// getBillDetail.do feeds the pull-down refresh and ly.do the feedback form. The form
			// toasts "网络请求失败！" rather than "请求失败！".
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
		// The branch submit asks for confirmation first, and the request goes out only when the
		// positive button is pressed.
		clickAndIdle(bank, R.id.bt_bank_submit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("请求失败！", awaitToast());
		// Nothing changed: the bill rows are as before, the branch text is still empty and
		// StubServer recorded no feedback for the member.
		assertEquals(rows, list.getCount());
		assertEquals("", text(bank, R.id.tv_zhihang));
		assertEquals(0, StubServer.feedback(m.account).size());
	}

	@Test
	public void anEmptyReplyClosesTheLoadingViews() {
		PaidMember.register("13900000004").logIn();
		// Status 500 with an empty body, so there is no reply to parse.
		StubServer.fault("getCardAll.do", 500, "", 0);
		StubServer.fault("getBankInfo.do", 500, "", 0);
		for (Class<? extends Activity> screen : java.util.Arrays.asList(MyCardBagJiangLiActivity.class,
				MyCardBagTeQuanActivity.class, MyBankActivity.class)) {
			ShadowToast.reset();
			open(screen);
			// Taken right after opening, this is the screen's loading dialog. It must be closed by
			// the time the failure toast appears.
			Dialog loading = ShadowDialog.getLatestDialog();
			assertEquals(screen.getSimpleName(), "请求失败！", awaitToast());
			assertFalse(screen.getSimpleName(), loading.isShowing());
		}

		StubServer.fault("ly.do", 500, "", 0);
		MyAnswerActivity form = open(MyAnswerActivity.class);
		((EditText) form.findViewById(R.id.et_content)).setText("建议");
		assertEquals("网络请求失败！", clickForToast(form, R.id.tv_tijiaofanlui));
		// The form's loading view is the last child of the content frame, and it must be GONE
		// after the failed submit.
		ViewGroup content = (ViewGroup) form.findViewById(android.R.id.content);
		assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
	}

	@Test
	public void billsShowNoEarlierBillsOnAnEmptyReplyAndASlowRefreshStillArrives() {
		PaidMember m = PaidMember.register("13900000004").logIn();
		// A bill already in the shared bill_list before the screen opens. An empty billing_details
		// reply must still settle at 2 rows.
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
		// The 3000 ms delay makes the pull-down reply slow. until still waits for the purchase to
		// arrive as a fourth row, with the new bill at row 1.
		StubServer.fault("getBillDetail.do", 200, null, 3000);
		pullDown(list);
		until(() -> list.getCount() == 4);
		assertEquals("买入新手标", text(row(list, 1), R.id.billName));
	}

	@Test
	public void anEmptyRedPacketBalanceCountsAsNone() {
		PaidMember.register("13900000004").logIn();
		// An empty red-packet balance must be read as zero, giving the "提现金额为0" toast.
		UserInfoManager.getInstance().mstrXjMoney = "";
		assertEquals("提现金额为0", clickForToast(open(MyXjMainActivity.class), R.id.btn_bankCenteXJ));
	}
}
