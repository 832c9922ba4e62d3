package com.quavirex.haoyi.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavirex.haoyi.PaidMember;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.util.CustomListView;
import com.talronix.haoyi.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Shared steps of the "my" area tests: open a screen, wait for its replies, follow its intents. */
abstract class MyAreaScreens {

	@Before
	public void cleanServer() {
		StubServer.start();
		StubServer.reset();
		RootBaseActivity.mActivityList.clear();
		ShadowToast.reset();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	static void until(BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not met in 10 s");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits until the text view shows the value (at most 10 s). */
	static void shows(Activity a, int id, String value) {
		try {
			until(() -> text(a, id).equals(value));
		} catch (AssertionError e) {
			assertEquals(value, text(a, id));
		}
	}

	/**
	 * A logged-in member who bought, through the stand-in, the new-user product (1000) and two
	 * 1-month holdings with principal coupons (2000 with 50, 1000 with 20) on day 0, then a 1-month
	 * (500) and a 3-month (3000) holding on day 40; it is now day 43.
	 */
	static PaidMember paidMember() {
		PaidMember m = PaidMember.register("13900000001");
		String bjq50 = m.bjq(0), bjq20 = m.bjq(1);
		m.buy("5", "1000", "");
		m.buy("1", "2000", bjq50);
		m.buy("1", "1000", bjq20);
		StubServer.advanceDays(40);
		m.buy("1", "500", "");
		m.buy("2", "3000", "");
		StubServer.advanceDays(3);
		return m.logIn();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent the screen started, which must be for the given screen. */
	static Intent started(Activity a, Class<?> screen) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	/** The list of the pager page whose adapter is of the given class, once the page is built. */
	static ListView page(Activity a, int pager, Class<?> adapter) {
		ViewGroup pages = (ViewGroup) a.findViewById(pager);
		ListView[] found = new ListView[1];
		until(() -> {
			for (int i = 0; i < pages.getChildCount(); i++) {
				ListView list = (ListView) pages.getChildAt(i).findViewById(android.R.id.list);
				if (list != null && adapter.isInstance(list.getAdapter())) {
					found[0] = list;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Row i of a list as its adapter binds it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The bill list of MyBillActivity once it has the given number of rows (head and foot rows included). */
	static CustomListView bills(Activity a, int rows) {
		until(() -> a.findViewById(R.id.BillList) != null && ((ListView) a.findViewById(R.id.BillList)).getCount() == rows);
		return (CustomListView) a.findViewById(R.id.BillList);
	}

	/** A finger drag down the list: it scrolls the list to its top, then pulls the head row out and lets go. */
	static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y : new int[] {100, 200, 900}) {
			list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 999, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	static String toast() {
		until(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
