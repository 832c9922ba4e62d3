/*
 * Adds what the account tests share on top of Screens. Before each test it waits and empties the
 * UserInfoManager fields the screens read, so one test's values cannot steer the next. It also
 * holds looper advancing, log-in, captcha and SMS-code reading from StubServer's outbox, member
 * creation, and gesture drawing on the real pad with touch events.
 */
package com.quavirex.haoyi.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavirex.haoyi.Screens;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.util.BPUtil;
import com.talronix.haoyi.R;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What the account screens' tests share beyond {@link Screens}: a clean session, captcha and SMS codes, gestures. */
abstract class AccountScreens extends Screens {
	static final String PHONE = "13800138001";

	@Before
	public void cleanState() {
		waits(20, null);
		UserInfoManager u = UserInfoManager.getInstance();
		u.mstrMyID = u.mstrVerifycode = u.mstrTitleID = u.mstrTitleyID = u.mstrThouxiang = "";
	}

	/** Lets the screen's delayed steps (click lock, popups that close themselves) run. */
	static void later(int seconds) {
		// Advances the main looper's clock by the given seconds and runs whatever was posted to
		// fall due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The toast that follows what was done on the screen (toasts are reset before it). */
	static String toast(Activity screen) {
		return awaitToast();
	}

	/** Logs in on the login screen; returns it once the reply is handled. */
	static LoginActivity logIn(String phone, String password) {
		// Toasts are reset first, so a toast read afterwards comes from this log-in's reply.
		ShadowToast.reset();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edit_loginphonewoo, phone);
		type(login, R.id.edit_pswss_life, password);
		click(login, R.id.btn_logintwo_life);
		return login;
	}

	/** The image captcha the screen shows, read as the user reads it. */
	static String captcha() {
		return BPUtil.getInstance().getCode(true);
	}

	/** Asks the screen for an SMS code and returns the code the stand-in's outbox shows for the phone. */
	static String smsCode(Activity a, int getCodeId, String phone) {
		// String.valueOf turns a missing code into "null", so the comparison still works before
		// any SMS was sent. The wait ends once the outbox holds a different code for the phone,
		// and settle then gives the screen time to receive its own reply.
		String old = String.valueOf(StubServer.smsOutbox().lastCode(phone));
		click(a, getCodeId);
		until(() -> !old.equals(String.valueOf(StubServer.smsOutbox().lastCode(phone))));
		settle();
		return StubServer.smsOutbox().lastCode(phone);
	}

	/** The register screen has the reply to "get code": its register button turns white. */
	static void codeReceived(RegisteredActivity reg) {
		// 0xFFFFFFFF is opaque white.
		until(() -> ((TextView) reg.findViewById(R.id.button_register)).getCurrentTextColor() == 0xFFFFFFFF);
	}

	/** Gives a reply already on its way time to reach the screen. */
	static void settle() {
		// Polls until 300 ms of wall-clock time have passed.
		long end = System.currentTimeMillis() + 300;
		until(() -> System.currentTimeMillis() > end);
	}

	/** A member made through the app's own requests; the session is stored as a log-in stores it. */
	static String member(String phone, String password, boolean loggedIn) {
		// register returns the server's data object. Only when loggedIn are the listed fields
		// copied into the session, so otherwise the account exists on the server but not on the
		// phone.
		JsonObject data = register(phone, password, "888888");
		if (loggedIn) {
			session(data, "mem_account", "token", "mem_invite_code", "mem_rz_status");
		}
		return data.get("token").getAsString();
	}

	/** Draws a gesture (points 1-9, row by row) on the screen's real gesture pad with touch events. */
	static void draw(Activity a, String points) {
		shadowOf(Looper.getMainLooper()).idle();
		// The pad is the first child of the first child of gesture_container. Its width must be
		// laid out before touch coordinates can be computed.
		View pad = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.gesture_container)).getChildAt(0)).getChildAt(0);
		assertTrue(pad.getWidth() > 0);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length(); i++) {
			// Maps '1'..'9' to 0..8, column p % 3 and row p / 3, and touches the cell centre. For
			// '6', p is 5, so column 2, row 1, and x is 2.5 × width / 3.
			int p = points.charAt(i) - '1';
			float x = (p % 3 + 0.5f) * pad.getWidth() / 3f, y = (p / 3 + 0.5f) * pad.getHeight() / 3f;
			// The first point is a DOWN and later points are MOVEs 1 ms apart. An UP at the last
			// point ends the gesture so the pad handles it.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			if (i == points.length() - 1) {
				pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}
}
