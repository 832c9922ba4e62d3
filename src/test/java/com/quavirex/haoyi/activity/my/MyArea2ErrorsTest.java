package com.quavirex.haoyi.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quavirex.haoyi.PaidMember;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.util.BillUtil;
import com.quavirex.haoyi.util.CustomListView;
import com.talronix.haoyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The "my" screens, part 2, when the server fails: error pages, replies without data, empty or slow replies. */
@RunWith(RobolectricTestRunner.class)
public class MyArea2ErrorsTest extends MyAreaScreens {

	@Test
	public void anErrorPageOrAReplyWithoutDataIsToastedAsAFailedRequest() {
		PaidMember.register("13900000004").logIn();
		Object[][] screens = {{"getHead.do", MyActivity.class}, {"getMyEarnings.do", MyActivity.class},
				{"getBillDetail.do", MyBillActivity.class}, {"getMyCardAll", MyCardBag2_1Activity.class}};
		for (Object[] screen : screens) {
			for (String body : new String[] {"<html>error</html>", "{\"code\":200,\"message\":\"成功\"}"}) {
				ShadowToast.reset();
				StubServer.fault((String) screen[0], 200, body, 0);
				@SuppressWarnings("unchecked")
				Activity a = open((Class<? extends Activity>) screen[1]);
				a.onWindowFocusChanged(true); // MyActivity asks for the avatar then
				assertEquals(screen[0] + " " + body, "请求失败！", awaitToast());
				assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
				a.finish();
			}
		}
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
