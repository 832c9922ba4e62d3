/*
 * Runs the start and home area through the app's screens under Robolectric against StubServer. It
 * covers the home page's banners, tiles, notice line and head icons, the tab bar and back-to-exit,
 * daily sign-in, links to server pages and the page script bridge, the notice detail, the discover
 * tab, and the update check. It also covers how network failures, refused logins and error pages
 * are reported. logIn registers a member, saves the session and keeps the token that later URLs
 * are checked against. The private helpers find the carousel pager, compare drawables by constant
 * state, wait for popups and prompts, check started intents, call bridge methods by reflection and
 * run the main looper for a set time.
 */
package com.quavirex.haoyi.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavirex.haoyi.Screens;
import com.quavirex.haoyi.activity.LoginActivity;
import com.quavirex.haoyi.activity.RegisteredActivity;
import com.quavirex.haoyi.activity.found.FindActivity;
import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.my.MyActivity;
import com.quavirex.haoyi.activity.my.MyCardbagActivity;
import com.quavirex.haoyi.activity.my.MyLoginActivity;
import com.quavirex.haoyi.activity.product.ProductActivity;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.util.HttpUtil;
import com.quavirex.haoyi.util.ToastUtil;
import com.talronix.haoyi.R;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start and the home area through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeAreaTest extends Screens {
    /**
     * Every page URL checked here starts with this host.
     */
    private static final String HOST = "http://wap.lending-app.example";
    private static final String PHONE = "13800000007";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by logIn and used in the expected URLs; null until a test logs in.
     */
    private String token;

    @Before
    public void setUp() {
        waits(15, Duration.ofMillis(50));
    }

    /**
     * Logged in, home shows three server banners in madver order, all four tiles with pictures,
     * the first notice title, the member's sign-in and notice icons, and a head picture other than
     * the default headimage. With no banners published, a new home shows the advertisement
     * background on the carousel instead.
     */
    @Test
    public void startShowsServerBannersTilesFirstNoticeAndHeadIcons() {
        logIn();
        HomePageActivity home = home();
        // Waits for both the bottom tile's picture and the member's notice icon, so the tile and
        // head replies are both in before the rest is checked.
        until(() -> tile(home, R.id.Image_bottom).getDrawable() != null
                && isArt(home.findViewById(R.id.img_right), R.drawable.home_nav_icon_notice02));
        ViewPager pager = pager(home);
        assertEquals(3, pager.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        // madver is static state filled from the banner reply, read here for the titles in order.
        UserInfoManager.madver.forEach(a -> titles.add(a.getLink_title()));
        assertEquals(Arrays.asList("新手专享", "邀请好友", "安全保障"), titles);
        for (int id : new int[] {R.id.Image_left, R.id.Image_middle, R.id.Image_below}) {
            assertNotNull(tile(home, id).getDrawable());
        }
        assertEquals(ImageView.ScaleType.CENTER_CROP, tile(home, R.id.Image_middle).getScaleType());
        assertEquals("平台系统升级公告", text(home, R.id.tet_messsgg));
        assertTrue(isArt(home.findViewById(R.id.tv_ownedhome), R.drawable.home_signin_have));
        // The head picture comes by its own download, so it is waited for rather than asserted at
        // once.
        until(() -> !isArt(tile(home, R.id.img_back).getDrawable(), R.drawable.headimage));

        // An empty array leaves no banners, so the fixed advertisement art must show.
        StubServer.publish("link_banners", "[]");
        HomePageActivity bare = home();
        until(() -> isArt(bare.findViewById(R.id.chanp_advpageff), R.drawable.advertisement));
    }

    /**
     * homePage on home starts nothing; the other tabs start their screens and finish home. The
     * more tab goes to MyLoginActivity while logged out and to MyActivity once logged in. The
     * first back press shows a toast and keeps the screen. The second calls System.exit, which the
     * SecurityManager turns into an exception so the test survives and can check that every
     * tracked screen is finishing.
     */
    @Test
    public void tabBarSwitchesScreensByTheFlagsAndBackTwiceExits() {
        HomePageActivity home = home();
        home.findViewById(R.id.homePage).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertStarted(home, R.id.chanping, ProductActivity.class);
        // Leaving home by a tab finishes home.
        assertTrue(home.isFinishing());
        assertStarted(home, R.id.mycaifu, FindActivity.class);
        assertStarted(home, R.id.gengduo, MyLoginActivity.class);
        assertStarted(home, R.id.homePage, HomePageActivity.class);
        // From here on the more tab must know the member.
        logIn();
        assertStarted(home(), R.id.gengduo, MyActivity.class);

        HomePageActivity last = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so only exit is stopped; the old manager is put back
        // in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // second is set only after the first press has passed without exiting, so an exit on the
        // first press fails the check in the catch.
        boolean second = false;
        try {
            last.dispatchKeyEvent(back);
            assertEquals("再按一次退出程序", toast());
            assertTrue(!last.isFinishing());
            second = true;
            last.dispatchKeyEvent(back);
            // Reached only if the second press returns without calling exit.
            fail("the second back press exits");
        } catch (SecurityException exit) {
            assertTrue("exits on the second press", second);
        } finally {
            System.setSecurityManager(before);
        }
        // Every screen in mActivityList must have been finished before the exit.
        for (Activity a : RootBaseActivity.mActivityList) {
            assertTrue(a.isFinishing());
        }
    }

    /**
     * The first sign-in shows a popup with day 1 and switches the sign-in art; a second tap the
     * same day only toasts. After StubServer moves a day on, a fresh home's sign-in shows day 2,
     * continuing the streak.
     */
    @Test
    public void dailySignInShowsTheStreakOnceADay() {
        logIn();
        // headedHome makes sure the sign-in state is known before the tap.
        HomePageActivity home = headedHome();
        home.findViewById(R.id.rela_bottomfirst).performClick();
        PopupWindow popup = waitForPopup();
        assertEquals("1", ((TextView) popup.getContentView().findViewById(R.id.text_day)).getText().toString());
        assertTrue(isArt(home.findViewById(R.id.tv_ownedhome), R.drawable.home_have));
        // imageRiaght closes the popup before the second tap.
        popup.getContentView().findViewById(R.id.imageRiaght).performClick();
        home.findViewById(R.id.rela_bottomfirst).performClick();
        until(() -> "今日已签到".equals(toast()));

        StubServer.advanceDays(1);
        HomePageActivity tomorrow = headedHome();
        tomorrow.findViewById(R.id.rela_bottomfirst).performClick();
        // A new popup object must appear, not the earlier one still lingering.
        until(() -> popup() != popup);
        assertEquals("2", ((TextView) waitForPopup().getContentView().findViewById(R.id.text_day)).getText().toString());
    }

    /**
     * Links that need a member get mem_account and mem_token appended, and banner and tile links
     * also get app_sign=1; the register tile gets no query at all. The skipObject bridge then
     * jumps from a web page into the app: to card purchase with the amount, the card bag with the
     * page's URL, products, and registration, after which the page is finishing.
     */
    @Test
    public void bannersTilesLinksAndQuestionOpenServerPagesAndThePageBridgeJumpsIntoTheApp() throws Exception {
        logIn();
        // The query a logged-in member's links carry, built from this test's token.
        String member = "?mem_account=" + PHONE + "&mem_token=" + token;
        HomePageActivity home = loadedHome();
        ViewPager pager = pager(home);
        // Pager children are tagged with their link, so the invite banner is found by its tag
        // rather than its position among the pages the pager keeps.
        pager.setCurrentItem(1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ((HOST + "/page/banner_invite").equals(pager.getChildAt(i).getTag())) {
                pager.getChildAt(i).performClick();
            }
        }
        assertPage(home, HOST + "/page/banner_invite" + member + "&app_sign=1");
        home.findViewById(R.id.Image_left).performClick();
        assertPage(home, HOST + "/page/act_gold" + member + "&app_sign=1");
        home.findViewById(R.id.Image_below).performClick();
        assertPage(home, HOST + "/page/act_register");
        home.findViewById(R.id.reals_jxj).performClick();
        assertPage(home, HOST + "/page/bottom_invite" + member);
        home.findViewById(R.id.relahayitou).performClick();
        // relahayitou fetches its page address first (getPlay_hyt.do fails it in another test), so
        // its start is waited for.
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertPage(home, HOST + "/page/play_hyt");

        Intent open = new Intent(app, FoundProbleomActivity.class).putExtra("LoadUrl", HOST + "/page/play_hyt");
        FoundProbleomActivity page = open(FoundProbleomActivity.class, open);
        android.webkit.WebView web = page.findViewById(R.id.webview);
        assertEquals(HOST + "/page/play_hyt", shadowOf(web).getLastLoadedUrl());
        // The bridge is registered on the WebView under skipObject, the name page scripts use.
        Object bridge = shadowOf(web).getJavascriptInterface("skipObject");
        // The amount 100 must reach the purchase screen as Mstmoney.
        callFromPage(bridge, "skipCardBuy", "7", "100");
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(HomePayconActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("100", buy.getStringExtra("Mstmoney"));
        callFromPage(bridge, "skipGgCard", "1");
        // The card bag receives the page's own URL as LoadUrl.
        assertEquals(HOST + "/page/play_hyt", startedNow(page, MyCardbagActivity.class).getStringExtra("LoadUrl"));
        callFromPage(bridge, "skipProduct", "2");
        startedNow(page, ProductActivity.class);
        callFromPage(bridge, "skipRegister", "4");
        startedNow(page, RegisteredActivity.class);
        assertTrue(page.isFinishing());
    }

    /**
     * The notice line opens MessageGGActivity with HomeId 1 for the first notice, and the detail
     * fetched by that id shows its title and content.
     */
    @Test
    public void noticeLineOpensThatNoticesDetail() {
        HomePageActivity home = loadedHome();
        home.findViewById(R.id.tet_messsgg).performClick();
        Intent detail = startedNow(home, MessageGGActivity.class);
        assertEquals("1", detail.getStringExtra("HomeId"));
        MessageGGActivity notice = open(MessageGGActivity.class, detail);
        until(() -> text(notice, R.id.tv_message_titless).length() > 0);
        assertEquals("平台系统升级公告", text(notice, R.id.tv_message_titless));
        assertTrue(text(notice, R.id.vt_message_contentdd).startsWith("平台将于5月3日"));
    }

    /**
     * Discover lists three server items over a two-page carousel. The first item opens its page
     * without a member. The second sends a logged-out user to login, and once logged in opens with
     * the member query and app_sign=1.
     */
    @Test
    public void discoverTabShowsServerItemsThatOpenTheirPages() {
        HomePageActivity home = home();
        home.findViewById(R.id.mycaifu).performClick();
        FindActivity find = open(FindActivity.class, startedNow(home, FindActivity.class));
        ListView list = find.findViewById(R.id.list);
        until(() -> list.getAdapter().getCount() == 3);
        assertEquals(2, pager(find).getAdapter().getCount());
        // getView builds a row straight from the adapter, since performItemClick needs a row view
        // and its position.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("理财课堂", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertPage(find, HOST + "/page/find_school");
        View lottery = list.getAdapter().getView(1, null, list);
        list.performItemClick(lottery, 1, 1);
        startedNow(find, LoginActivity.class);
        logIn();
        // The same row view is clicked again, so login state is read at click time, not when the
        // row was built.
        list.performItemClick(lottery, 1, 1);
        assertPage(find, HOST + "/page/find_lottery?mem_account=" + PHONE + "&mem_token=" + token + "&app_sign=1");
    }

    /**
     * The check runs when checkdate is before today and then records today; a server version that
     * is no higher gives no prompt. After 2.0 is published, a home the same day still gives none,
     * because checkdate is already today. Only once checkdate is set back does the prompt show.
     * Confirming on Wi-Fi saves the download and starts an installer intent for the file.
     */
    @Test
    public void updateCheckOffersAHigherVersionOncePerDayAndHandsTheDownloadToTheInstaller() throws Exception {
        SharedPreferences upgrade = app.getSharedPreferences("cbt_upgrade_setting", Context.MODE_PRIVATE);
        // Dates in the yyyy-MM-dd form the preferences hold; yesterday is now minus 24 hours.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        // With checkdate yesterday, the first home does run the check.
        upgrade.edit().putString("checkdate", yesterday).putString("updatedate", yesterday).commit();
        loadedHome();
        until(() -> today.equals(upgrade.getString("checkdate", "")));
        // idle keeps the looper running for 500 ms, so a late prompt would have shown before the
        // null check.
        idle(500);
        assertNull(prompt());

        StubServer.publish("version", "{\"appType\":\"1\",\"maxVersionNumber\":\"2.0\",\"filePath\":\"/download/app.apk\"}");
        // checkdate is today now, so this home must skip the check even with 2.0 on the server.
        loadedHome();
        idle(1000);
        assertNull(prompt());

        // Setting only checkdate back is enough to bring the prompt.
        upgrade.edit().putString("checkdate", yesterday).commit();
        HomePageActivity home = loadedHome();
        until(() -> prompt() != null);
        AlertDialog prompt = prompt();
        assertEquals("版本更新", shadowOf(prompt).getTitle().toString());
        assertTrue(shadowOf(prompt).getMessage().toString().contains("2.0"));
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on Wi-Fi: no mobile-data prompt
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the saved file; its bytes must equal what a direct GET of the same
        // URL returns, so the whole download was written.
        byte[] saved = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertEquals(HttpUtil.doGet(HOST + "/download/app.apk", null), new String(saved, StandardCharsets.UTF_8));
    }

    /**
     * Points the proxy port at a port that was just closed, so requests fail to connect. Home then
     * falls back to its default tile art and toasts a network error, and so does sign-in. Once the
     * server is back, the stale token saved here gets the login-expired toast on home and on
     * sign-in.
     */
    @Test
    public void networkFailureAndRefusedRepliesAreShown() throws Exception {
        int closed;
        // Binding port 0 gets a free port; closing the socket leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        prefs().edit().putString("mem_account", PHONE).putString("token", "stale").commit();
        System.setProperty("http.proxyPort", Integer.toString(closed));
        try {
            HomePageActivity home = home();
            until(() -> isArt(home.findViewById(R.id.Image_left), R.drawable.home_img_activity01));
            assertEquals("网络异常！", toast());
            home.findViewById(R.id.rela_bottomfirst).performClick();
            // Reset so that the wait sees a new toast from the tap, not the one left from loading.
            ShadowToast.reset();
            until(() -> "网络异常！".equals(toast()));
        } finally {
            // Restarts the server whether or not the checks above pass, so the steps after it can
            // reach it.
            StubServer.start();
        }
        HomePageActivity refused = home();
        // The server refuses the stale token, which shows as the login-expired toast.
        until(() -> "登录已失效，请重新登录".equals(toast()));
        ShadowToast.reset();
        refused.findViewById(R.id.rela_bottomfirst).performClick();
        until(() -> "登录已失效，请重新登录".equals(toast()));
    }

    /**
     * Logged out, the head, message icon, sign-in, left tile, bottom invite and rela_hjx all lead
     * to login. The register tile still opens its page, as it needs no member.
     */
    @Test
    public void loggedOutMembersAreSentToLogin() {
        HomePageActivity home = loadedHome();
        for (int id : new int[] {R.id.img_back, R.id.img_right, R.id.rela_bottomfirst, R.id.Image_left, R.id.reals_jxj}) {
            home.findViewById(id).performClick();
            startedNow(home, LoginActivity.class);
        }
        home.findViewById(R.id.rela_hjx).performClick();
        startedNow(home, LoginActivity.class);
        home.findViewById(R.id.Image_below).performClick();
        assertPage(home, HOST + "/page/act_register");
        // No further start may be pending after the checks above.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * A home that is paused while its user logs in must know the member after restart. With only
     * one bottom link published, taps on reals_jxj and rela_hjx start nothing. Failed head and
     * logo replies toast and hide the loading image. An HTML body in place of the order reply
     * toasts and leaves the next button disabled.
     */
    @Test
    public void aMemberWhoLogsInFromHomeIsKnownThereAndMissingTilesOrRepliesBreakNothing() {
        ActivityController<HomePageActivity> screen = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = screen.get();
        home.findViewById(R.id.img_back).performClick();
        startedNow(home, LoginActivity.class);
        // Paused and stopped but not destroyed, so the same screen is resumed after logIn.
        screen.pause().stop();
        logIn();
        screen.restart().start().resume();
        home.findViewById(R.id.img_back).performClick();
        startedNow(home, HomeHeadActivity.class);

        // Only one bottom link, so the two tiles tapped below have no link and must start nothing.
        StubServer.publish("link_bottom3", "[{\"link_url\": \"/page/bottom_about\", \"link_title\": \"关于我们\", \"islog\": \"0\"}]");
        HomePageActivity few = loadedHome();
        few.findViewById(R.id.reals_jxj).performClick();
        few.findViewById(R.id.rela_hjx).performClick();
        assertNull(shadowOf(few).getNextStartedActivity());

        StubServer.fault("getHead.do", 500, "", 0);
        StubServer.fault("setMyLogo.do", 500, "", 0);
        HomeHeadActivity head = open(HomeHeadActivity.class);
        until(() -> "请求失败！".equals(toast()));
        assertEquals(View.GONE, loading());
        upload(head);

        Intent buy = new Intent(app, HomePayconActivity.class).putExtra("Mstmoney", "10.00");
        HomePayconActivity order = open(HomePayconActivity.class, buy);
        // With a normal reply the order screen enables its next button, the contrast for the
        // failed order below.
        until(() -> order.findViewById(R.id.button_nextsfs).isEnabled());
        StubServer.fault("mairuSubmit_mairucard", 200, "<html>error</html>", 0);
        ShadowToast.reset();
        HomePayconActivity noOrder = open(HomePayconActivity.class, buy);
        until(() -> "请求失败！".equals(toast()));
        assertTrue(!noOrder.findViewById(R.id.button_nextsfs).isEnabled());
    }

    /**
     * A 500 on the banner reply toasts and closes the progress dialog. With HTML error pages on
     * seven endpoints, a logged-in home shows exactly three toasts, and the sign-in and question
     * taps each toast. On the profile screen, the head load, the code row and the upload all toast
     * and hide the loading image.
     */
    @Test
    public void errorPagesInPlaceOfRepliesAreFailedRequestsOnHomeAndProfile() throws Exception {
        StubServer.fault("getBannerAndActivities.do", 500, "", 0);
        HomePageActivity empty = home();
        until(() -> "请求失败！".equals(toast()));
        // mProgressDialog is read by reflection; it must be closed after the failure.
        assertTrue(!((ProgressDialog) ReflectionHelpers.getField(empty, "mProgressDialog")).isShowing());

        logIn();
        for (String endpoint : Arrays.asList("getBannerAndActivities.do", "getMessageGg.do", "getHead.do", "editSign.do",
                "getPlay_hyt.do", "getEwm.do", "setMyLogo.do")) {
            StubServer.fault(endpoint, 200, "<html>error</html>", 0);
        }
        ShadowToast.reset();
        HomePageActivity home = home();
        // Exactly three toasts come from home's own loading under these error pages.
        until(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(!((ProgressDialog) ReflectionHelpers.getField(home, "mProgressDialog")).isShowing());
        for (int id : new int[] {R.id.rela_bottomfirst, R.id.relahayitou}) {
            ShadowToast.reset();
            home.findViewById(id).performClick();
            until(() -> "请求失败！".equals(toast()));
        }
        ShadowToast.reset();
        HomeHeadActivity head = open(HomeHeadActivity.class);
        until(() -> "请求失败！".equals(toast()));
        assertEquals(View.GONE, loading());
        ShadowToast.reset();
        head.findViewById(R.id.rela_code).performClick();
        until(() -> "请求失败！".equals(toast()));
        upload(head);
    }

    /** Hands the profile screen a cropped picture, whose upload the server fails: said so, and the loading is gone. */
    private static void upload(HomeHeadActivity head) {
        // Only the crop intent this starts is used; its result is fed back below.
        head.startPhotoZoom(Uri.fromFile(new File(head.getCacheDir(), "picked.png")));
        Intent crop = shadowOf(head).getNextStartedActivity();
        ShadowToast.reset();
        // The result carries a 200 by 200 bitmap under data with RESULT_OK, which triggers the
        // upload.
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        until(() -> "请求失败！".equals(toast()));
        assertEquals(View.GONE, loading());
    }

    private static int loading() {
        // ToastUtil keeps the loading image in a static field; GONE means loading has ended.
        return ((View) ReflectionHelpers.getStaticField(ToastUtil.class, "mImgview")).getVisibility();
    }

    private void logIn() {
        JsonObject data = register(PHONE, "123456", "");
        // Kept so that later URL checks can include this token.
        token = data.get("token").getAsString();
        session(data, "mem_account", "token");
    }

    private HomePageActivity home() {
        return open(HomePageActivity.class);
    }

    /** A home screen whose banner, tile and notice replies are in. */
    private HomePageActivity loadedHome() {
        HomePageActivity home = home();
        // An adapter on the banner pager and a filled notice line mean home's replies are in.
        until(() -> pager(home).getAdapter() != null && text(home, R.id.tet_messsgg).length() > 0);
        return home;
    }

    /** Loaded, and the member's head reply (sign-in state) has arrived, so it can't land after a tap. */
    private HomePageActivity headedHome() {
        HomePageActivity home = loadedHome();
        // sign_status stays empty until the head reply sets it.
        until(() -> !"".equals(ReflectionHelpers.getField(home, "sign_status")));
        return home;
    }

    private static ViewPager pager(Activity screen) {
        // The pager is the first child of chanp_advpageff's first child, the same layout as
        // YearActivity's carousel.
        ViewGroup carousel = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.chanp_advpageff)).getChildAt(0);
        return (ViewPager) carousel.getChildAt(0);
    }

    private static ImageView tile(Activity screen, int id) {
        return (ImageView) screen.findViewById(id);
    }

    private boolean isArt(View view, int drawable) {
        return isArt(view.getBackground(), drawable);
    }

    private boolean isArt(android.graphics.drawable.Drawable shown, int drawable) {
        // A null drawable never matches; drawables from one resource share a ConstantState.
        return shown != null && shown.getConstantState() == app.getDrawable(drawable).getConstantState();
    }

    /** The prompt showing, if any (progress dialogs aside). */
    private static AlertDialog prompt() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert dialog counts only while it is showing; a ProgressDialog, itself an
        // AlertDialog, is ignored.
        return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? null : dialog;
    }

    private static PopupWindow waitForPopup() {
        // popup() is read again on each poll, since a new popup may replace the last.
        until(() -> popup() != null && popup().isShowing());
        return popup();
    }

    private static void assertStarted(Activity from, int tab, Class<?> screen) {
        from.findViewById(tab).performClick();
        // Fails unless that screen was started by the tab click.
        startedNow(from, screen);
    }

    private static void assertPage(Activity from, String url) {
        assertEquals(url, startedNow(from, FoundProbleomActivity.class).getStringExtra("LoadUrl"));
    }

    /** Calls a bridge method as a page's script does: only methods marked @JavascriptInterface are reachable. */
    private static void callFromPage(Object bridge, String name, String... args) throws Exception {
        // getMethods covers public methods, inherited ones too; the first with the name is used,
        // so overloads are not told apart.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                // A method without the annotation fails the test even though reflection could call
                // it.
                assertTrue(name + " is reachable from page scripts", method.isAnnotationPresent(JavascriptInterface.class));
                method.setAccessible(true);
                // Arguments pass as strings, as they would from page script.
                method.invoke(bridge, (Object[]) args);
                return;
            }
        }
        // Reached only when no public method has the name.
        fail("no bridge method " + name);
    }

    private static void idle(long millis) {
        // Loops on wall time: each turn runs 50 ms of looper time and sleeps 50 ms, so replies on
        // other threads can land and post. 500 ms is about ten turns.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // An interruption ends the wait with a failure instead of running on.
            throw new IllegalStateException(e);
        }
    }
}
