package com.quavirex.haoyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.homepage.HomePageActivity;
import com.quavirex.haoyi.activity.my.MySatefy;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.GestureNode;
import com.talronix.haoyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test per account job, through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountScreens {

	@Test
	public void registerWithCaptchaAndSmsCodeThenSetAGestureAndReachTheRegisteredScreen() {
		RegisteredActivity reg = open(RegisteredActivity.class);
		until(() -> {
			click(reg, R.id.text_Agreement);
			return shadowOf(reg).peekNextStartedActivity() != null;
		});
		assertTrue(started(reg, FoundProbleomActivity.class).getStringExtra("LoadUrl").startsWith("http://"));

		type(reg, R.id.edit_mobliephone, PHONE);
		type(reg, R.id.activity_main_edittext, captcha());
		String code = smsCode(reg, R.id.text_clicked_getcode, PHONE);
		type(reg, R.id.edit_codetwo, code);
		type(reg, R.id.edit_passwordtwo, "pass1234");
		click(reg, R.id.button_register);
		Intent gesture = started(reg, GestureEditActivity.class);
		assertEquals(PHONE, prefs().getString("mem_account", ""));
		assertFalse(prefs().getString("token", "").isEmpty());
		assertFalse(prefs().getString("mem_invite_code", "").isEmpty());

		GestureEditActivity edit = open(GestureEditActivity.class, gesture);
		draw(edit, "12369");
		draw(edit, "12369");
		started(edit, RegisteredActivityResult.class);
		assertEquals("12369", GlobApplication.mDBMgr.getHallListbyUser(PHONE).get(0).getGesture());
	}

	@Test
	public void gestureIsSetTwiceVerifiedFromAccountSecurityAndForgottenForAnotherAccount() throws Exception {
		member(PHONE, "pass1234", true);
		GestureEditActivity edit = open(GestureEditActivity.class);
		draw(edit, "1478");
		draw(edit, "1236");
		assertTrue(text(edit, R.id.text_tip).contains("不一致"));
		assertNotNull(edit.findViewById(R.id.text_tip).getAnimation());
		draw(edit, "1478");
		assertEquals("设置成功", toast());
		assertEquals("1478", GlobApplication.mDBMgr.getHallListbyUser(PHONE).get(0).getGesture());

		MySatefy security = open(MySatefy.class);
		click(security, R.id.rela_modify);
		GestureVerifyActivity verify = open(GestureVerifyActivity.class, started(security, GestureVerifyActivity.class));
		assertEquals("138****8001", text(verify, R.id.text_phone_number));
		draw(verify, "1236");
		assertEquals("密码错误", text(verify, R.id.text_tip));
		draw(verify, "1478");
		started(verify, GestureEditActivity.class);

		verify = open(GestureVerifyActivity.class);
		click(verify, R.id.text_forget_gesture);
		started(verify, LoginActivity.class);
		assertTrue(GlobApplication.mDBMgr.getHallListbyUser(PHONE).isEmpty());
		assertEquals("", prefs().getString("mem_account", ""));
		assertEquals("", prefs().getString("token", ""));
	}

	@Test
	public void logInStoresTheSessionAndAsksForAGestureOnlyWhenNoneIsStored() throws Exception {
		member(PHONE, "pass1234", false);
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edit_loginphonewoo, PHONE);
		type(login, R.id.edit_pswss_life, "pass1234");
		click(login, R.id.btn_logintwo_life);
		started(login, GestureEditActivity.class);
		assertEquals("请您设置手势密码", toast());
		assertEquals(PHONE, prefs().getString("mem_account", ""));
		assertFalse(prefs().getString("token", "").isEmpty());
		assertEquals("0", prefs().getString("mem_rz_status", ""));
		assertEquals("0", prefs().getString("txpwd_status", ""));
		assertFalse(prefs().getString("mem_invite_code", "").isEmpty());
		assertTrue(login.isFinishing());

		GestureNode gesture = new GestureNode();
		gesture.setMem_account(PHONE);
		gesture.setGesture("1478");
		GlobApplication.mDBMgr.InsertUerInfo(gesture);
		UserInfoManager.getInstance().mstrMyID = "2";
		login = open(LoginActivity.class);
		type(login, R.id.edit_loginphonewoo, PHONE);
		type(login, R.id.edit_pswss_life, "pass1234");
		click(login, R.id.btn_logintwo_life);
		started(login, HomePageActivity.class);
	}
}
