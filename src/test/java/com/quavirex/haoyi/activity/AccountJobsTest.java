/*
 * Drives each account flow (registration, gestures, password resets, real-name check, settings,
 * profile and log-in) by opening the real activities under Robolectric, typing and clicking in
 * their views, and then checking the intents they start, the toasts and popups they show, the
 * shared preferences and the gesture database. AccountScreens supplies a cleared session before
 * each test, captcha and SMS codes read from StubServer's outbox, gesture drawing, and members
 * made through the app's own requests. Screen steps wait on replies, so any check that depends on
 * one is wrapped in until(...) or follows later(...), which advances the main looper.
 */
package com.quavirex.haoyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.homepage.HomeHeadActivity;
import com.quavirex.haoyi.activity.homepage.HomePageActivity;
import com.quavirex.haoyi.activity.my.MySatefy;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.GestureNode;
import com.quavirex.haoyi.node.RequestNode;
import com.talronix.haoyi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** One test per account flow, through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountScreens {

	@Test
	public void registerWithCaptchaAndSmsCodeThenSetAGestureAndReachTheRegisteredScreen() {
		RegisteredActivity reg = open(RegisteredActivity.class);
		// Repeats the click until an activity start is queued. peek leaves that start queued, so
		// started(...) below can still read it.
		until(() -> {
			click(reg, R.id.text_Agreement);
			return shadowOf(reg).peekNextStartedActivity() != null;
		});
		// The agreement link opens FoundProbleomActivity with an http URL in its "LoadUrl" extra.
		assertTrue(started(reg, FoundProbleomActivity.class).getStringExtra("LoadUrl").startsWith("http://"));

		type(reg, R.id.edit_mobliephone, PHONE);
		type(reg, R.id.activity_main_edittext, captcha());
		// smsCode waits only for the outbox to hold a new code. codeReceived then waits for the
		// screen itself to have handled the get-code reply before the form is filled in and
		// submitted.
		String code = smsCode(reg, R.id.text_clicked_getcode, PHONE);
		codeReceived(reg);
		type(reg, R.id.edit_codetwo, code);
		type(reg, R.id.edit_passwordtwo, "pass1234");
		click(reg, R.id.button_register);
		// A successful registration stores account, token and invite code, then leads to gesture
		// setup rather than straight to the result screen.
		Intent gesture = started(reg, GestureEditActivity.class);
		assertEquals(PHONE, prefs().getString("mem_account", ""));
		assertFalse(prefs().getString("token", "").isEmpty());
		assertFalse(prefs().getString("mem_invite_code", "").isEmpty());

		// Opening the editor with the very intent registration started keeps whatever extras it
		// carries.
		GestureEditActivity edit = open(GestureEditActivity.class, gesture);
		// The first draw enters the pattern and the second confirms it. Only then is it saved for
		// PHONE and RegisteredActivityResult started.
		draw(edit, "12369");
		draw(edit, "12369");
		started(edit, RegisteredActivityResult.class);
		assertEquals("12369", GlobApplication.mDBMgr.getGestureListByUser(PHONE).get(0).getGesture());
	}

	@Test
	public void gestureIsSetTwiceVerifiedFromAccountSecurityAndForgottenForAnotherAccount() throws Exception {
		// A logged-in member plus a stored gesture for a second account, so the test can show that
		// changing and forgetting PHONE's gesture leaves the other row alone.
		member(PHONE, "pass1234", true);
		GestureNode other = new GestureNode();
		other.setMem_account("13800138002");
		other.setGesture("2580");
		GlobApplication.mDBMgr.InsertUserInfo(other);
		GestureEditActivity edit = open(GestureEditActivity.class);
		draw(edit, "1478");
		// A differing second pattern shows the mismatch tip with an animation. The next draw of
		// 1478 still confirms the first pattern, so a mismatch does not discard it.
		draw(edit, "1236");
		assertTrue(text(edit, R.id.text_tip).contains("不一致"));
		assertNotNull(edit.findViewById(R.id.text_tip).getAnimation());
		draw(edit, "1478");
		assertEquals("设置成功", toast());
		assertEquals("1478", GlobApplication.mDBMgr.getGestureListByUser(PHONE).get(0).getGesture());

		MySatefy security = open(MySatefy.class);
		click(security, R.id.rela_modify);
		// The verify screen keeps the first three and last four digits: 13800138001 shows as
		// 138****8001.
		GestureVerifyActivity verify = open(GestureVerifyActivity.class, started(security, GestureVerifyActivity.class));
		assertEquals("138****8001", text(verify, R.id.text_phone_number));
		// A wrong pattern keeps the user here with an error tip. The right one opens the editor
		// for a new gesture.
		draw(verify, "1236");
		assertEquals("密码错误", text(verify, R.id.text_tip));
		draw(verify, "1478");
		edit = open(GestureEditActivity.class, started(verify, GestureEditActivity.class));
		draw(edit, "3698");
		draw(edit, "3698");
		assertEquals("3698", GlobApplication.mDBMgr.getGestureListByUser(PHONE).get(0).getGesture());
		// The other account's 2580 is untouched, so the update is keyed by account.
		assertEquals("2580", GlobApplication.mDBMgr.getGestureListByUser("13800138002").get(0).getGesture());

		verify = open(GestureVerifyActivity.class);
		// Forgetting the gesture leads to log-in, deletes PHONE's gestures and clears the stored
		// account and token.
		click(verify, R.id.text_forget_gesture);
		started(verify, LoginActivity.class);
		assertTrue(GlobApplication.mDBMgr.getGestureListByUser(PHONE).isEmpty());
		assertEquals("", prefs().getString("mem_account", ""));
		assertEquals("", prefs().getString("token", ""));
	}

	@Test
	public void forgottenLoginPasswordIsResetWithSmsCodeAndOnlyTheNewOneLogsIn() throws Exception {
		// Not logged in, since this flow starts from the login screen.
		member(PHONE, "oldpass1", false);
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.text_life_forget);
		ChangePasswordActivity change = open(ChangePasswordActivity.class, started(login, ChangePasswordActivity.class));
		assertEquals("找回密码", text(change, R.id.text_title));
		type(change, R.id.edit_mStripond, PHONE);
		type(change, R.id.activity_main_edittextxg, captcha());
		type(change, R.id.edit_code, smsCode(change, R.id.text_Verificationcode, PHONE));
		type(change, R.id.edit_new, "newpass2");
		click(change, R.id.button_register);
		// The success popup appears only after the server reply, so the test polls for it.
		// later(3) then lets the popup's delayed close run, which finishes the screen.
		until(() -> popup() != null && popup().isShowing());
		assertEquals("已成功！", ((TextView) popup().getContentView().findViewById(R.id.tet_view_xiaw)).getText().toString());
		later(3);
		assertTrue(change.isFinishing());

		// logIn resets toasts before clicking, so this toast is the refusal of the old password.
		// The new one proceeds to gesture setup because no gesture is stored.
		assertEquals("密码错误", toast(logIn(PHONE, "oldpass1")));
		started(logIn(PHONE, "newpass2"), GestureEditActivity.class);
	}

	@Test
	public void tradePasswordIsSetWithSmsCodeAndResetAfterSmsVerification() throws Exception {
		member(PHONE, "pass1234", true);
		MySatefy security = open(MySatefy.class);
		click(security, R.id.rela_transaction);
		// From account security the trade-password screen opens in reset mode with the phone
		// already filled in.
		SetupPasswordActivity setup = open(SetupPasswordActivity.class, started(security, SetupPasswordActivity.class));
		assertEquals("重置交易密码", text(setup, R.id.text_titleID));
		assertEquals(PHONE, text(setup, R.id.edit_mStripond_Setup));
		type(setup, R.id.activity_main_edittextxgSetup, captcha());
		type(setup, R.id.edit_code_Setup, smsCode(setup, R.id.text_VerificationcodeSetup, PHONE));
		type(setup, R.id.edit_new_Setup, "123456");
		click(setup, R.id.button_register_Setup);
		// txpwd_status becomes "1" once the server accepts. later(2) then lets the screen's
		// delayed finish run.
		until(() -> "1".equals(prefs().getString("txpwd_status", "")));
		later(2);
		assertTrue(setup.isFinishing());

		SettingActivtiy settings = open(SettingActivtiy.class);
		click(settings, R.id.lookfor_changepassword);
		// This entry first verifies the phone by SMS, then passes it on in "UserPhone" to the
		// reset screen.
		RegisterVerificationActivity check = open(RegisterVerificationActivity.class,
				started(settings, RegisterVerificationActivity.class));
		type(check, R.id.edit_moblie, PHONE);
		type(check, R.id.edit_ycode, smsCode(check, R.id.text_clicked, PHONE));
		click(check, R.id.btnKen);
		Intent next = started(check, LookforSetupActivity.class);
		assertEquals(PHONE, next.getStringExtra("UserPhone"));
		LookforSetupActivity reset = open(LookforSetupActivity.class, next);
		type(reset, R.id.edit_Lookforold, "654321");
		// clickForToast clicks and returns the toast that follows.
		assertEquals("提现密码重置成功", clickForToast(reset, R.id.button_Lookfor));
	}

	@Test
	public void realNameCheckStoresTheIdAndTheScreensStopAskingForIt() throws Exception {
		member(PHONE, "pass1234", true);
		SettingActivtiy settings = open(SettingActivtiy.class);
		assertEquals("点我认证", text(settings, R.id.click_me));
		click(settings, R.id.rela_authentication);
		AuthenticationActivity auth = open(AuthenticationActivity.class, started(settings, AuthenticationActivity.class));
		assertEquals("实名认证", text(auth, R.id.tet_topTitle));
		type(auth, R.id.edit_zname, "张三");
		// Typed with a lower-case x. The stored value ends in X, so the check upper-cases the
		// number.
		type(auth, R.id.edit_pswIdcard, "11010519491231002x");
		click(auth, R.id.btn_renz);
		// mem_rz_status turns "1" on success while the popup is still shown; later(3) lets it
		// close and finish the screen.
		until(() -> "1".equals(prefs().getString("mem_rz_status", "")));
		assertEquals("11010519491231002X", prefs().getString("mem_idcard", ""));
		assertTrue(popup().isShowing());
		later(3);
		assertTrue(auth.isFinishing());

		assertEquals("已认证", text(open(SettingActivtiy.class), R.id.click_me));
		HomeHeadActivity head = open(HomeHeadActivity.class);
		// The profile shows only the first three and last four characters of the ID, with stars
		// between.
		assertEquals("110********002X", text(head, R.id.text_yrezheng));
		click(head, R.id.rela_authentica);
		// Once verified, tapping the authentication row starts nothing.
		assertNull(shadowOf(head).getNextStartedActivity());
	}

	@Test
	public void settingsShowInviteCodeOpenPasswordScreensCheckForUpdatesAndLogOut() throws Exception {
		member(PHONE, "pass1234", true);
		SettingActivtiy settings = open(SettingActivtiy.class);
		// The "?" default keeps an absent invite code from matching an empty text view.
		assertEquals(prefs().getString("mem_invite_code", "?"), text(settings, R.id.img_right_code));
		click(settings, R.id.rela_changepassword);
		started(settings, ChangePasswordActivity.class);
		click(settings, R.id.setting_changepassword);
		// This entry reaches RegisterVerificationActivity with "SetUppassword" in its
		// "setting_changepassword" extra.
		assertEquals("SetUppassword", started(settings, RegisterVerificationActivity.class)
				.getStringExtra("setting_changepassword"));
		assertEquals("当前版本是最新版。", clickForToast(settings, R.id.lookfor_version));

		// Log-out asks for confirmation in a popup. Confirming clears account and token, starts
		// MainActivity and finishes settings.
		click(settings, R.id.btn_tuichu);
		assertTrue(popup().isShowing());
		popup().getContentView().findViewById(R.id.tvv_tuichu).performClick();
		started(settings, MainActivity.class);
		assertEquals("", prefs().getString("mem_account", ""));
		assertEquals("", prefs().getString("token", ""));
		assertTrue(settings.isFinishing());
	}

	/**
	 * Native graphics gives bitmaps real pixels, which the avatar colour checks read.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profileShowsMaskedDataChangesTheAvatarShowsTheInviteQrCodeAndLogsOut() throws Exception {
		// The token is kept to ask the server for the profile directly near the end.
		String token = member(PHONE, "pass1234", true);
		HomeHeadActivity head = open(HomeHeadActivity.class);
		assertEquals("138****8001", text(head, R.id.Telephone));
		assertEquals("未认证", text(head, R.id.text_yrezheng));
		ImageView avatar = head.findViewById(R.id.imgeback_portrait);
		// The avatar is loaded once its centre pixel differs both from this placeholder pixel and
		// from 0, which pixel() returns for no bitmap.
		int placeholder = BitmapFactory.decodeResource(head.getResources(), R.drawable.headimage).getPixel(32, 32);
		until(() -> pixel(avatar) != placeholder && pixel(avatar) != 0);

		click(head, R.id.imgeback_portrait);
		popup().getContentView().findViewById(R.id.btn_take_photo).performClick();
		// A null class accepts any started intent. The camera request names its output file in
		// EXTRA_OUTPUT; the test writes a red picture there and returns RESULT_OK, and the screen
		// then starts a crop on that URI.
		Intent camera = started(head, null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		photo(new File(shot.getPath()), Color.RED);
		shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(shot, started(head, null).getData());

		click(head, R.id.imgeback_portrait);
		popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = started(head, null);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery path returns the picked file's URI as result data, the screen crops it, and
		// the crop result carries the bitmap in "data".
		File picked = photo(new File(head.getCacheDir(), "picked.png"), Color.BLUE);
		shadowOf(head).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = started(head, null);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
		shadowOf(head).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeStream(new FileInputStream(picked))));
		// A blue centre (blue > 200, red < 50) shows that the cropped gallery picture, not the
		// earlier red shot, is on the avatar. The server's profile reply then gives a head picture
		// path ending in "v=1".
		until(() -> Color.blue(pixel(avatar)) > 200 && Color.red(pixel(avatar)) < 50);
		assertTrue(new JSONObject(RequestNode.HonmepageHeadRequest(PHONE, token)).getJSONObject("data")
				.getString("mem_headpic_path").endsWith("v=1"));

		click(head, R.id.rela_code);
		// The code image is set after the popup appears, so the test polls first for the view and
		// then for its drawable.
		until(() -> popup().getContentView().findViewById(R.id.imageview_code) != null);
		View code = popup().getContentView();
		assertEquals(prefs().getString("mem_invite_code", "?"), ((TextView) code.findViewById(R.id.button_yam)).getText().toString());
		until(() -> ((ImageView) code.findViewById(R.id.imageview_code)).getDrawable() != null);

		// Log-out from the profile leads to HomePageActivity, not MainActivity as it does from
		// settings.
		click(head, R.id.relative_exit);
		popup().getContentView().findViewById(R.id.tvv_tuichu).performClick();
		started(head, HomePageActivity.class);
		assertEquals("", prefs().getString("mem_account", ""));
		assertEquals("", prefs().getString("token", ""));
	}

	/** The centre pixel of the picture an image view shows, 0 when it shows none. */
	private static int pixel(ImageView view) {
		// Any drawable that is not a BitmapDrawable, including none, gives 0, which callers read
		// as no picture yet.
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// For the 200x200 test pictures this reads (100, 100).
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** An image file such as a camera or gallery gives: one colour. */
	private static File photo(File file, int color) throws Exception {
		// Every pixel gets the one colour, so any pixel the screen later reads, such as the
		// centre, has it.
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// Creates the parent directories, since the camera output path may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so decoding gives back the exact colour the avatar checks compare
			// against.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void logInStoresTheSessionAndAsksForAGestureOnlyWhenNoneIsStored() throws Exception {
		member(PHONE, "pass1234", false);
		LoginActivity login = logIn(PHONE, "pass1234");
		started(login, GestureEditActivity.class);
		// With no gesture stored for the account, log-in asks for one and opens the editor.
		assertEquals("请您设置手势密码", toast());
		assertEquals(PHONE, prefs().getString("mem_account", ""));
		assertFalse(prefs().getString("token", "").isEmpty());
		assertEquals("0", prefs().getString("mem_rz_status", ""));
		assertEquals("0", prefs().getString("txpwd_status", ""));
		assertFalse(prefs().getString("mem_invite_code", "").isEmpty());
		// A new member's log-in node reports a bank count of "0".
		assertEquals("0", UserInfoManager.getInstance().mLoginNode.get(0).getMem_count_bank());
		assertTrue(login.isFinishing());

		GestureNode gesture = new GestureNode();
		gesture.setMem_account(PHONE);
		gesture.setGesture("1478");
		GlobApplication.mDBMgr.InsertUserInfo(gesture);
		// With a gesture stored for PHONE and mstrMyID set to "2", logging in again goes to
		// HomePageActivity instead of gesture setup.
		UserInfoManager.getInstance().mstrMyID = "2";
		started(logIn(PHONE, "pass1234"), HomePageActivity.class);
	}
}
