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

import com.google.gson.JsonObject;
import com.quavirex.haoyi.PaidMember;
import com.quavirex.haoyi.activity.PasswordKeyboardActivity;
import com.quavirex.haoyi.activity.SetupPasswordActivity;
import com.quavirex.haoyi.activity.WithdrawalsActivity;
import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.homepage.HomePaymentCardActivity;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MD5;
import com.quavirex.haoyi.util.NotiDialog;
import com.talronix.haoyi.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** One test per job of the "my" area, part 2 (issue 11), through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyArea2JobsTest extends MyAreaScreens {
	static final String CARD = "6222021234567890";

	@Test
	public void cardBagShowsTheServersCategoriesWithCountsAndEachOpensItsList() {
		member();
		UserInfoManager.getInstance().mstrXjMoney = "13.00";
		MyCardBag2_1Activity bag = open(MyCardBag2_1Activity.class);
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
		assertEquals(R.drawable.jiangli_guoqi, art(tq, R.id.tv_status));

		String page = "http://wap.lending-app.example/page/cards";
		MyCardbagActivity tabs = open(MyCardbagActivity.class, new Intent().putExtra("LoadUrl", page));
		shows(tabs, R.id.tv_bengjingquan_number, "20.00");
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.product_quan);
		assertEquals("未过期", text(rows(pager.getChildAt(0), 2).get(1), R.id.tv_status));
		clickAndIdle(tabs, R.id.tv_tab_jiaxiquan);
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
		shows(entry, R.id.text_title_moneyw, String.format("%.2f", before));
		((EditText) entry.findViewById(R.id.edit_money)).setText("100");
		clickAndIdle(entry, R.id.btn_Withdrawalsrs);
		MyWithdrawalsActivity confirm = open(MyWithdrawalsActivity.class, startedNow(entry, MyWithdrawalsActivity.class));
		assertEquals("100", text(confirm, R.id.text_rightMoney));
		assertEquals("*三", text(confirm, R.id.text_paymentname));
		assertEquals("6222************7890", text(confirm, R.id.text_paymentCardnode));
		clickAndIdle(confirm, R.id.btn_bankCente);
		PasswordKeyboardActivity keys = open(PasswordKeyboardActivity.class, startedNow(confirm, PasswordKeyboardActivity.class));
		type(keys, "123456");
		assertEquals("100.00元", text(popupView(), R.id.text_tcmoney));
		assertEquals(before - 100, cash(m), 0.001);
	}

	@Test
	public void applyWithdrawalAsksForThePasswordThenShowsTheAppliedPopupAndLowersTheBalance() {
		PaidMember m = member();
		double before = cash(m);
		MyApplyWithdrawlsActivity apply = open(MyApplyWithdrawlsActivity.class, new Intent().putExtra("TakeMoney", "100"));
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
		for (String takeId : new String[] {"", "1"}) {
			UserInfoManager.getInstance().mstrXjMoney = "13.00";
			PasswordKeyboardActivity keys = open(PasswordKeyboardActivity.class,
					new Intent().putExtra("TakeMoney", "100").putExtra("TakeID", takeId));
			type(keys, "654321");
			until(() -> ShadowDialog.getLatestDialog() instanceof NotiDialog);
			Dialog reset = ShadowDialog.getLatestDialog();
			assertEquals("忘记密码", text(reset.getWindow().getDecorView(), R.id.notice_confirm));
			UserInfoManager.getInstance().mstrTitleyID = "0";
			reset.findViewById(R.id.notice_confirm).performClick();
			startedNow(keys, SetupPasswordActivity.class);
			assertEquals("", UserInfoManager.getInstance().mstrTitleyID);
		}
		assertEquals(before, cash(m), 0.001);
		assertEquals("13.00", ok(RequestNode.MyShouYiRequest(m.account, m.token())).get("sum_xianjinhongbao").getAsString());
	}

	@Test
	public void redPacketAndBankCardScreensRefuseWhatTheyCheck() {
		PaidMember m = PaidMember.register("13900000003").logIn();
		UserInfoManager.getInstance().mstrXjMoney = "";
		clickAndIdle(open(MyTakeActivity.class), R.id.rela_myxj);
		assertEquals("您未有现金红包", awaitToast());
		ShadowToast.reset();
		rows(open(MyCardBag2_1Activity.class).getWindow().getDecorView(), 5).get(4).findViewById(R.id.layout_my_case).performClick();
		assertEquals("您未有现金红包", awaitToast());
		ShadowToast.reset();
		UserInfoManager.getInstance().mstrXjMoney = "8.00";
		MyXjMainActivity packet = open(MyXjMainActivity.class);
		clickAndIdle(packet, R.id.btn_bankCenteXJ);
		startedNow(packet, HomePaymentCardActivity.class);
		prefs().edit().putString("mem_bankcard", CARD).commit();
		clickAndIdle(packet, R.id.btn_bankCenteXJ);
		startedNow(packet, SetupPasswordActivity.class);
		assertEquals("0", UserInfoManager.getInstance().mstrTitleyID);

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
		m.buy("5", "1000", m.bjq(0));
		StubServer.advanceDays(8);
		String gold = ok(RequestNode.HonmepagesfRequest(m.account, m.token(), "1")).get("onumber").getAsString();
		ok(RequestNode.PaymentRequest(gold, CARD, "张三", m.idCard));
		String millis = ok(RequestNode.RegisterMessage(m.account, "1", "4")).get("sms_Milliseconds").getAsString();
		ok(RequestNode.UserTransactionRequest(m.account, MD5.getMessageDigest("123456".getBytes()),
				StubServer.smsOutbox().lastCode(m.account), millis));
		return m.logIn();
	}

	static void bindCard(PaidMember m) {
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
		until(() -> !"".equals(UserInfoManager.getInstance().mstrXjMoney));
		clickAndIdle(my, R.id.rela_withdarwcash_right);
		return open(MyTakeActivity.class, startedNow(my, MyTakeActivity.class));
	}

	/** Types the password on the keypad the password field opens, then submits it. */
	static void type(PasswordKeyboardActivity keys, String password) {
		clickAndIdle(keys, R.id.keyboard);
		Dialog pad = ShadowDialog.getLatestDialog();
		int[] digits = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three,
				R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven,
				R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};
		for (char c : password.toCharArray()) {
			pad.findViewById(digits[c - '0']).performClick();
		}
		pad.findViewById(R.id.pay_sure).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(password, text(keys, R.id.keyboard));
		clickAndIdle(keys, R.id.btn_AppleyCent);
	}

	static View popupView() {
		until(() -> popup() != null);
		return popup().getContentView();
	}

	static int art(View row, int id) {
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
