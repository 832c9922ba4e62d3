/*
 * Checks that screens which are gone or put away stop acting on the UI. A reply arriving after its
 * screen is destroyed must still update stored state but show no popup or NotiDialog. A tab screen
 * that finishes must leave RootBaseActivity.mActivityList. A banner carousel detached from its
 * window must stop turning until it is added back. Replies are held back with StubServer.fault so
 * that they land after the screen has closed.
 */
package com.quavirex.haoyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.util.NotiDialog;
import com.talronix.haoyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Screens that are closed or put away: late replies, the tab list, the banner carousel. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest extends AccountScreens {

	/**
	 * The auth reply is delayed while the screen is paused, stopped and destroyed. It must still
	 * land, shown by mem_rz_status becoming 1, yet no popup may appear. The keyboard screen is
	 * then closed before a 400 reply with an error message returns.
	 */
	@Test
	public void aReplyThatComesAfterTheScreenIsGoneShowsNothingOnIt() throws Exception {
		member(PHONE, "pass1234", true);
		// Delays setAuth.do by 800 ms so its reply comes after the destroy below.
		StubServer.fault("setAuth.do", 200, null, 800);
		ActivityController<AuthenticationActivity> c = Robolectric.buildActivity(AuthenticationActivity.class).setup();
		type(c.get(), R.id.edit_zname, "张三");
		type(c.get(), R.id.edit_pswIdcard, "11010519491231002x");
		click(c.get(), R.id.btn_renz);
		// The screen goes through its full teardown before the reply arrives, not just finishing.
		c.pause().stop().destroy();
		until(() -> "1".equals(prefs().getString("mem_rz_status", "")));
		// settle lets whatever the reply queued run before popup() is read.
		settle();
		assertNull(popup());

		// A code 400 reply with a message, the kind that shows an error dialog on a live screen.
		StubServer.fault("setAmount.do", 200, "{\"code\":400,\"message\":\"提现密码错误\"}", 800);
		PasswordKeyboardActivity keys = open(PasswordKeyboardActivity.class, new Intent().putExtra("TakeMoney", "100"));
		type(keys, R.id.keyboard, "654321");
		click(keys, R.id.btn_AppleyCent);
		click(keys, R.id.img_topBack);
		// Back finishes the keyboard screen while its request is still out.
		assertTrue(keys.isFinishing());
		// Waits 1500 ms of wall time, well past the 800 ms delay, so the late reply has come and
		// been handled.
		long end = System.currentTimeMillis() + 1500;
		until(() -> System.currentTimeMillis() > end);
		// Only a NotiDialog counts here; any other kind of latest dialog passes.
		assertFalse(ShadowDialog.getLatestDialog() instanceof NotiDialog);
	}

	/**
	 * MoreActivity's homePage tab, with mstrSkipIDSY set to 1, finishes the screen, and after
	 * destroy the screen must be gone from mActivityList. YearActivity's carousel pager is then
	 * taken out of its frame: its page must stay the same for 3.5 s and change again once the
	 * pager is put back.
	 */
	@Test
	public void closedTabScreensLeaveTheListAndAPutAwayCarouselStopsUntilItIsBack() throws Exception {
		ActivityController<MoreActivity> c = Robolectric.buildActivity(MoreActivity.class).setup();
		UserInfoManager.getInstance().mstrSkipIDSY = "1";
		click(c.get(), R.id.homePage);
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		// mActivityList is static, so an entry left behind would outlive the screen.
		assertFalse(RootBaseActivity.mActivityList.contains(c.get()));

		YearActivity year = open(YearActivity.class);
		// The pager is the first child of the first child of chanpy_advpage.
		ViewGroup frame = (ViewGroup) ((ViewGroup) year.findViewById(R.id.chanpy_advpage)).getChildAt(0);
		ViewPager pager = (ViewPager) frame.getChildAt(0);
		// Three banner pages must be loaded before the pager is detached, so there are pages to
		// turn to.
		until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		// Removing the pager from the frame detaches it from the window.
		frame.removeView(pager);
		settle();
		int page = pager.getCurrentItem();
		// Had the page changed within these 3.5 s, the carousel would still be turning while
		// detached.
		long end = System.currentTimeMillis() + 3500;
		until(() -> System.currentTimeMillis() > end);
		assertEquals(page, pager.getCurrentItem());
		// Put back at index 0, its old place in the frame; the carousel must turn again.
		frame.addView(pager, 0);
		until(() -> pager.getCurrentItem() != page);
	}
}
