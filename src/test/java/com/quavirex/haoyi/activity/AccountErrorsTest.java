/*
 * Robolectric tests that drive the account screens with bad input or broken server replies. They
 * check the toast each screen shows, that loading dialogs close, and that no session, token or
 * status gets stored. Helpers such as member, captcha, smsCode and logIn come from AccountScreens.
 * StubServer.fault sets the status and page an endpoint answers with, so the failure paths run
 * against the real screens.
 */
package com.quavirex.haoyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.talronix.haoyi.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The checks the account screens make before and after their requests, grouped by screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountErrorsTest extends AccountScreens {

	@Test
	public void registerRefusesAnEmptyPhoneAWrongCaptchaAndAWrongSmsCode() {
		RegisteredActivity reg = open(RegisteredActivity.class);
		// Nothing is typed yet, so the phone check is the first to fire.
		assertEquals("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\uff01", clickForToast(reg, R.id.button_register));

		later(1);
		type(reg, R.id.edit_mobliephone, PHONE);
		type(reg, R.id.activity_main_edittext, "0000");
		assertEquals("\u9a8c\u8bc1\u7801\u9519\u8bef\uff01", clickForToast(reg, R.id.button_register));
		// After a wrong captcha the screen empties the captcha field.
		assertEquals("", text(reg, R.id.activity_main_edittext));

		later(1);
		type(reg, R.id.activity_main_edittext, captcha());
		String code = smsCode(reg, R.id.text_clicked_getcode, PHONE);
		codeReceived(reg);
		// Picks a six-digit code that surely differs from the one sent: if the stub sent 000000
		// the test types 000001, otherwise 000000.
		type(reg, R.id.edit_codetwo, code.equals("000000") ? "000001" : "000000");
		type(reg, R.id.edit_passwordtwo, "pass1234");
		assertEquals("\u77ed\u4fe1\u9a8c\u8bc1\u7801\u9519\u8bef\u6216\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u53d1\u9001",
				clickForToast(reg, R.id.button_register));
		// A refused registration leaves no account in the session preferences.
		assertEquals("", prefs().getString("mem_account", ""));
	}

	@Test
	public void logInRefusesEmptyFieldsAShortPasswordAndAnUnknownAccount() {
		// Each call breaks one rule. The last pair passes the local checks, but no member exists
		// yet, so the server refuses it.
		assertEquals("请输入手机号码！", toast(logIn("", "pass1234")));
		assertEquals("手机号码输入有误！", toast(logIn("12345", "pass1234")));
		assertEquals("密码不能为空！", toast(logIn(PHONE, "")));
		assertEquals("密码长度不能小于6", toast(logIn(PHONE, "12345")));
		assertEquals("该账号不存在", toast(logIn(PHONE, "pass1234")));
		// None of the refused logins stores a token.
		assertEquals("", prefs().getString("token", ""));
	}

	@Test
	public void passwordScreensRefuseMissingOrWrongSmsCodesAndMalformedPasswords() throws Exception {
		member(PHONE, "pass1234", true);
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		type(change, R.id.activity_main_edittextxg, captcha());
		type(change, R.id.edit_code, "123456");
		type(change, R.id.edit_new, "newpass2");
		// An SMS code typed before one was requested is refused.
		assertEquals("未获取短信验证码", clickForToast(change, R.id.button_register));
		String code = smsCode(change, R.id.text_Verificationcode, PHONE);
		type(change, R.id.edit_code, code.equals("000000") ? "000001" : "000000");
		assertEquals("短信验证码错误或不存在，请重新发送", clickForToast(change, R.id.button_register));

		SetupPasswordActivity setup = open(SetupPasswordActivity.class);
		type(setup, R.id.activity_main_edittextxgSetup, captcha());
		type(setup, R.id.edit_code_Setup, "123456");
		type(setup, R.id.edit_new_Setup, "12345");
		// Five digits are refused; the trade password must have six.
		assertEquals("请输入6位数交易密码", clickForToast(setup, R.id.button_register_Setup));
		// The trade-password flag must not become "1" after a refusal.
		assertFalse("1".equals(prefs().getString("txpwd_status", "")));

		RegisterVerificationActivity check = open(RegisterVerificationActivity.class);
		type(check, R.id.edit_moblie, PHONE);
		assertEquals("请输入验证码！", clickForToast(check, R.id.btnKen));
		code = smsCode(check, R.id.text_clicked, PHONE);
		type(check, R.id.edit_ycode, code.equals("000000") ? "000001" : "000000");
		assertEquals("短信验证码错误或不存在，请重新发送", clickForToast(check, R.id.btnKen));

		LookforSetupActivity reset = open(LookforSetupActivity.class);
		type(reset, R.id.edit_Lookforold, "12345");
		// Only the new password is filled in; five characters are refused by length.
		assertEquals("新密码长度不能小于6", clickForToast(reset, R.id.button_Lookfor));
	}

	@Test
	public void realNameCheckRefusesEmptyFieldsAWrongLengthAndAMalformedNumber() throws Exception {
		member(PHONE, "pass1234", true);
		AuthenticationActivity auth = open(AuthenticationActivity.class);
		assertEquals("姓名不能为空！", clickForToast(auth, R.id.btn_renz));
		type(auth, R.id.edit_zname, "张三");
		assertEquals("身份证号不能为空！", clickForToast(auth, R.id.btn_renz));
		// Thirteen characters fail the length check. The next value has 18 characters but ends in
		// A, which fails the format check.
		type(auth, R.id.edit_pswIdcard, "1101051949123");
		assertEquals("请输入正确的身份证号", clickForToast(auth, R.id.btn_renz));
		type(auth, R.id.edit_pswIdcard, "11010519491231002A");
		assertEquals("身份证号码格式不正确", clickForToast(auth, R.id.btn_renz));
		// The real-name status stays "0" after every refusal.
		assertEquals("0", prefs().getString("mem_rz_status", ""));
	}

	@Test
	public void emptyOrBrokenRepliesCloseTheLoadingSignAndSayTheRequestFailed() throws Exception {
		String failed = "请求失败！";
		member(PHONE, "pass1234", true);
		AuthenticationActivity auth = open(AuthenticationActivity.class);
		type(auth, R.id.edit_zname, "张三");
		// An ID of valid length and form, so the request is really sent.
		type(auth, R.id.edit_pswIdcard, "11010519491231002x");
		// The first page is not JSON and the second is code-200 JSON with no data; both must end
		// in the failure toast.
		for (String page : new String[] {"<html>error</html>", "{\"code\":200,\"message\":\"ok\"}"}) {
			StubServer.fault("setAuth.do", 200, page, 0);
			assertEquals(failed, clickForToast(auth, R.id.btn_renz));
			// The loading dialog must be closed after the failure, not left showing.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		assertEquals("0", prefs().getString("mem_rz_status", ""));

		for (int status : new int[] {200, 500}) {
			// Login is tried once with a 200 that carries HTML and once with a 500 and an empty
			// body.
			StubServer.fault("getAccount.do", status, status == 200 ? "<html>error</html>" : "", 0);
			LoginActivity login = logIn(PHONE, "pass1234");
			assertEquals(failed, toast(login));
			ViewGroup content = login.findViewById(android.R.id.content);
			// The last child of the content frame must end GONE once the failure is handled.
			assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
		}

		String[] pages = {"", "<html>error</html>"};
		SetupPasswordActivity setup = open(SetupPasswordActivity.class);
		type(setup, R.id.activity_main_edittextxgSetup, captcha());
		// A real SMS code is fetched so that the request passes the local checks and reaches the
		// faulted endpoint.
		type(setup, R.id.edit_code_Setup, smsCode(setup, R.id.text_VerificationcodeSetup, PHONE));
		type(setup, R.id.edit_new_Setup, "123456");
		for (String page : pages) {
			// The empty page goes out with status 500 and the HTML page with 200.
			StubServer.fault("setTradePwd.do", page.isEmpty() ? 500 : 200, page, 0);
			assertEquals(failed, clickForToast(setup, R.id.button_register_Setup));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());

			StubServer.fault("if_myMessage.jsp", page.isEmpty() ? 500 : 200, page, 0);
			StubServer.fault("if_myIndex.jsp", page.isEmpty() ? 500 : 200, page, 0);
			// Both screens fail without any click, so they request on open. Toasts are reset for
			// each screen so that one screen's toast cannot pass for the other's.
			for (Class<? extends Activity> screen : List.of(MymessageActivity.class, MywealthActivity.class)) {
				ShadowToast.reset();
				open(screen);
				assertEquals(failed, awaitToast());
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
		}
		StubServer.fault("setAmount.do", 200, pages[1], 0);
		StubServer.fault("cashHongbao", 200, pages[1], 0);
		// An empty TakeID and a set one are both tried, with setAmount.do and cashHongbao both
		// faulted, so whichever endpoint the keyboard calls returns the broken page.
		for (String takeId : new String[] {"", "1"}) {
			PasswordKeyboardActivity keys = open(PasswordKeyboardActivity.class,
					new Intent().putExtra("TakeMoney", "100").putExtra("TakeID", takeId));
			type(keys, R.id.keyboard, "654321");
			assertEquals(failed, clickForToast(keys, R.id.btn_AppleyCent));
		}

		RegisteredActivity reg = open(RegisteredActivity.class);
		type(reg, R.id.edit_mobliephone, "13800138002");
		type(reg, R.id.activity_main_edittext, captcha());
		String code = smsCode(reg, R.id.text_clicked_getcode, "13800138002");
		codeReceived(reg);
		// The right code this time, so only the faulted setAccount.do reply can make the
		// registration fail.
		type(reg, R.id.edit_codetwo, code);
		type(reg, R.id.edit_passwordtwo, "pass1234");
		for (String page : pages) {
			later(1);
			StubServer.fault("setAccount.do", page.isEmpty() ? 500 : 200, page, 0);
			assertEquals(failed, clickForToast(reg, R.id.button_register));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}

		prefs().edit().clear().commit();
		// With the session cleared, the wealth screen shows an empty phone field.
		assertEquals("", text(open(MywealthActivity.class), R.id.telephone));
	}

	@Test
	public void codeLinkPasswordAndProfitRepliesThatAreEmptyBrokenOrWithoutDataSayTheRequestFailed() throws Exception {
		String failed = "请求失败！";
		member(PHONE, "pass1234", true);
		// Three broken replies: an empty 500, a 200 HTML page, and a 200 JSON reply without data.
		for (String page : new String[] {"", "<html>error</html>", "{\"code\":200,\"message\":\"成功\"}"}) {
			for (String endpoint : List.of("getRegistrationAgreement.do", "getValidateCode.do", "isValidateCode.do",
					"resetPwd.do", "if_myIncomeDetail.jsp", "cashHongbao")) {
				// The same fault covers every endpoint these screens call in this round.
				StubServer.fault(endpoint, page.isEmpty() ? 500 : 200, page, 0);
			}
			ShadowToast.reset();
			RegisteredActivity reg = open(RegisteredActivity.class);
			// The toast arrives right after opening, before any input, so the screen makes a
			// faulted request while it opens.
			assertEquals(failed, awaitToast());
			type(reg, R.id.edit_mobliephone, "13800138002");
			type(reg, R.id.activity_main_edittext, captcha());
			assertEquals(failed, clickForToast(reg, R.id.text_clicked_getcode));

			ChangePasswordActivity change = open(ChangePasswordActivity.class);
			type(change, R.id.activity_main_edittextxg, captcha());
			assertEquals(failed, clickForToast(change, R.id.text_Verificationcode));
			type(change, R.id.edit_code, "123456");
			type(change, R.id.edit_new, "newpass2");
			if (!page.startsWith("{")) { // a code-200 reply without data is a changed password (its data is not read)
				assertEquals(failed, clickForToast(change, R.id.button_register));
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}

			SetupPasswordActivity setup = open(SetupPasswordActivity.class);
			type(setup, R.id.activity_main_edittextxgSetup, captcha());
			assertEquals(failed, clickForToast(setup, R.id.text_VerificationcodeSetup));

			RegisterVerificationActivity check = open(RegisterVerificationActivity.class, new Intent().putExtra("1", "Register"));
			type(check, R.id.edit_moblie, PHONE);
			assertEquals(failed, clickForToast(check, R.id.text_clicked));
			type(check, R.id.edit_ycode, "123456");
			assertEquals(failed, clickForToast(check, R.id.btnKen));

			ShadowToast.reset();
			open(MyProfitActivity.class);
			assertEquals(failed, awaitToast());

			PasswordKeyboardActivity keys = open(PasswordKeyboardActivity.class,
					new Intent().putExtra("TakeMoney", "100").putExtra("TakeID", "1"));
			type(keys, R.id.keyboard, "654321");
			assertEquals(failed, clickForToast(keys, R.id.btn_AppleyCent));
		}
	}

	@Test
	public void gesturePadIgnoresDrawingsOfFewerThanFourPoints() throws Exception {
		member(PHONE, "pass1234", true);
		GestureEditActivity edit = open(GestureEditActivity.class);
		// "123" has three points, one fewer than the pad accepts; drawing it twice would confirm a
		// pattern if short ones counted.
		draw(edit, "123");
		draw(edit, "123");
		assertEquals("设置手势密码", text(edit, R.id.text_title));
		// No gesture is stored for the member in the app's database.
		assertEquals(0, com.quavirex.haoyi.application.GlobApplication.mDBMgr.getGestureListByUser(PHONE).size());
	}
}
