/*
 * Base class for the Robolectric screen tests. Its @Before resets the stub server, the app's
 * activity list, the toasts and the wait settings, and its static helpers drive the screens and
 * wait on them. Every wait goes through until, which alternates running the main looper with short
 * real sleeps so that the app's worker threads and the in-process server can answer. The wait
 * settings are static fields, so a subclass's @Before, which JUnit runs after this one, can change
 * them.
 */
package com.quavirex.haoyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MD5;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * What the screen tests share: the stand-in server and a clean start, opening screens, following
 * the screens they start, input and output, waiting for replies, and members made through the app's
 * own requests. Each area sets how its waits run ({@link #waits}) in its own @Before.
 */
public abstract class Screens {
	/**
	 * How many milliseconds until gives a condition before failing; set by waits.
	 */
	private static long patience;
	/**
	 * With null, the main looper's clock never moves between rounds, so only work that is due now
	 * runs.
	 */
	private static Duration frame;

	@Before
	public void startStandIn() {
		StubServer.start();
		StubServer.reset();
		// The list is static in RootBaseActivity and outlives a test, so screens from an earlier
		// test would otherwise stay in it.
		RootBaseActivity.mActivityList.clear();
		ShadowToast.reset();
		waits(10, null);
	}

	/** The waits below wait at most seconds; each round runs what is due on the main looper, or moves its clock a frame. */
	public static void waits(int seconds, Duration frame) {
		patience = seconds * 1000L;
		Screens.frame = frame;
	}

	/** Runs the main looper (and lets the app's threads work) until the condition holds; a view not there yet (null) is "not yet". */
	public static void until(BooleanSupplier condition) {
		// The deadline is checked only after a round, so the condition is always tried at least
		// once.
		for (long end = System.currentTimeMillis() + patience;;) {
			if (frame == null) {
				shadowOf(Looper.getMainLooper()).idle();
			} else {
				shadowOf(Looper.getMainLooper()).idleFor(frame);
			}
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (NullPointerException notYet) {
				// a view the condition reads isn't built yet
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in " + patience / 1000 + " s; toast: " + toast());
			}
			try {
				// The real sleep matches the frame, or 20 ms without one, so background threads
				// move at about the pace of the looper clock.
				Thread.sleep(frame == null ? 20 : frame.toMillis());
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static SharedPreferences prefs() {
		return GlobApplication.getInstance().getSharedPreferences();
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The next screen the activity started: waits for it, checks its class (if given) and returns its intent. */
	public static Intent started(Activity from, Class<?> screen) {
		// peek leaves the intent queued. getNextStartedActivity then takes it off, so the next
		// call sees the following start.
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (screen != null) {
			assertEquals(screen.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	public static Intent started(Activity from) {
		return started(from, null);
	}

	/** The screen the activity has started already (no waiting), which must be of the given class. */
	public static Intent startedNow(Activity from, Class<?> screen) {
		// Takes the intent off the queue; a null intent means nothing was started, which the
		// assert reports by the screen's simple name.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("started " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits for the screen the activity starts next, checks its class and opens it as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		// The app's own intent is passed to the new activity, so its extras reach onCreate.
		return open(screen, started(from, screen));
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Clicks, then runs what that made due on the main looper. */
	public static void clickAndIdle(Activity a, int id) {
		click(a, id);
		// idle runs only what is due now; it does not wait for network replies.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits until the text view shows the value. */
	public static void shows(Activity a, int id, String value) {
		try {
			until(() -> text(a, id).equals(value));
		} catch (AssertionError e) {
			assertEquals(value, text(a, id));
		}
	}

	/** The rows of the first list under root, once it shows n of them. */
	public static List<View> rows(View root, int n) {
		List<View> rows = new ArrayList<>();
		until(() -> {
			ListView list = (ListView) root.findViewById(android.R.id.list);
			// Rows are gathered anew each round because the list may rebuild its children. A
			// missing list counts as zero rows, so with n = 0 the wait passes at once.
			rows.clear();
			for (int i = 0; list != null && i < list.getChildCount(); i++) {
				rows.add(list.getChildAt(i));
			}
			return rows.size() == n;
		});
		return rows;
	}

	/** The latest toast's text, as it is now. */
	public static String toast() {
		// Null when no toast has shown since the last ShadowToast.reset.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast (since the last reset); returns its text. */
	public static String awaitToast() {
		until(() -> toast() != null);
		return toast();
	}

	/** Clicks and waits for a new toast; returns its text. */
	public static String clickForToast(Activity a, int id) {
		// Reset first so that a toast from an earlier step cannot end the wait.
		ShadowToast.reset();
		click(a, id);
		return awaitToast();
	}

	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Registers the phone through the app's own requests with the code from the SMS outbox; the reply's data. */
	public static JsonObject register(String phone, String password, String invite) {
		// The sms_Milliseconds value is sent back together with the code the stub server recorded
		// for this phone, and the password is MD5-hashed as the screen does.
		String millis = ok(RequestNode.RegisterMessage(phone, "1", "1")).get("sms_Milliseconds").getAsString();
		return ok(RequestNode.RegisterRequest(phone, MD5.getMessageDigest(password.getBytes()), invite, "1",
				StubServer.smsOutbox().lastCode(phone), millis));
	}

	/** Stores these keys of a register or login reply's data as the login screen stores a session. */
	public static void session(JsonObject data, String... keys) {
		SharedPreferences.Editor e = prefs().edit();
		for (String key : keys) {
			// Every key must be present in data; getAsString on a missing key throws.
			e.putString(key, data.get(key).getAsString());
		}
		// commit writes synchronously, so the next screen opened reads the session at once.
		e.commit();
	}

	/** The data of a code-200 reply. */
	public static JsonObject ok(String reply) {
		JsonObject o = JsonParser.parseString(reply).getAsJsonObject();
		// The reply's message is the assertion message, so a refused request fails with the
		// server's own reason.
		assertEquals(o.get("message").getAsString(), 200, o.get("code").getAsInt());
		return o.getAsJsonObject("data");
	}
}
