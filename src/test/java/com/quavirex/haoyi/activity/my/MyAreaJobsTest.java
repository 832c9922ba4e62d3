package com.quavirex.haoyi.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavirex.haoyi.PaidMember;
import com.quavirex.haoyi.activity.FundActivity;
import com.quavirex.haoyi.activity.MyOwnActivity;
import com.quavirex.haoyi.activity.MyProfitActivity;
import com.quavirex.haoyi.activity.MySeasonOwnActivity;
import com.quavirex.haoyi.activity.MyYearOwnActivity;
import com.quavirex.haoyi.activity.MyprivilegeActivity;
import com.quavirex.haoyi.activity.MywealthActivity;
import com.quavirex.haoyi.activity.SetupPasswordActivity;
import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.homepage.HomeHeadActivity;
import com.quavirex.haoyi.activity.homepage.HomePaymentCardActivity;
import com.quavirex.haoyi.activity.product.ProductActivity;
import com.quavirex.haoyi.adapter.CaseMonthAllListAdapter;
import com.quavirex.haoyi.adapter.CaseMonthTeQuanListAdapter;
import com.quavirex.haoyi.adapter.CaseMonthZhiYouListAdapter;
import com.quavirex.haoyi.adapter.LiuShuiListAdapter;
import com.quavirex.haoyi.adapter.ZhaiQuanHeTongListAdapter;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.CustomListView;
import com.talronix.haoyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** One test per job of the "my" area (issue 10), through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyAreaJobsTest extends MyAreaScreens {

	@Test
	public void overviewShowsTheServersFiguresAndAvatarAndEveryTileOpensItsScreen() {
		PaidMember m = paidMember();
		JsonObject earned = ok(RequestNode.MyShouYiRequest(m.account, m.token()));
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().windowFocusChanged(true).get();
		shows(my, R.id.tv_assets, earned.get("mem_assets").getAsString());
		assertEquals(earned.get("mem_ownedAssets").getAsString(), text(my, R.id.tv_ownedAssets));
		assertEquals(earned.get("mem_privilegedAssets").getAsString(), text(my, R.id.tv_privilegedAssets));
		assertEquals(earned.get("mem_yesterday_profit").getAsString(), text(my, R.id.tv_yesterday_profit));
		assertEquals(earned.get("mem_cumulative_profit").getAsString(), text(my, R.id.tv_cumulative_profit));
		assertEquals("1", text(my, R.id.tv_count_bank));
		assertEquals(earned.get("mem_assets").getAsString(), prefs().getString("mem_assets", ""));
		assertEquals("8.00", UserInfoManager.getInstance().mstrXjMoney);
		ImageView avatar = (ImageView) my.findViewById(R.id.img_back);
		until(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& shadowOf(((BitmapDrawable) avatar.getDrawable()).getBitmap()).getCreatedFromResId() != R.drawable.headimage);

		int[] tiles = {R.id.img_right, R.id.layout_my_case, R.id.layout_my_cardbag, R.id.layout_my_bank, R.id.layout_hyserver,
				R.id.rela_satefy, R.id.layout_my_buy, R.id.img_back, R.id.rela_withdarwcash_right};
		Class<?>[] screens = {MyBillActivity.class, MyCaseActivity.class, MyCardBag2_1Activity.class, MyBankActivity.class,
				MyHyServerActivity.class, MySatefy.class, ProductActivity.class, HomeHeadActivity.class, SetupPasswordActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			clickAndIdle(my, tiles[i]);
			startedNow(my, screens[i]);
		}
		prefs().edit().putString("txpwd_status", "1").commit();
		clickAndIdle(my, R.id.rela_withdarwcash_right);
		startedNow(my, MyTakeActivity.class);
		prefs().edit().putString("mem_bankcard", "").commit();
		clickAndIdle(my, R.id.rela_withdarwcash_right);
		startedNow(my, HomePaymentCardActivity.class);
		clickAndIdle(my, R.id.layout_my_bank);
		startedNow(my, HomePaymentCardActivity.class);
	}

	@Test
	public void wealthOwnFundsProfitPrivilegeAndFundFlowShowWhatTheServerComputed() {
		PaidMember m = paidMember();
		JsonObject wealth = ok(RequestNode.MywealthRequest(m.account, m.token()));
		MywealthActivity w = open(MywealthActivity.class);
		assertEquals("139****0001", text(w, R.id.telephone));
		shows(w, R.id.text_siceGet, wealth.get("mem_ownedAssets").getAsString());
		assertEquals(wealth.get("mem_yesterday_profit").getAsString(), text(w, R.id.text_yesterdayGet));
		assertEquals(wealth.get("mem_cumulative_profit").getAsString(), text(w, R.id.text_CumulativeGet));
		assertEquals(wealth.get("mem_privilegedAssets").getAsString(), text(w, R.id.text_CumulativeGet03));

		JsonObject own = ok(RequestNode.MyOwnRequest(m.account, m.token()));
		clickAndIdle(w, R.id.rela_own);
		MyOwnActivity month = open(MyOwnActivity.class, startedNow(w, MyOwnActivity.class));
		shows(month, R.id.text_ymyown_benj, "500.00");
		assertEquals(own.get("mem_M_account_asset").getAsString(), text(month, R.id.text_ymyown_middle));
		assertEquals(own.get("mem_M_total_rate").getAsString(), text(month, R.id.text_ymyown_zong));
		clickAndIdle(month, R.id.btn_season);
		MySeasonOwnActivity season = open(MySeasonOwnActivity.class, startedNow(month, MySeasonOwnActivity.class));
		shows(season, R.id.text_smyown_zhbj, "3000.00");
		assertEquals(own.get("mem_Q_account_asset").getAsString(), text(season, R.id.text_smyown_middle));
		assertEquals("0.00", text(season, R.id.text_s6myown_sh));
		clickAndIdle(season, R.id.btn_year);
		MyYearOwnActivity year = open(MyYearOwnActivity.class, startedNow(season, MyYearOwnActivity.class));
		shows(year, R.id.text_nmyown_ten, own.get("mem_y_rate").getAsString());
		assertEquals("0.00", text(year, R.id.text_nmyown_benj));

		clickAndIdle(w, R.id.relative_Profit);
		MyProfitActivity profit = open(MyProfitActivity.class, startedNow(w, MyProfitActivity.class));
		for (String type : new String[] {"1", "2"}) {
			JsonObject income = ok(RequestNode.CapitalRequest(m.account, m.token(), type));
			clickAndIdle(profit, type.equals("1") ? R.id.btn_april : R.id.btn_season);
			ListView days = (ListView) profit.findViewById(R.id.listView_myprofit);
			until(() -> days.getCount() == income.getAsJsonArray("data_income_records").size());
			assertEquals(income.get("mem_account_accumulatedIncome").getAsString(), text(profit, R.id.text_middle_view));
			JsonObject first = income.getAsJsonArray("data_income_records").get(0).getAsJsonObject();
			assertEquals(first.get("income_sum").getAsString(), text(row(days, 0), R.id.tet_number_view));
		}

		JsonObject privilege = ok(RequestNode.MyprivilegeRequest(m.account, m.token()));
		clickAndIdle(w, R.id.rela_privilege);
		MyprivilegeActivity tq = open(MyprivilegeActivity.class, startedNow(w, MyprivilegeActivity.class));
		shows(tq, R.id.text_view_middle, privilege.get("mem_tqsy_rate").getAsString());
		assertEquals("注册特权本金收益", text(tq, R.id.text_view_name));
		clickAndIdle(tq, R.id.btn_zon_right);
		assertEquals(privilege.get("mem_privilegedPrincipal").getAsString(), text(tq, R.id.text_view_middle));
		assertEquals("10000.00", text(tq, R.id.text_view_middleleft));

		JsonArray flow = ok(RequestNode.FundRequest(m.account, m.token())).getAsJsonArray("mem_fund_records");
		clickAndIdle(w, R.id.rela_capital);
		FundActivity fund = open(FundActivity.class, startedNow(w, FundActivity.class));
		ListView moves = (ListView) fund.findViewById(R.id.listView_fund);
		until(() -> moves.getCount() == flow.size() && flow.size() > 1);
		assertEquals(flow.get(0).getAsJsonObject().get("fund_status").getAsString(), text(row(moves, 0), R.id.tet_negative_view));
	}

	@Test
	public void assetsShowTheNewUserProductAndATermAccountsHoldingsOnThreeTabsAndOpenALoanContract() {
		PaidMember m = paidMember();
		MyActivity my = open(MyActivity.class);
		String assets = ok(RequestNode.MyShouYiRequest(m.account, m.token())).get("mem_assets").getAsString();
		shows(my, R.id.tv_assets, assets);
		clickAndIdle(my, R.id.layout_my_case);
		MyCaseActivity cases = open(MyCaseActivity.class, startedNow(my, MyCaseActivity.class));
		assertEquals(assets, text(cases, R.id.tv_my_case_all));

		clickAndIdle(cases, R.id.layout_case_newbiao);
		MyCaseNewBiaoActivity novice = open(MyCaseNewBiaoActivity.class, startedNow(cases, MyCaseNewBiaoActivity.class));
		shows(novice, R.id.tv_zybj, "1000.00");
		assertEquals("12.0%", text(novice, R.id.tv_rate));

		JsonObject month = ok(RequestNode.MyAssetsRequest(m.account, m.token(), "2"));
		clickAndIdle(cases, R.id.case_month_1);
		MyCaseMonthActivity account = open(MyCaseMonthActivity.class, startedNow(cases, MyCaseMonthActivity.class));
		shows(account, R.id.tv_month_zhzc, month.get("mem_account_asset").getAsString());
		assertEquals("500.00", text(account, R.id.tv_my_case_zhiyou));
		assertEquals(month.get("mem_account_profit").getAsString(), text(account, R.id.tv_my_case_leiji));
		assertEquals(5, page(account, R.id.product_month, CaseMonthAllListAdapter.class).getCount());
		assertEquals(3, page(account, R.id.product_month, CaseMonthZhiYouListAdapter.class).getCount());
		clickAndIdle(account, R.id.tv_tab_month_tequan);
		ListView privileged = page(account, R.id.product_month, CaseMonthTeQuanListAdapter.class);
		assertEquals(2, privileged.getCount());
		assertEquals("50.00", text(row(privileged, 0), R.id.tv_month_tequan));

		row(privileged, 1).findViewById(R.id.layout_jiekuan).performClick();
		Intent contract = startedNow(account, FoundProbleomActivity.class);
		String holding = month.getAsJsonArray("mem_accounts").get(3).getAsJsonObject().get("account_id").getAsString();
		assertEquals(month.get("hetong_url").getAsString() + "?mem_account=" + m.account + "&mem_token=" + m.token()
				+ "&account_id=" + holding, contract.getStringExtra("LoadUrl"));
	}

	@Test
	public void creditorContractsOfAHoldingAreListed() {
		PaidMember m = paidMember();
		UserInfoManager.getInstance().select_month_num = "1";
		MyCaseMonthActivity account = open(MyCaseMonthActivity.class);
		ListView all = page(account, R.id.product_month, CaseMonthAllListAdapter.class);
		until(() -> all.getCount() == 5);
		row(all, 0).findViewById(R.id.layout_zhaiquan).performClick();
		String holding = UserInfoManager.getInstance().select_zhaiquan_id;
		JsonArray loans = ok(RequestNode.MyZhaiQuanHeTongRequest(m.account, m.token(), holding)).getAsJsonArray("records");
		MyCaseMonthZhaiQuanHeTongActivity contracts = open(MyCaseMonthZhaiQuanHeTongActivity.class,
				startedNow(account, MyCaseMonthZhaiQuanHeTongActivity.class));
		ListView list = page(contracts, R.id.product_hetong, ZhaiQuanHeTongListAdapter.class);
		assertEquals(3, list.getCount());
		double lent = 0;
		for (int i = 0; i < 3; i++) {
			assertEquals(loans.get(i).getAsJsonObject().get("borrowers").getAsString(), text(row(list, i), R.id.vt_jiekuanren));
			lent += Double.parseDouble(text(row(list, i), R.id.vt_jiechu));
		}
		assertEquals(2000.0, lent, 0.001);

		StubServer.fault("getCreditors.do", 200, "{\"code\":200,\"message\":\"\",\"data\":{\"records\":[]}}", 0);
		MyCaseMonthZhaiQuanHeTongActivity none = open(MyCaseMonthZhaiQuanHeTongActivity.class);
		assertEquals(none.getString(R.string.my_case_month_show), awaitToast());
		assertEquals(0, page(none, R.id.product_hetong, ZhaiQuanHeTongListAdapter.class).getCount());
	}

	@Test
	public void fundFlowOfAnAccountReloadsForTheChosenPeriod() {
		PaidMember m = paidMember();
		UserInfoManager.getInstance().select_month_num = "1";
		MyCaseMonthActivity account = open(MyCaseMonthActivity.class);
		clickAndIdle(account, R.id.tv_liushui);
		Intent intent = startedNow(account, MyCaseLiuShuiActivity.class);
		assertEquals("1", intent.getBundleExtra("bundle").getString("liushui_type"));
		MyCaseLiuShuiActivity flow = open(MyCaseLiuShuiActivity.class, intent);
		ListView list = page(flow, R.id.product_liushui, LiuShuiListAdapter.class);
		until(() -> list.getCount() == 3);
		assertEquals("买入1个月", text(row(list, 0), R.id.tv_liushui_status));
		assertEquals("1个月到期回款", text(row(list, 1), R.id.tv_liushui_status));
		((Spinner) flow.findViewById(R.id.spinner_month)).setSelection(1);
		until(() -> page(flow, R.id.product_liushui, LiuShuiListAdapter.class).getCount() == 5);
		JsonArray twoMonths = ok(RequestNode.MyLiuShuiRequest(m.account, m.token(), "1", "2")).getAsJsonArray("mem_fund_records");
		assertEquals(twoMonths.get(4).getAsJsonObject().get("fund_sum").getAsString(),
				text(row(page(flow, R.id.product_liushui, LiuShuiListAdapter.class), 4), R.id.tv_liushui_number));
		StubServer.advanceDays(75);
		((Spinner) flow.findViewById(R.id.spinner_month)).setSelection(2);
		until(() -> page(flow, R.id.product_liushui, LiuShuiListAdapter.class).getCount() == 4);
		((Spinner) flow.findViewById(R.id.spinner_month)).setSelection(0);
		until(() -> page(flow, R.id.product_liushui, LiuShuiListAdapter.class).getCount() == 0);
	}

	@Test
	public void billsAreGroupedByMonthWithTypeIconsAndPageOlderOnPullUpAndNewerOnPullDown() {
		PaidMember m = paidMember();
		for (int i = 0; i < 7; i++) {
			m.buy("4", "100", "");
		}
		MyBillActivity bills = open(MyBillActivity.class);
		CustomListView list = bills(bills, 12);
		assertEquals("买入12个月", text(row(list, 1), R.id.billName));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.layout_bill_month).getVisibility());
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.layout_bill_month).getVisibility());
		assertIcon(R.drawable.my_bill_icon_buy, row(list, 1));

		View more = row(list, list.getCount() - 1);
		more.performClick();
		until(() -> list.getCount() == 15);
		assertEquals("注册特权本金", text(row(list, 13), R.id.billName));
		assertIcon(R.drawable.my_bill_icon_present, row(list, 13));
		more.performClick();
		until(() -> "点击加载更多".equals(text(more, R.id.load_more)));
		assertEquals(15, list.getCount());

		m.buy("3", "200", "");
		pullDown(list);
		until(() -> list.getCount() == 16);
		assertEquals("买入6个月", text(row(list, 1), R.id.billName));
	}

	private static void assertIcon(int drawable, View row) {
		assertEquals(drawable, shadowOf(row.findViewById(R.id.bill_icon).getBackground()).getCreatedFromResId());
	}
}
