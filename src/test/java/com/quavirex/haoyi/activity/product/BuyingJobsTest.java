/*
 * Walks each buying flow end to end through the app's screens: product tab and details, buying
 * with coupons, binding a card, buying a coupon from a web page bridge, and the month, season and
 * year accounts. Members come from member(). Pay attempts follow one pattern: the payer first
 * answers with a cancel toast that finishes the screen. Then answerPaidFor is called with that
 * order number and the screen is reopened, so the success path runs. Order numbers held privately
 * by a screen are read with ReflectionHelpers. After a purchase, some results are checked by
 * direct RequestNode calls.
 */
package com.quavirex.haoyi.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.BuyActivity;
import com.quavirex.haoyi.activity.LoginActivity;
import com.quavirex.haoyi.activity.MainActivity;
import com.quavirex.haoyi.activity.MyDetailsActivity;
import com.quavirex.haoyi.activity.SMyDetailsActivity;
import com.quavirex.haoyi.activity.SeasonActivity;
import com.quavirex.haoyi.activity.YMyDetailsActivity;
import com.quavirex.haoyi.activity.YearActivity;
import com.quavirex.haoyi.activity.homepage.HomePayconActivity;
import com.quavirex.haoyi.activity.homepage.HomePaymentCardActivity;
import com.quavirex.haoyi.activity.homepage.HomePaymentCardBKResult;
import com.quavirex.haoyi.activity.my.MyCardBag2_1Activity;
import com.quavirex.haoyi.activity.PaymentCardActivity;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MobileSecurePayer;
import com.talronix.haoyi.R;

import java.lang.reflect.Method;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** One test per buying flow, through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BuyingJobsTest extends BuyingScreens {

	@Test
	public void productTabShowsTheFiveProductsAndMovesBetweenThem() {
		ProductActivity tab = open(ProductActivity.class);
		shows(tab, R.id.text_rate, "12.0");
		assertEquals("500,000.00", text(tab, R.id.text_surplusAmount));
		assertEquals("0", text(tab, R.id.text_buyCount));
		ViewPager pager = (ViewPager) tab.findViewById(R.id.product_pager);
		click(tab, R.id.tv_tab_year);
		// Pager items are numbered from 0, so the year tab, the last of five products, is item 4.
		assertEquals(4, pager.getCurrentItem());
		shows(tab, R.id.text_rate_year, "11.0");
		assertEquals("5,000,000.00", text(tab, R.id.text_amount_year));
		pager.setCurrentItem(1);
		shows(tab, R.id.text_monthAddRate_one, "0.3%");
		// Moving to item 1 by code must still recolour the month tab to title_colors.
		assertEquals(tab.getResources().getColor(R.color.title_colors), ((android.widget.TextView) tab.findViewById(R.id.tv_tab_month)).getCurrentTextColor());
	}

	@Test
	public void productDetailsWithSecurityAndRulesTabsAgreementAndBankLimitPages() {
		ProductActivity tab = open(ProductActivity.class);
		shows(tab, R.id.text_rate, "12.0");
		// The new-user button opens the 7-day product, which has its own title and first-buy
		// notice.
		click(tab, R.id.btn_Newbuy);
		ProductMonthActivity details = next(tab, ProductMonthActivity.class);
		shows(details, R.id.text_cpqx, "7天");
		assertEquals("产品详情-新手标", text(details, R.id.tet_topTitle));
		assertEquals("仅限首次投资的用户", text(details, R.id.text_gmatijn));
		click(details, R.id.rela_quota);
		assertEquals("http://wap.lending-app.example/page/bank_limit",
				started(details, FoundProbleomActivity.class).getStringExtra("LoadUrl"));

		click(details, R.id.btn_security);
		ProductSecurityActivity security = next(details, ProductSecurityActivity.class);
		assertEquals("产品详情-新手标", text(security, R.id.tet_topTitle));
		click(security, R.id.btn_rule);
		ProductRuleActivity rules = next(security, ProductRuleActivity.class);
		assertEquals("100元起投", text(rules, R.id.text_qtje));
		assertTrue(text(rules, R.id.text_idviewRule).startsWith("到期本金和收益可直接提现"));
		click(rules, R.id.reald_xyfb);
		assertEquals("http://wap.lending-app.example/page/model_agreement",
				started(rules, FoundProbleomActivity.class).getStringExtra("LoadUrl"));
		click(rules, R.id.btn_introduces);
		shows(next(rules, ProductMonthActivity.class), R.id.text_cpqx, "7天");
	}

	@Test
	public void buyAProductWithCouponsPaysThroughTheSecurePayService() throws Exception {
		UserInfoManager.getInstance().Novoice = "1";
		ProductMonthActivity details = open(ProductMonthActivity.class);
		shows(details, R.id.text_cpqx, "30天");
		click(details, R.id.btn_buy_bottom);
		// While logged out, the buy button goes to login. The same details screen then works once
		// member(true) has run.
		started(details, LoginActivity.class);

		String token = member(true);
		click(details, R.id.btn_buy_bottom);
		ProductPopupMecode amount = next(details, ProductPopupMecode.class);
		assertEquals("7.5", text(amount, R.id.text_nhlv));
		type(amount, R.id.edit_product_money, "1000");
		// 6.16 matches 1000 × 7.5% × 30 / 365 ≈ 6.164, rounded to cents.
		assertEquals("6.16", text(amount, R.id.text_money));
		click(amount, R.id.btnbottomBuys);
		ProductBuyConfirmActivity confirm = next(amount, ProductBuyConfirmActivity.class);
		shows(confirm, R.id.tet_productid, "1个月");

		click(confirm, R.id.layout_my_casess);
		ProductBuyBjActivity principal = next(confirm, ProductBuyBjActivity.class);
		assertEquals("50.00元", text(principal, R.id.mainXE));
		tick(principal, R.id.listView_useryh, 0, R.id.checkbox_rids);
		tick(principal, R.id.listView_useryh, 1, R.id.checkbox_rids);
		// Two principal coupons together go over the 50.00 cap and are refused. Unticking the
		// second leaves one that fits, and it shows as 50.0 on the confirm screen.
		assertEquals("不能超过总金额！", clickForToast(principal, R.id.tetkkRight));
		tick(principal, R.id.listView_useryh, 1, R.id.checkbox_rids);
		click(principal, R.id.tetkkRight);
		confirm = next(principal, ProductBuyConfirmActivity.class);
		assertEquals("50.0元", text(confirm, R.id.text_bjq_sum));
		shows(confirm, R.id.tet_productid, "1个月");

		click(confirm, R.id.rela_tive);
		ProductBuyActivity rate = next(confirm, ProductBuyActivity.class);
		tick(rate, R.id.listView_user, 0, R.id.checkbox_ringhsf);
		click(rate, R.id.tetRight);
		confirm = next(rate, ProductBuyConfirmActivity.class);
		assertEquals("+0.5%", text(confirm, R.id.text_jxq));
		// 950.00 is the 1000 amount less the 50 principal coupon. The +0.5% rate coupon does not
		// change what is paid.
		assertEquals("950.00", text(confirm, R.id.buy_pay_sum));
		shows(confirm, R.id.tet_productid, "1个月");

		click(confirm, R.id.btn_buy_cbottom);
		android.content.Intent order = started(confirm, PaymentCardActivity.class);
		// The pay form must charge exactly the amount the confirm screen showed.
		assertEquals(text(confirm, R.id.buy_pay_sum), order.getStringExtra("sum"));
		PaymentCardActivity pay = open(PaymentCardActivity.class, order);
		card(pay, R.id.edit_name, R.id.edit_paymentCard, R.id.edit_bankhao);
		assertEquals("支付取消", clickForToast(pay, R.id.button_next));
		assertTrue(pay.isFinishing());

		MobileSecurePayer.answerPaidFor(order.getStringExtra("onumber"));
		pay = open(PaymentCardActivity.class, order);
		card(pay, R.id.edit_name, R.id.edit_paymentCard, R.id.edit_bankhao);
		click(pay, R.id.button_next);
		assertEquals("恭喜您，投资成功！", text(next(pay, producthdActivity.class), R.id.tet_view_xiawss));
		// A successful pay saves the card number in prefs.
		assertEquals("6222020200112233", prefs().getString("mem_bankcard", ""));

		ProductActivity tab = open(ProductActivity.class);
		shows(tab, R.id.text_rate, "12.0");
		((ViewPager) tab.findViewById(R.id.product_pager)).setCurrentItem(1);
		// After the one purchase, the 1-month product shows a buy count of 1 and a lower remaining
		// amount.
		shows(tab, R.id.text_surplusAmount_one, "1,999,000.00");
		assertEquals("1", text(tab, R.id.text_buyCount_one));
		JSONObject held = new JSONObject(RequestNode.MyShouYiRequest(PHONE, token)).getJSONObject("data");
		// The member's assets equal the 950.00 paid. The confirm request shows one principal
		// coupon left and no rate coupon, since both used ones are gone.
		assertEquals("950.00", held.getString("mem_ownedAssets"));
		JSONObject left = new JSONObject(RequestNode.ProductConfirmRequest(PHONE, token, "1", "1000")).getJSONObject("data");
		assertEquals(1, left.getJSONArray("card_records_bjq").length());
		assertEquals(0, left.getJSONArray("card_records_jxq").length());
	}

	@Test
	public void bindABankCardPaysTheBindingOrderAndShowsTheMaskedCard() throws Exception {
		member(false);
		HomePaymentCardActivity bind = open(HomePaymentCardActivity.class);
		shows(bind, R.id.paySum, "0.01");
		card(bind, R.id.edit_nameyz, R.id.edit_paymentCardyz, R.id.edit_bankhaoyz);
		assertEquals("支付取消", clickForToast(bind, R.id.button_nextyz));
		// The binding order number is private to the screen, so it is read by reflection before
		// the payer is told it was paid.
		MobileSecurePayer.answerPaidFor((String) ReflectionHelpers.getField(bind, "strpOnumber"));
		click(bind, R.id.button_nextyz);
		HomePaymentCardBKResult result = next(bind, HomePaymentCardBKResult.class);
		assertEquals("*三", text(result, R.id.texsf));
		assertEquals("6222************2233", text(result, R.id.texss));
		// Binding stores the ID number in prefs. Opening the binding screen again only shows the
		// already-bound toast.
		assertEquals("110101199001011234", prefs().getString("mem_idcard", ""));
		ShadowToast.reset();
		open(HomePaymentCardActivity.class);
		until(() -> "您已绑定银行卡".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void buyTheGoldRateCouponFromAPageBridge() throws Exception {
		member(true);
		// The real name and card are put in prefs before the page opens. This sets the member up
		// as one who has already bound a card.
		prefs().edit().putString("mem_realname", "张三").putString("mem_bankcard", "6222020200112233").commit();
		FoundProbleomActivity page = open(FoundProbleomActivity.class,
				new Intent().putExtra("LoadUrl", "http://wap.lending-app.example/page/banner_newcomer"));
		// skipCardBuy is reached through the JavaScript interface registered as skipObject.
		// setAccessible lets it be invoked even when the bridge class is not public.
		Object bridge = shadowOf((WebView) ReflectionHelpers.getField(page, "webView")).getJavascriptInterface("skipObject");
		Method skipCardBuy = bridge.getClass().getMethod("skipCardBuy", String.class, String.class);
		skipCardBuy.setAccessible(true);
		skipCardBuy.invoke(bridge, "7", "10.00");
		Intent buy = started(page, HomePayconActivity.class);
		HomePayconActivity order = open(HomePayconActivity.class, buy);
		shows(order, R.id.paySumsdf, "10.00");
		assertEquals("支付取消", clickForToast(order, R.id.button_nextsfs));
		assertTrue(order.isFinishing());

		HomePayconActivity paid = open(HomePayconActivity.class, buy);
		// The order number arrives after the screen opens, so the test waits for it before
		// answering paid.
		until(() -> ReflectionHelpers.getField(paid, "strpOnumber") != null);
		shows(paid, R.id.paySumsdf, "10.00");
		MobileSecurePayer.answerPaidFor((String) ReflectionHelpers.getField(paid, "strpOnumber"));
		assertEquals("支付成功", clickForToast(paid, R.id.button_nextsfs));
		MyCardBag2_1Activity bag = next(paid, MyCardBag2_1Activity.class);
		// After the coupon buy, row 1 of the card bag shows a count of 2.
		assertEquals("2", text(rows(bag.getWindow().getDecorView(), 5).get(1), R.id.tv_cardbag_txt));
	}

	@Test
	public void monthSeasonAndYearAccountsLoadSwitchOpenDetailsAndBuy() throws Exception {
		MainActivity month = open(MainActivity.class);
		until(() -> banners(month, R.id.chanp_advpage) == 3);
		click(month, R.id.text_buy);
		started(month, LoginActivity.class);
		click(month, R.id.season);
		SeasonActivity season = next(month, SeasonActivity.class);
		until(() -> banners(season, R.id.chanpj_advpage) == 3);
		click(season, R.id.linear_season_six);
		assertEquals("6", text(season, R.id.text_seasonmiddlesix));
		click(season, R.id.linear_bottom__season);
		SMyDetailsActivity sixMonths = next(season, SMyDetailsActivity.class);
		assertEquals("6", text(sixMonths, R.id.text_yueFen));
		click(season, R.id.year);
		YearActivity year = next(season, YearActivity.class);
		until(() -> banners(year, R.id.chanpy_advpage) == 3);
		ImageView banner = (ImageView) carousel(year, R.id.chanpy_advpage).getChildAt(0);
		// The click is made only once the banner has its bitmap. The started intent's data must
		// end with the banner page path.
		until(() -> banner.getDrawable() instanceof BitmapDrawable);
		banner.performClick();
		assertTrue(started(year).getDataString().endsWith("/page/banner_newcomer"));
		click(year, R.id.linear_bottom_year);
		YMyDetailsActivity yearDetails = next(year, YMyDetailsActivity.class);
		click(year, R.id.april);
		MainActivity back = next(year, MainActivity.class);
		click(back, R.id.linear_bottom);
		MyDetailsActivity details = next(back, MyDetailsActivity.class);

		member(true);
		// The screens opened while logged out are reused after member(true), so their buy buttons
		// now lead to BuyActivity.
		click(back, R.id.text_buy);
		BuyActivity buy = next(back, BuyActivity.class);
		type(buy, R.id.edit_money, "1000");
		click(buy, R.id.btn_buy);
		Intent pay = started(buy, PaymentCardActivity.class);
		assertEquals("1000.00", pay.getStringExtra("sum"));
		assertEquals("月账户", pay.getStringExtra("text_yuezh"));
		assertTrue(pay.getStringExtra("onumber").startsWith("HY"));

		// buyButtons[i] belongs to terms[i], so both arrays must keep the same order. Each term's
		// buy screen must pass its own text_yuezh on to the payment form.
		int[] buyButtons = {R.id.button_season_buy, R.id.text_year_buy, R.id.btn_hurry, R.id.btn_smydetail, R.id.btn_yhurry};
		Activity[] terms = {season, year, details, sixMonths, yearDetails};
		for (int i = 0; i < terms.length; i++) {
			click(terms[i], buyButtons[i]);
			BuyActivity termBuy = next(terms[i], BuyActivity.class);
			type(termBuy, R.id.edit_money, "1000");
			click(termBuy, R.id.btn_buy);
			assertEquals(text(termBuy, R.id.text_yuezh), started(termBuy, PaymentCardActivity.class).getStringExtra("text_yuezh"));
		}
	}
}
