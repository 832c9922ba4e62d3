package com.quavirex.haoyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MD5;
import com.quavirex.haoyi.util.BPUtil;
import com.talronix.haoyi.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What the account screens' tests share: the stand-in server, a clean session, and input helpers. */
abstract class AccountScreens {
	static final String PHONE = "13800138001";

	@Before
	public void cleanState() {
		StubServer.start();
		StubServer.reset();
		UserInfoManager u = UserInfoManager.getInstance();
		u.mstrMyID = u.mstrVerifycode = u.mstrTitleID = u.mstrTitleyID = u.mstrThouxiang = "";
	}

	static SharedPreferences prefs() {
		return GlobApplication.getInstance().getSharedPreferences();
	}

	/** Runs the main looper (and lets the app's threads work) until the condition holds; 20 s at most. */
	static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 20 s; toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the screen's delayed steps (click lock, popups that close themselves) run. */
	static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The next screen the activity started: waits for it, checks its class (if given) and returns its intent. */
	static Intent started(Activity from, Class<?> screen) {
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (screen != null) {
			assertEquals(screen.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The toast that follows what was done on the screen (toasts are reset before it). */
	static String toast(Activity screen) {
		until(() -> toast() != null);
		return toast();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Logs in on the login screen; returns it once the reply is handled. */
	static LoginActivity logIn(String phone, String password) {
		ShadowToast.reset();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edit_loginphonewoo, phone);
		type(login, R.id.edit_pswss_life, password);
		click(login, R.id.btn_logintwo_life);
		return login;
	}

	/** Clicks and waits for a new toast; returns its text. */
	static String clickForToast(Activity a, int id) {
		ShadowToast.reset();
		click(a, id);
		until(() -> toast() != null);
		return toast();
	}

	/** The image captcha the screen shows, read as the user reads it. */
	static String captcha() {
		return BPUtil.getInstance().getCode(true);
	}

	/** Asks the screen for an SMS code and returns the code the stand-in's outbox shows for the phone. */
	static String smsCode(Activity a, int getCodeId, String phone) {
		String old = String.valueOf(StubServer.smsOutbox().lastCode(phone));
		click(a, getCodeId);
		until(() -> !old.equals(String.valueOf(StubServer.smsOutbox().lastCode(phone))));
		settle();
		return StubServer.smsOutbox().lastCode(phone);
	}

	/** The register screen has the reply to "get code": its register button turns white. */
	static void codeReceived(RegisteredActivity reg) {
		until(() -> ((TextView) reg.findViewById(R.id.button_register)).getCurrentTextColor() == 0xFFFFFFFF);
	}

	/** Gives a reply already on its way time to reach the screen. */
	static void settle() {
		long end = System.currentTimeMillis() + 300;
		until(() -> System.currentTimeMillis() > end);
	}

	/** A member made through the app's own requests; the session is stored as a log-in stores it. */
	static String member(String phone, String password, boolean loggedIn) throws Exception {
		RequestNode.RegisterMessage(phone, "1", "1");
		String md5 = MD5.getMessageDigest(password.getBytes());
		JSONObject data = new JSONObject(RequestNode.RegisterRequest(phone, md5, "888888", "1",
				StubServer.smsOutbox().lastCode(phone), "")).getJSONObject("data");
		if (loggedIn) {
			prefs().edit().putString("mem_account", phone).putString("token", data.getString("token"))
					.putString("mem_invite_code", data.getString("mem_invite_code"))
					.putString("mem_rz_status", data.getString("mem_rz_status")).commit();
		}
		return data.getString("token");
	}

	/** Draws a gesture (points 1-9, row by row) on the screen's real gesture pad with touch events. */
	static void draw(Activity a, String points) {
		shadowOf(Looper.getMainLooper()).idle();
		View pad = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.gesture_container)).getChildAt(0)).getChildAt(0);
		assertTrue(pad.getWidth() > 0);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length(); i++) {
			int p = points.charAt(i) - '1';
			float x = (p % 3 + 0.5f) * pad.getWidth() / 3f, y = (p / 3 + 0.5f) * pad.getHeight() / 3f;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			if (i == points.length() - 1) {
				pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}
}
