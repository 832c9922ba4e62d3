package com.quavirex.haoyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MD5;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What the message, service, more and share tests share: the stand-in server, a member, screen helpers. */
abstract class MessageScreens {
	static final String PHONE = "13900139001";

	@Before
	public void cleanState() {
		StubServer.start();
		StubServer.reset();
		prefs().edit().clear().commit();
		UserInfoManager.getInstance().getid = 0;
		ShadowToast.reset();
	}

	static SharedPreferences prefs() {
		return GlobApplication.getInstance().getSharedPreferences();
	}

	/**
	 * A logged-in member made through the app's own requests, with two personal messages: the
	 * server writes one on registration and one when the member's card-binding order is paid.
	 */
	static String member() throws Exception {
		RequestNode.RegisterMessage(PHONE, "1", "1");
		String token = new JSONObject(RequestNode.RegisterRequest(PHONE, MD5.getMessageDigest("pass1234".getBytes()),
				"888888", "1", StubServer.smsOutbox().lastCode(PHONE), "")).getJSONObject("data").getString("token");
		String order = new JSONObject(RequestNode.HonmepageBCRequest(PHONE, token, "1")).getJSONObject("data").getString("onumber");
		RequestNode.PaymentBKRequest(order, "6222020200112233", "张三", "110101199001011234");
		prefs().edit().putString("mem_account", PHONE).putString("token", token).commit();
		return token;
	}

	/** Runs the main looper (frames included) while the app's threads work, until the condition holds; 10 s at most. */
	static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the screen the activity starts next, checks its class and opens it as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = started(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	static Intent started(Activity from) {
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The views with this id on the screen (e.g. the rows of a list), once there are at least n of them. */
	static List<View> all(Activity a, int id, int n) {
		List<View> found = new ArrayList<>();
		until(() -> {
			found.clear();
			collect(a.getWindow().getDecorView(), id, found);
			return found.size() >= n;
		});
		return found;
	}

	private static void collect(View v, int id, List<View> found) {
		if (v.getId() == id) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, found);
			}
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks and waits for a toast; returns its text. */
	static String clickForToast(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		until(() -> toast() != null);
		return toast();
	}
}
