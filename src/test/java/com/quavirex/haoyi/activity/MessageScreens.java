/*
 * Shared setup for the message tests, on top of Screens. Every test starts from empty preferences
 * and a zeroed UserInfoManager id. member() builds a logged-in member through the app's own
 * requests. all and list wait until a screen's view tree holds what a test needs, walking the
 * whole decor view with collect so views inside lists and pagers are found alike.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quavirex.haoyi.Screens;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.RequestNode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

/** What the message, service, more and share tests share beyond {@link Screens}: a member, the rows of a list. */
abstract class MessageScreens extends Screens {
	/**
	 * The member's phone, used for registration, the form check and the server's feedback lookup.
	 */
	static final String PHONE = "13900139001";

	/** Waits run the main looper's frames too, 10 s at most. */
	@Before
	public void cleanState() {
		waits(10, Duration.ofMillis(20));
		// Clears the saved session so a member from an earlier test is not still logged in; commit
		// writes before the test goes on.
		prefs().edit().clear().commit();
		// getid lives on the UserInfoManager instance, which clearing the preferences does not
		// reset.
		UserInfoManager.getInstance().getid = 0;
	}

	/**
	 * A logged-in member made through the app's own requests, with two personal messages: the
	 * server writes one on registration and one when the member's card-binding order is paid.
	 */
	static String member() {
		// register returns the reply data, which holds the token the later requests need.
		JsonObject data = register(PHONE, "pass1234", "888888");
		String token = data.get("token").getAsString();
		// Opens a card-binding order and takes its number from onumber; ok fails the test if the
		// request fails.
		String order = ok(RequestNode.HonmepageBCRequest(PHONE, token, "1")).get("onumber").getAsString();
		// Paying that order makes the server write the second personal message; this reply is not
		// checked.
		RequestNode.PaymentBKRequest(order, "6222020200112233", "张三", "110101199001011234");
		// Saves the account and token under mem_account and token, so screens opened afterwards
		// see the member.
		session(data, "mem_account", "token");
		return token;
	}

	/** The views with this id on the screen (e.g. the rows of a list), once there are at least n of them. */
	static List<View> all(Activity a, int id, int n) {
		List<View> found = new ArrayList<>();
		// found is cleared on every poll so views from an earlier, half-built tree are not counted
		// twice.
		until(() -> {
			found.clear();
			collect(a.getWindow().getDecorView(), id, found);
			return found.size() >= n;
		});
		return found;
	}

	/** The list on the screen whose adapter is of the given class, once it holds that many rows. */
	static ListView list(Activity a, Class<?> adapter, int rows) {
		List<View> lists = new ArrayList<>();
		until(() -> {
			lists.clear();
			collect(a.getWindow().getDecorView(), android.R.id.list, lists);
			// Keeps only lists whose adapter is of the given class and whose row count equals rows
			// exactly.
			lists.removeIf(l -> !adapter.isInstance(((ListView) l).getAdapter()) || ((ListView) l).getCount() != rows);
			return !lists.isEmpty();
		});
		// When several lists qualify, the first in tree order is returned.
		return (ListView) lists.get(0);
	}

	/**
	 * Depth-first, parent before children, so results follow layout order and the top row of a
	 * list comes first.
	 */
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
}
