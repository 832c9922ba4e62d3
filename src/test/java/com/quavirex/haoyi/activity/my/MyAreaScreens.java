/*
 * Builds the shared state and lookups the "my" area tests need. paidMember buys through the
 * member's own requests, moving the server clock between purchases so the holdings have different
 * buy days. page, row and bills dig list views out of an open activity. pullDown feeds a list a
 * raw touch sequence. The lookups hand their check to until and read the view only after that
 * returns.
 */
package com.quavirex.haoyi.activity.my;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavirex.haoyi.PaidMember;
import com.quavirex.haoyi.Screens;
import com.quavirex.haoyi.util.CustomListView;
import com.talronix.haoyi.R;

import stubserver.StubServer;

/** Shared steps of the "my" area tests beyond {@link Screens}: a paid member, pager pages, list rows, bills. */
abstract class MyAreaScreens extends Screens {

	/**
	 * A logged-in member who bought, through the stand-in, the new-user product (1000) and two
	 * 1-month holdings with principal coupons (2000 with 50, 1000 with 20) on day 0, then a 1-month
	 * (500) and a 3-month (3000) holding on day 40; it is now day 43.
	 */
	static PaidMember paidMember() {
		PaidMember m = PaidMember.register("13900000001");
		// Both coupon ids are read before any purchase, so the two coupon buys below can pass
		// them.
		String bjq50 = m.bjq(0), bjq20 = m.bjq(1);
		m.buy("5", "1000", "");
		m.buy("1", "2000", bjq50);
		m.buy("1", "1000", bjq20);
		// The 40 days pass between the two groups of buys, and 3 more after, so the day is 43 when
		// the member logs in.
		StubServer.advanceDays(40);
		m.buy("1", "500", "");
		m.buy("2", "3000", "");
		StubServer.advanceDays(3);
		return m.logIn();
	}

	/** The list of the pager page whose adapter is of the given class, once the page is built. */
	static ListView page(Activity a, int pager, Class<?> adapter) {
		ViewGroup pages = (ViewGroup) a.findViewById(pager);
		// A one-element array, because the lambda cannot assign a local; found[0] is set only on a
		// match, so it holds a list once the check returns true.
		ListView[] found = new ListView[1];
		until(() -> {
			// Every child is scanned with no break, so when several pages match, the last one
			// wins.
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
		// A null convertView makes the adapter bind a fresh row on each call, apart from the
		// list's own children.
		return list.getAdapter().getView(i, null, list);
	}

	/** The bill list of MyBillActivity once it has the given number of rows (head and foot rows included). */
	static CustomListView bills(Activity a, int rows) {
		// The null check comes first so getCount is never called on a missing list.
		until(() -> a.findViewById(R.id.BillList) != null && ((ListView) a.findViewById(R.id.BillList)).getCount() == rows);
		return (CustomListView) a.findViewById(R.id.BillList);
	}

	/** A finger drag down the list: it scrolls the list to its top, then pulls the head row out and lets go. */
	static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moves at t+100, t+200 and t+900 drag the finger from y 10 to 900; the up event at t+999
		// ends the drag at the same point.
		for (int y : new int[] {100, 200, 900}) {
			list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 999, MotionEvent.ACTION_UP, 10, 900, 0));
	}
}
