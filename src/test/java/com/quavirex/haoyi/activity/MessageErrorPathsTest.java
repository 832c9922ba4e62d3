/*
 * Checks how the message, service, feedback, "more" and share screens fail: a session the server
 * refuses, input rejected before any request, an error page in place of data, and no connection.
 * Each test puts the server or the phone into the failing state, opens the real screens, and waits
 * for the toast they show, then checks that nothing was loaded, started or stored on StubServer.
 */
package com.quavirex.haoyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.quavirex.haoyi.activity.found.ShareActivity;
import com.quavirex.haoyi.activity.homepage.HomeMessageActivity;
import com.quavirex.haoyi.activity.homepage.HomePageActivity;
import com.quavirex.haoyi.activity.homepage.MessageHDActivity;
import com.quavirex.haoyi.activity.homepage.MessageMYActivity;
import com.quavirex.haoyi.activity.my.MyAnswerActivity;
import com.quavirex.haoyi.activity.my.MyHyServerActivity;
import com.talronix.haoyi.R;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The error paths the message, service, feedback, "more" and share screens check. */
@RunWith(RobolectricTestRunner.class)
public class MessageErrorPathsTest extends MessageScreens {

	@Test
	public void aStaleSessionIsRefusedByTheServerAndTheScreensSaySo() throws Exception {
		member();
		// Overwrites the member's real token with one the server does not know.
		prefs().edit().putString("token", "stale").commit();
		HomeMessageActivity centre = open(HomeMessageActivity.class);
		until(() -> toast() != null);
		assertEquals("登录已失效，请重新登录", toast());
		// With no adapter set, the pager never received messages.
		assertNull(((ViewPager) centre.findViewById(R.id.homepage_message_pager)).getAdapter());

		ShadowToast.reset();
		MymessageActivity list = open(MymessageActivity.class);
		until(() -> toast() != null);
		assertEquals("登录已失效，请重新登录", toast());
		assertEquals(0, ((android.widget.ListView) list.findViewById(R.id.listView_message)).getCount());

		MyAnswerActivity form = open(MyAnswerActivity.class);
		((EditText) form.findViewById(R.id.et_content)).setText("建议");
		// The refused submission starts no screen, and StubServer records no feedback for PHONE.
		assertEquals("您的反馈提交失败！", clickForToast(form, R.id.tv_tijiaofanlui));
		assertNull(shadowOf(form).peekNextStartedActivity());
		assertTrue(StubServer.feedback(PHONE).isEmpty());
	}

	@Test
	public void badInputIsStoppedOnThePhone() throws Exception {
		member();
		MyAnswerActivity form = open(MyAnswerActivity.class);
		// Empty content is rejected first. Then 226 copies of '好' are rejected as too long.
		assertEquals("请填写提交意见！", clickForToast(form, R.id.tv_tijiaofanlui));
		((EditText) form.findViewById(R.id.et_content)).setText(new String(new char[226]).replace('\0', '好'));
		assertEquals("您的内容过长！", clickForToast(form, R.id.tv_tijiaofanlui));
		// Clearing prefs removes the stored phone, so the form stops at asking for one before any
		// request.
		prefs().edit().clear().commit();
		form = open(MyAnswerActivity.class);
		((EditText) form.findViewById(R.id.et_content)).setText("建议");
		assertEquals("请输入手机号码！", clickForToast(form, R.id.tv_tijiaofanlui));
		assertTrue(StubServer.feedback(PHONE).isEmpty());

		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM, the dialog's negative button gives the SIM toast and starts nothing. Toasts
		// are reset just before, so earlier ones are not read.
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		MoreActivity more = open(MoreActivity.class);
		more.findViewById(R.id.relative022).performClick();
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		until(() -> toast() != null);
		assertEquals("请确认sim卡是否插入或者sim卡暂时不可用！", toast());
		assertNull(shadowOf(more).peekNextStartedActivity());

		Intent empty = new Intent().putExtra("title", "").putExtra("content", "").putExtra("redirecturl", "");
		assertEquals("短信分享内容为空", clickForToast(open(ShareActivity.class, empty), R.id.ll_message));
		// The e-mail toast is checked with showedToast rather than from the returned value.
		clickForToast(open(ShareActivity.class, empty), R.id.ll_email);
		assertTrue(ShadowToast.showedToast("邮件分享内容为空"));
		assertEquals("微信朋友分享内容为空", clickForToast(open(ShareActivity.class, empty), R.id.ll_weixfriend));
	}

	@Test
	public void anErrorPageIsAFailedRequestTabsWaitForTheListAndBackLeavesTheCentre() throws Exception {
		// Logged out, switching to the my-messages tab and pressing back goes to HomePageActivity
		// and finishes the centre.
		HomeMessageActivity loggedOut = open(HomeMessageActivity.class);
		loggedOut.findViewById(R.id.tv_tab_Mymessage).performClick();
		loggedOut.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomePageActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loggedOut.isFinishing());

		member();
		for (String endpoint : List.of("getMessageAll.do", "getMessageHdDetail.do", "getMessageDetail.do")) {
			// Each endpoint answers with status 200 but an HTML body instead of data.
			StubServer.fault(endpoint, 200, "<html>error</html>", 0);
		}
		for (Class<? extends Activity> screen : List.of(HomeMessageActivity.class, MessageHDActivity.class, MessageMYActivity.class)) {
			ShadowToast.reset();
			open(screen, null);
			until(() -> toast() != null);
			assertEquals("请求失败！", toast());
			// Each screen reports the failed request and leaves its latest dialog closed.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void noConnectionIsReportedAsANetworkError() throws Exception {
		member();
		// Binds a free port and closes it, so nothing listens there, and requests sent through the
		// proxy on that port fail to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		}
		try {
			for (Class<? extends Activity> screen : List.of(HomeMessageActivity.class, MymessageActivity.class,
					MyHyServerActivity.class)) {
				ShadowToast.reset();
				Activity a = open(screen, null);
				until(() -> toast() != null);
				assertEquals("网络异常！", toast());
			}
		} finally {
			// Calls StubServer.start() whether or not the checks pass.
			StubServer.start();
		}
	}
}
