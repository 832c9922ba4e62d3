package com.quavirex.haoyi.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.quavirex.haoyi.util.CustomListView;
import com.talronix.haoyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import stubserver.StubServer;

/** The error paths the "my" screens check: logged out, replies other than 200, empty lists. */
@RunWith(RobolectricTestRunner.class)
public class MyAreaErrorsTest extends MyAreaScreens {

	@Test
	public void loggedOutEveryTileOfTheMyTabLeadsToLogin() {
		prefs().edit().clear().commit();
		MyLoginActivity gate = open(MyLoginActivity.class);
		for (int tile : new int[] {R.id.img_back, R.id.tv_login, R.id.layout_my_case, R.id.layout_my_cardbag,
				R.id.layout_my_bank, R.id.layout_hyserver, R.id.relaSatefy}) {
			UserInfoManager.getInstance().mstrMyID = "";
			clickAndIdle(gate, tile);
			startedNow(gate, LoginActivity.class);
			assertEquals("1", UserInfoManager.getInstance().mstrMyID);
		}
	}

	@Test
	public void anExpiredSessionShowsTheServersRefusalOnEveryScreen() {
		PaidMember.register("13900000002").logIn();
		prefs().edit().putString("token", "expired").commit();
		String refused = "登录已失效，请重新登录";
		Bundle type = new Bundle();
		type.putString("liushui_type", "1");
		Object[][] screens = {{MyActivity.class, refused}, {MywealthActivity.class, refused}, {MyOwnActivity.class, refused},
				{MySeasonOwnActivity.class, refused}, {MyYearOwnActivity.class, refused}, {MyProfitActivity.class, refused},
				{MyprivilegeActivity.class, refused}, {FundActivity.class, refused}, {CapitalActivity.class, refused},
				{MyBillActivity.class, refused}, {MyCaseMonthZhaiQuanHeTongActivity.class, refused},
				{MyCaseNewBiaoActivity.class, "请求失败！"}, {MyCaseMonthActivity.class, "请求失败！"},
				// last: its spinner asks a second time, and that late refusal must not reach another screen's check
				{MyCaseLiuShuiActivity.class, refused}};
		for (Object[] screen : screens) {
			ShadowToast.reset();
			@SuppressWarnings("unchecked")
			Activity a = open((Class<? extends Activity>) screen[0], new Intent().putExtra("bundle", type));
			assertEquals(a.getClass().getSimpleName(), screen[1], awaitToast());
		}
	}

	@Test
	public void aMemberWithoutHoldingsSeesTheEmptyNoticesAndANoNewerBillsNotice() {
		PaidMember.register("13900000003").logIn();
		MyCaseNewBiaoActivity novice = open(MyCaseNewBiaoActivity.class);
		assertEquals(novice.getString(R.string.my_case_newbiao_message), awaitToast());
		assertEquals(View.GONE, novice.findViewById(R.id.linearlaysout).getVisibility());

		ShadowToast.reset();
		UserInfoManager.getInstance().select_month_num = "3";
		MyCaseMonthActivity account = open(MyCaseMonthActivity.class);
		assertEquals(account.getString(R.string.my_case_month_message), awaitToast());
		assertEquals(0, page(account, R.id.product_month, CaseMonthAllListAdapter.class).getCount());

		ShadowToast.reset();
		clickAndIdle(account, R.id.tv_liushui);
		MyCaseLiuShuiActivity flow = open(MyCaseLiuShuiActivity.class, startedNow(account, MyCaseLiuShuiActivity.class));
		assertEquals(flow.getString(R.string.my_case_month_liushui_show), awaitToast());
		assertEquals(0, page(flow, R.id.product_liushui, LiuShuiListAdapter.class).getCount());

		ShadowToast.reset();
		MyBillActivity bills = open(MyBillActivity.class);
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
				StubServer.fault(endpoint, body.isEmpty() ? 500 : 200, body, 0);
			}
			for (Class<? extends Activity> screen : java.util.List.of(MyCaseNewBiaoActivity.class, MyCaseMonthActivity.class,
					MyCaseMonthZhaiQuanHeTongActivity.class, MyCaseLiuShuiActivity.class)) {
				ShadowToast.reset();
				Activity a = open(screen, new Intent().putExtra("bundle", type));
				assertEquals(screen.getSimpleName(), "请求失败！", awaitToast());
				assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
			}
		}

		ShadowToast.reset();
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		}
		try {
			MyCaseMonthActivity account = open(MyCaseMonthActivity.class);
			assertEquals("网络异常！", awaitToast());
			clickAndIdle(account, R.id.tv_tab_month_tequan);
			assertEquals(0, page(account, R.id.product_month, CaseMonthTeQuanListAdapter.class).getCount());
		} finally {
			StubServer.start();
		}
	}
}
