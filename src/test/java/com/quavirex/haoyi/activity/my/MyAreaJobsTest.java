/*
 * Walks each job of the "my" area through its screens under Robolectric. The figures shown are
 * compared with what the server returns when the same RequestNode request is sent directly through
 * ok. Most tests build a member, open a screen and wait with shows or until for the asynchronous
 * reply, then follow clicks with startedNow and open the started intent. State passes through
 * UserInfoManager's singleton fields and the prefs, which tests set before opening a screen.
 * StubServer.advanceDays moves the server's clock so orders mature and coupons expire. member is
 * static and is also used by MyAreaErrorsTest.
 */
package com.quavirex.haoyi.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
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
import com.quavirex.haoyi.activity.PasswordKeyboardActivity;
import com.quavirex.haoyi.activity.SetupPasswordActivity;
import com.quavirex.haoyi.activity.WithdrawalsActivity;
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
import com.quavirex.haoyi.pay.MD5;
import com.quavirex.haoyi.util.CustomListView;
import com.quavirex.haoyi.util.NotiDialog;
import com.talronix.haoyi.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** One test per job of the "my" area, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyAreaJobsTest extends MyAreaScreens {
	/**
	 * Card number for every bound card. The screens mask it from its first four and last four
	 * digits, e.g. "6222 **** **** 7890".
	 */
	static final String CARD = "6222021234567890";

	@Test
	public void overviewShowsTheServersFiguresAndAvatarAndEveryTileOpensItsScreen() {
		PaidMember m = paidMember();
		// Fetches the same earnings reply directly, so the screen's figures are compared with the
		// server's own values rather than fixed numbers.
		JsonObject earned = ok(RequestNode.MyShouYiRequest(m.account, m.token()));
		// windowFocusChanged(true) is delivered explicitly because the avatar request starts from
		// that callback.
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
		// Waits until the avatar is a bitmap that was not created from R.drawable.headimage, i.e.
		// the downloaded image has replaced the default.
		until(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& shadowOf(((BitmapDrawable) avatar.getDrawable()).getBitmap()).getCreatedFromResId() != R.drawable.headimage);

		// tiles[i] must start screens[i]. The withdraw tile leads to SetupPasswordActivity here
		// because txpwd_status is not yet "1".
		int[] tiles = {R.id.img_right, R.id.layout_my_case, R.id.layout_my_cardbag, R.id.layout_my_bank, R.id.layout_hyserver,
				R.id.rela_satefy, R.id.layout_my_buy, R.id.img_back, R.id.rela_withdarwcash_right};
		Class<?>[] screens = {MyBillActivity.class, MyCaseActivity.class, MyCardBag2_1Activity.class, MyBankActivity.class,
				MyHyServerActivity.class, MySatefy.class, ProductActivity.class, HomeHeadActivity.class, SetupPasswordActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			clickAndIdle(my, tiles[i]);
			startedNow(my, screens[i]);
		}
		// With txpwd_status "1" the withdraw tile opens MyTakeActivity. Clearing mem_bankcard then
		// sends both it and the bank tile to HomePaymentCardActivity, so a missing card is checked
		// before the password.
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
		// The phone number is masked to its first three and last four digits: 13900000001 becomes
		// 139****0001.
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
		// Each period button starts the next screen from the current one: month, then season, then
		// year.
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
		// Type "1" is the month button and "2" the season button. For each, the list needs one row
		// per data_income_records entry, and the first row shows the first entry's income_sum.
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
		// The right button switches the same middle view from the privilege rate to the privileged
		// principal, with 10000.00 on the left.
		clickAndIdle(tq, R.id.btn_zon_right);
		assertEquals(privilege.get("mem_privilegedPrincipal").getAsString(), text(tq, R.id.text_view_middle));
		assertEquals("10000.00", text(tq, R.id.text_view_middleleft));

		JsonArray flow = ok(RequestNode.FundRequest(m.account, m.token())).getAsJsonArray("mem_fund_records");
		clickAndIdle(w, R.id.rela_capital);
		FundActivity fund = open(FundActivity.class, startedNow(w, FundActivity.class));
		ListView moves = (ListView) fund.findViewById(R.id.listView_fund);
		// Requiring more than one record keeps the check from passing on an empty or single-entry
		// list.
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

		// Fetched with type "2" to compare with the screen that case_month_1 opens. It also
		// supplies the mem_accounts list used for the contract link below.
		JsonObject month = ok(RequestNode.MyAssetsRequest(m.account, m.token(), "2"));
		clickAndIdle(cases, R.id.case_month_1);
		MyCaseMonthActivity account = open(MyCaseMonthActivity.class, startedNow(cases, MyCaseMonthActivity.class));
		shows(account, R.id.tv_month_zhzc, month.get("mem_account_asset").getAsString());
		assertEquals("500.00", text(account, R.id.tv_my_case_zhiyou));
		assertEquals(month.get("mem_account_profit").getAsString(), text(account, R.id.tv_my_case_leiji));
		// The same account shows 5 holdings on the all tab, 3 on the owned-funds tab and 2 on the
		// privileged tab.
		assertEquals(5, page(account, R.id.product_month, CaseMonthAllListAdapter.class).getCount());
		assertEquals(3, page(account, R.id.product_month, CaseMonthZhiYouListAdapter.class).getCount());
		clickAndIdle(account, R.id.tv_tab_month_tequan);
		ListView privileged = page(account, R.id.product_month, CaseMonthTeQuanListAdapter.class);
		assertEquals(2, privileged.getCount());
		assertEquals("50.00", text(row(privileged, 0), R.id.tv_month_tequan));

		// Row 1 of the privileged tab is mem_accounts entry 3, so its contract link must carry
		// that entry's account_id.
		row(privileged, 1).findViewById(R.id.layout_jiekuan).performClick();
		Intent contract = startedNow(account, FoundProbleomActivity.class);
		String holding = month.getAsJsonArray("mem_accounts").get(3).getAsJsonObject().get("account_id").getAsString();
		// The contract URL is hetong_url with mem_account, mem_token and account_id appended as
		// query parameters, passed in the LoadUrl extra.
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
		// Clicking a holding's creditor link stores its id in select_zhaiquan_id. The direct
		// request below reuses that id.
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
		// The three amounts lent, parsed from the rows, must add up to 2000.00.
		assertEquals(2000.0, lent, 0.001);

		// An empty records array must give the no-contracts toast and an empty list.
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
		// The tab passes its type to the flow screen inside a bundle extra named "bundle".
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
		// Moving the server clock 75 days changes which records each choice covers: position 2
		// then shows 4 and position 0 shows none.
		StubServer.advanceDays(75);
		((Spinner) flow.findViewById(R.id.spinner_month)).setSelection(2);
		until(() -> page(flow, R.id.product_liushui, LiuShuiListAdapter.class).getCount() == 4);
		((Spinner) flow.findViewById(R.id.spinner_month)).setSelection(0);
		until(() -> page(flow, R.id.product_liushui, LiuShuiListAdapter.class).getCount() == 0);
	}

	@Test
	public void billsAreGroupedByMonthWithTypeIconsAndPageOlderOnPullUpAndNewerOnPullDown() {
		PaidMember m = paidMember();
		// Seven purchases of type "4" for 100 each fill the first page, leaving older bills for
		// the load-more page.
		for (int i = 0; i < 7; i++) {
			m.buy("4", "100", "");
		}
		MyBillActivity bills = open(MyBillActivity.class);
		CustomListView list = bills(bills, 12);
		// Row 1 is the newest bill and the first of its month, so it carries the month header and
		// row 2 does not.
		assertEquals("买入12个月", text(row(list, 1), R.id.billName));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.layout_bill_month).getVisibility());
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.layout_bill_month).getVisibility());
		assertIcon(R.drawable.my_bill_icon_buy, row(list, 1));

		// The last row is the load-more footer. The first click adds older bills (12 to 15 rows);
		// a second click with nothing left only restores its label.
		View more = row(list, list.getCount() - 1);
		more.performClick();
		until(() -> list.getCount() == 15);
		assertEquals("注册特权本金", text(row(list, 13), R.id.billName));
		assertIcon(R.drawable.my_bill_icon_present, row(list, 13));
		more.performClick();
		until(() -> "点击加载更多".equals(text(more, R.id.load_more)));
		assertEquals(15, list.getCount());

		// A purchase made after loading appears only after a pull-down, as the new row 1.
		m.buy("3", "200", "");
		pullDown(list);
		until(() -> list.getCount() == 16);
		assertEquals("买入6个月", text(row(list, 1), R.id.billName));
	}

	private static void assertIcon(int drawable, View row) {
		// Compares the bill icon's background with a drawable through the resource id its shadow
		// records it was created from.
		assertEquals(drawable, shadowOf(row.findViewById(R.id.bill_icon).getBackground()).getCreatedFromResId());
	}

	@Test
	public void cardBagShowsTheServersCategoriesWithCountsAndEachOpensItsList() {
		member();
		// The red-packet row shows this field, so it is set before the bag opens.
		UserInfoManager.getInstance().mstrXjMoney = "13.00";
		MyCardBag2_1Activity bag = open(MyCardBag2_1Activity.class);
		// Collects 5 category rows from the window's view tree. Each row must show its title and
		// sum and open its own list screen.
		List<View> rows = rows(bag.getWindow().getDecorView(), 5);
		String[] titles = {"本金券", "加息券", "特权本金券", "实物奖励", "现金红包"};
		String[] sums = {"20.00", "2", "0.00", "1", "13.00"};
		Class<?>[] lists = {MyCardBagBengJingQuanActivity.class, MyCardBagJiaXiQuanActivity.class,
				MyCardBagTeQuanActivity.class, MyCardBagJiangLiActivity.class, MyXjMainActivity.class};
		for (int i = 0; i < 5; i++) {
			assertEquals(titles[i], text(rows.get(i), R.id.tv_cardbag_title));
			assertEquals(sums[i], text(rows.get(i), R.id.tv_cardbag_txt));
			rows.get(i).findViewById(R.id.layout_my_case).performClick();
			startedNow(bag, lists[i]);
		}
	}

	@Test
	public void couponListsShowAmountsDatesAndStateAndTheTabbedBagOpensItsRulesPage() {
		PaidMember m = member();
		JsonObject all = ok(RequestNode.MyCardBagRequest(m.account, m.token()));
		// The first principal coupon is the one member() spent on the new-user order, so its row
		// uses the used-coupon art.
		JsonObject used = all.getAsJsonArray("card_records_bjq").get(0).getAsJsonObject();
		List<View> bjq = rows(open(MyCardBagBengJingQuanActivity.class).getWindow().getDecorView(), 2);
		assertEquals("￥  50.00", text(bjq.get(0), R.id.tv_sum));
		assertEquals("￥  20.00", text(bjq.get(1), R.id.tv_sum));
		assertEquals("获取时间:" + used.get("ksdate").getAsString(), text(bjq.get(0), R.id.tv_get_date));
		assertEquals("到期时间:" + used.get("gqdate").getAsString(), text(bjq.get(0), R.id.tv_end_date));
		assertEquals(R.drawable.quan_use_left, art(bjq.get(0), R.id.layout_quan_left));
		assertEquals(R.drawable.quan_no_use_left, art(bjq.get(1), R.id.layout_quan_left));
		List<View> jxq = rows(open(MyCardBagJiaXiQuanActivity.class).getWindow().getDecorView(), 2);
		assertEquals("注册加息券", text(jxq.get(0), R.id.vt_title));
		assertEquals("0.5 % ", text(jxq.get(0), R.id.tv_sum));
		assertEquals("黄金加息券", text(jxq.get(1), R.id.vt_title));
		assertEquals("1.0 % ", text(jxq.get(1), R.id.tv_sum));
		View tq = rows(open(MyCardBagTeQuanActivity.class).getWindow().getDecorView(), 1).get(0);
		assertEquals("￥  10000.00", text(tq, R.id.tv_sum));
		// The privileged coupon expired during the 8 days member() advanced, so it shows the
		// expired art.
		assertEquals(R.drawable.jiangli_guoqi, art(tq, R.id.tv_status));

		// The rules button must forward this LoadUrl extra unchanged to FoundProbleomActivity.
		String page = "http://wap.lending-app.example/page/cards";
		MyCardbagActivity tabs = open(MyCardbagActivity.class, new Intent().putExtra("LoadUrl", page));
		shows(tabs, R.id.tv_bengjingquan_number, "20.00");
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.product_quan);
		assertEquals("未过期", text(rows(pager.getChildAt(0), 2).get(1), R.id.tv_status));
		clickAndIdle(tabs, R.id.tv_tab_jiaxiquan);
		// The header follows the tab: "20.00" for the principal coupons, a count of "2 张" on the
		// rate tab.
		assertEquals("2 张", text(tabs, R.id.tv_bengjingquan_number));
		assertEquals("到期时间:" + all.getAsJsonArray("card_records_jxq").get(1).getAsJsonObject().get("gqdate").getAsString(),
				text(rows(pager.getChildAt(1), 2).get(1), R.id.tv_date));
		clickAndIdle(tabs, R.id.tv_tab_bengjingquan);
		clickAndIdle(tabs, R.id.tv_bengjingquan_ruler);
		assertEquals(page, startedNow(tabs, FoundProbleomActivity.class).getStringExtra("LoadUrl"));
	}

	@Test
	public void rewardsListShowsTheGiftAndItsImageCallsTheServiceNumber() {
		PaidMember m = member();
		JsonObject gift = ok(RequestNode.MyCardBagRequest(m.account, m.token())).getAsJsonArray("card_records_swjl")
				.get(0).getAsJsonObject();
		MyCardBagJiangLiActivity rewards = open(MyCardBagJiangLiActivity.class);
		View row = rows(rewards.getWindow().getDecorView(), 1).get(0);
		assertEquals("注册礼品：定制U盘", text(row, R.id.tv_quan_title));
		assertEquals("获得时间:" + gift.get("intime").getAsString(), text(row, R.id.tv_get_date));
		assertEquals(R.drawable.jiangli_no_use, art(row, R.id.tv_img));
		// The image click starts ACTION_CALL to the service number rather than opening a screen.
		row.findViewById(R.id.tv_img).performClick();
		Intent call = shadowOf(rewards).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void bankCardShowsTheBoundCardAndSavesItsBranch() {
		PaidMember m = member();
		MyBankActivity bank = open(MyBankActivity.class);
		shows(bank, R.id.tv_bankname, "中国工商银行");
		assertEquals("张三", text(bank, R.id.tv_bankuser));
		assertEquals("6222 **** **** 7890", text(bank, R.id.tv_bank_number));
		ImageView logo = (ImageView) bank.findViewById(R.id.img_bank_icon);
		until(() -> logo.getDrawable() instanceof BitmapDrawable);
		((EditText) bank.findViewById(R.id.et_zhihang)).setText("北京朝阳支行");
		clickAndIdle(bank, R.id.bt_bank_submit);
		// The branch is sent only after the confirm dialog's positive button. The server's bank
		// record must then hold the same branch.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shows(bank, R.id.tv_zhihang, "北京朝阳支行");
		assertEquals("北京朝阳支行", ok(RequestNode.MyBankRequest(m.account, m.token())).getAsJsonArray("bank_records")
				.get(0).getAsJsonObject().get("zhihang").getAsString());
	}

	@Test
	public void balanceWithdrawalGoesFromMyThroughTheKeypadAndLowersTheServersBalance() {
		PaidMember m = member();
		double before = cash(m);
		MyTakeActivity take = takeFromMy();
		clickAndIdle(take, R.id.rela_myjb);
		WithdrawalsActivity entry = open(WithdrawalsActivity.class, startedNow(take, WithdrawalsActivity.class));
		// The balance is shown with two decimals, as String.format("%.2f", 113.0) gives "113.00".
		shows(entry, R.id.text_title_moneyw, String.format("%.2f", before));
		((EditText) entry.findViewById(R.id.edit_money)).setText("100");
		clickAndIdle(entry, R.id.btn_Withdrawalsrs);
		MyWithdrawalsActivity confirm = open(MyWithdrawalsActivity.class, startedNow(entry, MyWithdrawalsActivity.class));
		assertEquals("100", text(confirm, R.id.text_rightMoney));
		// The holder name 张三 is masked to its last character, "*三", and the card to its first four
		// and last four digits.
		assertEquals("*三", text(confirm, R.id.text_paymentname));
		assertEquals("6222************7890", text(confirm, R.id.text_paymentCardnode));
		clickAndIdle(confirm, R.id.btn_bankCente);
		PasswordKeyboardActivity keys = open(PasswordKeyboardActivity.class, startedNow(confirm, PasswordKeyboardActivity.class));
		type(keys, "123456");
		// The result popup shows the amount with two decimals followed by "元".
		assertEquals("100.00元", text(popupView(), R.id.text_tcmoney));
		// The server balance must drop by exactly the 100 withdrawn.
		assertEquals(before - 100, cash(m), 0.001);
	}

	@Test
	public void applyWithdrawalAsksForThePasswordThenShowsTheAppliedPopupAndLowersTheBalance() {
		PaidMember m = member();
		double before = cash(m);
		MyApplyWithdrawlsActivity apply = open(MyApplyWithdrawlsActivity.class, new Intent().putExtra("TakeMoney", "100"));
		// A submit with an empty password field only toasts. The second submit, with the password
		// filled in, goes through.
		assertEquals("请输入提现密码！", clickForToast(apply, R.id.btn_AppleyCent));
		((EditText) apply.findViewById(R.id.keyboard)).setText("123456");
		click(apply, R.id.btn_AppleyCent);
		assertEquals("提现申请成功", text(popupView(), R.id.tet_view_xia));
		assertEquals(before - 100, cash(m), 0.001);
	}

	@Test
	public void redPacketCashOutGoesFromMyThroughTheKeypadIntoTheBalance() {
		PaidMember m = member();
		double before = cash(m);
		MyTakeActivity take = takeFromMy();
		clickAndIdle(take, R.id.rela_myxj);
		MyXjMainActivity packet = open(MyXjMainActivity.class, startedNow(take, MyXjMainActivity.class));
		assertEquals("13.00", text(packet, R.id.text_xjssMoney));
		clickAndIdle(packet, R.id.btn_bankCenteXJ);
		WithdrawalsActivityXJ confirm = open(WithdrawalsActivityXJ.class, startedNow(packet, WithdrawalsActivityXJ.class));
		assertEquals("￥13.00", text(confirm, R.id.text_sxjMoney));
		assertEquals("*三", text(confirm, R.id.text_paymentnameXj));
		assertEquals("6222************7890", text(confirm, R.id.text_paymentCardnodeXj));
		clickAndIdle(confirm, R.id.btn_bankCenteXj);
		PasswordKeyboardActivity keys = open(PasswordKeyboardActivity.class, startedNow(confirm, PasswordKeyboardActivity.class));
		type(keys, "123456");
		assertEquals("13.00元", text(popupView(), R.id.text_tcmoney));
		// Cashing out moves the whole 13.00 red packet into the balance and leaves
		// sum_xianjinhongbao at 0.00.
		assertEquals("0.00", ok(RequestNode.MyShouYiRequest(m.account, m.token())).get("sum_xianjinhongbao").getAsString());
		assertEquals(before + 13, cash(m), 0.001);
	}

	@Test
	public void withdrawalsRefuseAnAmountAboveTheBalanceAndOfferAResetForAWrongPassword() {
		PaidMember m = member();
		double before = cash(m);
		WithdrawalsActivity entry = open(WithdrawalsActivity.class);
		shows(entry, R.id.text_title_moneyw, String.format("%.2f", before));
		((EditText) entry.findViewById(R.id.edit_money)).setText(Double.toString(before + 1));
		clickAndIdle(entry, R.id.btn_Withdrawalsrs);
		assertEquals("提现金额不能大于可提现金额！", awaitToast());
		assertNull(shadowOf(entry).getNextStartedActivity());
		// The wrong password 654321 is tried with TakeID empty and "1", so both withdrawal paths
		// must offer the forgot-password reset.
		for (String takeId : new String[] {"", "1"}) {
			UserInfoManager.getInstance().mstrXjMoney = "13.00";
			PasswordKeyboardActivity keys = open(PasswordKeyboardActivity.class,
					new Intent().putExtra("TakeMoney", "100").putExtra("TakeID", takeId));
			type(keys, "654321");
			until(() -> ShadowDialog.getLatestDialog() instanceof NotiDialog);
			Dialog reset = ShadowDialog.getLatestDialog();
			assertEquals("忘记密码", text(reset.getWindow().getDecorView(), R.id.notice_confirm));
			// Set to "0" before the click, so the check below proves the reset cleared it to an
			// empty string.
			UserInfoManager.getInstance().mstrTitleyID = "0";
			reset.findViewById(R.id.notice_confirm).performClick();
			startedNow(keys, SetupPasswordActivity.class);
			assertEquals("", UserInfoManager.getInstance().mstrTitleyID);
		}
		// Neither failed attempt moved money: both the balance and the red packet are unchanged.
		assertEquals(before, cash(m), 0.001);
		assertEquals("13.00", ok(RequestNode.MyShouYiRequest(m.account, m.token())).get("sum_xianjinhongbao").getAsString());
	}

	@Test
	public void redPacketAndBankCardScreensRefuseWhatTheyCheck() {
		// A member with no bound card and no red packet.
		PaidMember m = PaidMember.register("13900000003").logIn();
		// An empty mstrXjMoney counts as no red packet, both on the take screen and on the card
		// bag's fifth row.
		UserInfoManager.getInstance().mstrXjMoney = "";
		clickAndIdle(open(MyTakeActivity.class), R.id.rela_myxj);
		assertEquals("您未有现金红包", awaitToast());
		ShadowToast.reset();
		rows(open(MyCardBag2_1Activity.class).getWindow().getDecorView(), 5).get(4).findViewById(R.id.layout_my_case).performClick();
		assertEquals("您未有现金红包", awaitToast());
		ShadowToast.reset();
		// With a balance but no card, cash-out sends the member to bind one. Once mem_bankcard is
		// set, it goes to password setup and sets mstrTitleyID to "0".
		UserInfoManager.getInstance().mstrXjMoney = "8.00";
		MyXjMainActivity packet = open(MyXjMainActivity.class);
		clickAndIdle(packet, R.id.btn_bankCenteXJ);
		startedNow(packet, HomePaymentCardActivity.class);
		prefs().edit().putString("mem_bankcard", CARD).commit();
		clickAndIdle(packet, R.id.btn_bankCenteXJ);
		startedNow(packet, SetupPasswordActivity.class);
		assertEquals("0", UserInfoManager.getInstance().mstrTitleyID);

		// Without a bound card the bank screen toasts and its submit is refused. After bindCard,
		// an empty branch is refused instead.
		MyBankActivity none = open(MyBankActivity.class);
		assertEquals(none.getString(R.string.my_bank_log_show), awaitToast());
		ShadowToast.reset();
		clickAndIdle(none, R.id.bt_bank_submit);
		assertEquals("您未绑定银行卡！", awaitToast());
		ShadowToast.reset();
		bindCard(m);
		MyBankActivity bank = open(MyBankActivity.class);
		shows(bank, R.id.tv_bankname, "中国工商银行");
		clickAndIdle(bank, R.id.bt_bank_submit);
		assertEquals("补充内容不能为空！", awaitToast());
	}

	/**
	 * A member with a card bound through the binding order (red packet 8 + 5), a 1000 new-user
	 * order paid with the 50 principal coupon and matured after 8 days (the 7-day privileged
	 * coupon has expired), a bought gold rate coupon, trade password 123456; logged in.
	 */
	static PaidMember member() {
		PaidMember m = PaidMember.register("13900000002");
		bindCard(m);
		// Pays with the first principal coupon, which the card-bag tests then expect to show as
		// used.
		m.buy("5", "1000", m.bjq(0));
		// Eight days let the new-user order mature and let the 7-day privileged coupon expire.
		StubServer.advanceDays(8);
		// Orders the gold rate coupon and pays for it with CARD in the holder name and the
		// member's id number.
		String gold = ok(RequestNode.HonmepagesfRequest(m.account, m.token(), "1")).get("onumber").getAsString();
		ok(RequestNode.PaymentRequest(gold, CARD, "张三", m.idCard));
		// Requests an SMS code, then sets the trade password to the MD5 of "123456". It uses the
		// last code StubServer sent to this account and the millis from the SMS reply.
		String millis = ok(RequestNode.RegisterMessage(m.account, "1", "4")).get("sms_Milliseconds").getAsString();
		ok(RequestNode.UserTransactionRequest(m.account, MD5.getMessageDigest("123456".getBytes()),
				StubServer.smsOutbox().lastCode(m.account), millis));
		// logIn runs last, after all the setup requests.
		return m.logIn();
	}

	static void bindCard(PaidMember m) {
		// The order number from the binding request is paid with CARD under 张三, which binds the
		// card.
		String order = ok(RequestNode.HonmepageBCRequest(m.account, m.token(), "1")).get("onumber").getAsString();
		ok(RequestNode.PaymentBKRequest(order, CARD, "张三", m.idCard));
	}

	/** What the server lets the member withdraw (getAmount.do). */
	static double cash(PaidMember m) {
		return Double.parseDouble(ok(RequestNode.WithdrawalsRequest(m.account, m.token())).get("cash_sum").getAsString());
	}

	/** MyActivity, once its earnings reply is in, opens the withdrawal chooser. */
	static MyTakeActivity takeFromMy() {
		MyActivity my = open(MyActivity.class);
		// MyActivity's earnings reply fills mstrXjMoney. Waiting for it means the withdraw tile is
		// not clicked while that field is still empty.
		until(() -> !"".equals(UserInfoManager.getInstance().mstrXjMoney));
		clickAndIdle(my, R.id.rela_withdarwcash_right);
		return open(MyTakeActivity.class, startedNow(my, MyTakeActivity.class));
	}

	/** Types the password on the keypad the password field opens, then submits it. */
	static void type(PasswordKeyboardActivity keys, String password) {
		// Clicking the password field opens the keypad as a dialog. Each character maps to its
		// button by offset: '3' - '0' = 3 picks pay_keyboard_three.
		clickAndIdle(keys, R.id.keyboard);
		Dialog pad = ShadowDialog.getLatestDialog();
		int[] digits = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three,
				R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven,
				R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};
		for (char c : password.toCharArray()) {
			// Only the characters 0 to 9 can be typed. Any other character indexes outside digits
			// and throws.
			pad.findViewById(digits[c - '0']).performClick();
		}
		pad.findViewById(R.id.pay_sure).performClick();
		// Idles the main looper for 1600 ms so delayed work after pay_sure runs before the field
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(password, text(keys, R.id.keyboard));
		clickAndIdle(keys, R.id.btn_AppleyCent);
	}

	static View popupView() {
		// Waits for the app to show a popup window and returns its content view, where the result
		// text is read after a submit.
		until(() -> popup() != null);
		return popup().getContentView();
	}

	static int art(View row, int id) {
		// Returns the resource id the view's background drawable was created from, so tests
		// compare it with R.drawable constants.
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
