/*
 * Shared setup for the buying-screen tests: each test starts with UserInfoManager's order, coupon
 * and card state emptied, and gets helpers that create a member through the app's register and
 * real-name requests, tick coupon rows, fill card forms and find a carousel's pager.
 */
package com.quavirex.haoyi.activity.product;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quavirex.haoyi.Screens;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.RequestNode;

import org.junit.Before;

/** What the buying tests share beyond {@link Screens}: a clean order, a member, coupons, card forms, banners. */
abstract class BuyingScreens extends Screens {
	static final String PHONE = "13900139001";

	@Before
	public void cleanState() {
		// Static lists and singleton fields survive between tests, so clearing them keeps one
		// test's product, coupon pick or totals out of the next.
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

	/** A member registered through the app's requests, logged in as the login screen stores it; verified = real-name checked. */
	static String member(boolean verified) {
		JsonObject data = register(PHONE, "pass1234", "");
		String token = data.get("token").getAsString();
		session(data, "mem_account", "token", "mem_invite_code");
		if (verified) {
			// The same ID number goes to the server and into prefs, so the stored mem_idcard
			// matches the checked record.
			RequestNode.AuthenticationRequest(PHONE, token, "张三", "110101199001011234");
			prefs().edit().putString("mem_idcard", "110101199001011234").commit();
		}
		return token;
	}

	/** Taps the check mark of a row of the screen's coupon list. */
	static void tick(Activity a, int list, int row, int check) {
		ListView rows = (ListView) a.findViewById(list);
		// Waiting keeps getChildAt from giving null before the rows are laid out; it counts
		// visible rows only, so row is a position on screen.
		until(() -> rows.getChildCount() > row);
		rows.getChildAt(row).findViewById(check).performClick();
	}

	/** Fills name, ID number and bank card as the card holder types them. */
	static void card(Activity a, int name, int id, int bank) {
		type(a, name, "张三");
		type(a, id, "110101199001011234");
		type(a, bank, "6222020200112233");
	}

	/** The pager of the screen's banner carousel. */
	static ViewPager carousel(Activity a, int carousel) {
		// A change in this nesting makes the casts throw.
		ViewGroup frame = (ViewGroup) ((ViewGroup) a.findViewById(carousel)).getChildAt(0);
		return (ViewPager) frame.getChildAt(0);
	}

	/** How many banners the screen's carousel holds. */
	static int banners(Activity a, int carousel) {
		PagerAdapter pages = carousel(a, carousel).getAdapter();
		// A pager with no adapter yet counts as zero banners.
		return pages == null ? 0 : pages.getCount();
	}
}
