package com.quavirex.haoyi.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MD5;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What the buying tests share: the stand-in server, a clean session and order, screen helpers. */
abstract class BuyingScreens {
	static final String PHONE = "13900139001";

	@Before
	public void cleanState() {
		StubServer.start();
		StubServer.reset();
		RootBaseActivity.mActivityList.clear();
		UserInfoManager.mProductDate.clear();
		UserInfoManager.ProductDetails.clear();
		UserInfoManager.mProductBuyDate.clear();
		UserInfoManager.mcardRecordBj.clear();
		UserInfoManager.mProductBuyNodeConfirm.clear();
		UserInfoManager u = UserInfoManager.getInstance();
		u.mBjNodesf.clear();
		u.jx_check_list.clear();
		u.Novoice = u.mstRate = u.mstDay = u.mstrProduct = u.mstRzhutai = "";
		u.ZonMoney = u.BjID = u.ZonMoneyjx = u.JXID = u.mstrConfirmHb = "";
	}

	static SharedPreferences prefs() {
		return GlobApplication.getInstance().getSharedPreferences();
	}

	/** A member registered through the app's requests, logged in as the login screen stores it; verified = real-name checked. */
	static String member(boolean verified) throws Exception {
		RequestNode.RegisterMessage(PHONE, "1", "1");
		JSONObject data = new JSONObject(RequestNode.RegisterRequest(PHONE, MD5.getMessageDigest("pass1234".getBytes()),
				"", "1", StubServer.smsOutbox().lastCode(PHONE), "")).getJSONObject("data");
		String token = data.getString("token");
		prefs().edit().putString("mem_account", PHONE).putString("token", token)
				.putString("mem_invite_code", data.getString("mem_invite_code")).commit();
		if (verified) {
			RequestNode.AuthenticationRequest(PHONE, token, "张三", "110101199001011234");
			prefs().edit().putString("mem_idcard", "110101199001011234").commit();
		}
		return token;
	}

	/** Runs the main looper, letting the app's threads work, until the condition holds; 10 s at most. */
	static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Opens the screen that the activity started last (waiting for it) and checks its class. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = started(from, screen);
		return open(screen, intent);
	}

	static Intent started(Activity from, Class<?> screen) {
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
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

	/** Waits until the screen shows the text in the view. */
	static void shows(Activity a, int id, String expected) {
		until(() -> expected.equals(text(a, id)));
	}

	/** Clicks and waits for a new toast; returns its text. */
	static String clickForToast(Activity a, int id) {
		ShadowToast.reset();
		click(a, id);
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the check mark of a row of the screen's coupon list. */
	static void tick(Activity a, int list, int row, int check) {
		ListView rows = (ListView) a.findViewById(list);
		until(() -> rows.getChildCount() > row);
		rows.getChildAt(row).findViewById(check).performClick();
	}

	/** Fills name, ID number and bank card as the card holder types them. */
	static void card(Activity a, int name, int id, int bank) {
		type(a, name, "张三");
		type(a, id, "110101199001011234");
		type(a, bank, "6222020200112233");
	}

	/** How many banners the screen's carousel holds. */
	static int banners(Activity a, int carousel) {
		ViewGroup frame = (ViewGroup) ((ViewGroup) a.findViewById(carousel)).getChildAt(0);
		PagerAdapter pages = ((ViewPager) frame.getChildAt(0)).getAdapter();
		return pages == null ? 0 : pages.getCount();
	}
}
