/*
 * Shows one web page in a ProgressWebView under a title bar whose back button walks the page
 * history. onCreate configures the view through initViewD, then loads the "LoadUrl" extra. The
 * view's callback appends each reported title to titles and keeps mstrLoadUrl at the latest URL.
 * The hardware back key and the back image both call goBack and pop a title, finishing the
 * activity once only one title is left. Page script reaches the SkipObject bridge as "skipObject",
 * whose methods open other screens when passed their own fixed code, usually forwarding the latest
 * URL and closing this one.
 */
package com.quavirex.haoyi.activity.found;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.RegisteredActivity;
import com.quavirex.haoyi.activity.homepage.HomePayconActivity;
import com.quavirex.haoyi.activity.my.MyCardBag2_1Activity;
import com.quavirex.haoyi.activity.my.MyCardbagActivity;
import com.quavirex.haoyi.activity.product.ProductActivity;
import com.quavirex.haoyi.activity.reciver.ProgressWebView;
import com.quavirex.haoyi.application.UserInfoManager;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses only the lint warning for setJavaScriptEnabled, which both view setup methods call.
 */
@SuppressLint("SetJavaScriptEnabled")
public class FoundProbleomActivity extends Activity implements View.OnClickListener {

    private LinearLayout mRootLayout;
    private RelativeLayout mRLTopBar;
    private FrameLayout mframe;
    private ImageView mImgback;
    private TextView mtet_topTitle;
    private ProgressWebView webView;
    /**
     * Static so the bridge and the back handlers can reach the activity; onCreate sets it, so it
     * always refers to the most recently created instance.
     */
    private static Context mContext;
    private LinearLayout ll;
    /**
     * Used as a stack of page titles in the order the web view reported them, with the last entry
     * on screen. Going back removes the last entry and shows the one before it, so [A, B, C]
     * becomes [A, B] with B shown.
     */
    private List<String> titles = new ArrayList<String>();

    /**
     * Height of the top bar in pixels; only initView's code-built layout reads it.
     */
    private int mTopBarHeight = 90;
    /**
     * Starts as the "LoadUrl" extra and is overwritten with each URL the web view reports, so the
     * bridge forwards the page currently shown rather than the first one.
     */
    private String mstrLoadUrl;
    private String mstrTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_geduo_pingpai);
        mContext = this;
        // Clears the URL string shared through UserInfoManager every time this screen is created.
        UserInfoManager.getInstance().mstrURLS = "";
        mframe = (FrameLayout) findViewById(R.id.frame);
        mframe.setOnClickListener(this);
        mImgback = (ImageView) findViewById(R.id.img_topBack);
        mImgback.setOnClickListener(this);
        mtet_topTitle = (TextView) findViewById(R.id.tet_topTitle);

        webView = (ProgressWebView) findViewById(R.id.webview);
        // Settings and the bridge must be in place before loadUrl below, so that the first page
        // already runs with JavaScript enabled and can see skipObject.
        initViewD();

        Intent getintent = getIntent();
        mstrLoadUrl = getintent.getStringExtra("LoadUrl");
        webView.setOnWebCallBack(new ProgressWebView.OnWebCallBack() {

            @Override
            public void getTitle(String title) {
                titles.add(title);
                mstrTitle = title;
                mtet_topTitle.setText(title);
            }

            @Override
            public void getUrl(String url) {
                mstrLoadUrl = url;
            }
        });

        Log.i("FoundProblemActivity", "url:" + mstrLoadUrl);
        // The check skips loading only for an empty string; any other value from the extra is
        // passed to loadUrl.
        if (!"".equals(mstrLoadUrl)) {
            this.webView.loadUrl(mstrLoadUrl);
        }
    }

    /**
     * Configures the web view inflated from the layout: it registers the bridge, turns on
     * JavaScript, DOM storage and zoom, and prefers cached content.
     */
    private void initViewD() {
        WebSettings webSettings = this.webView.getSettings();
        this.webView.addJavascriptInterface(new SkipObject(), "skipObject");
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportMultipleWindows(true);
        // LOAD_CACHE_ELSE_NETWORK shows a cached copy even when it has expired, and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setDomStorageEnabled(true);

        this.webView.requestFocus();
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Builds the same screen in code: a vertical root holding a white top bar of mTopBarHeight
     * pixels with the back image and title, followed by a new web view. It replaces the content
     * view and the view fields that onCreate took from the XML layout.
     */
    private void initView() {
        mRootLayout = new LinearLayout(getApplicationContext());
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params01 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setContentView(mRootLayout, params01);


        mRLTopBar = new RelativeLayout(getApplicationContext());
        mRLTopBar.setId(0x2000);
        mRLTopBar.setBackgroundColor(Color.WHITE);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, mTopBarHeight);
        mRootLayout.addView(mRLTopBar, params);


        mImgback = new ImageView(getApplicationContext());
        mImgback.setId(0x2001);
        mImgback.setBackgroundResource(R.drawable.bt_back);
        LayoutParams params1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.leftMargin = 15;
        mRLTopBar.addView(mImgback, params1);

        mtet_topTitle = new TextView(getApplicationContext());
        mtet_topTitle.setId(0x2002);
        mtet_topTitle.setGravity(Gravity.CENTER);
        mtet_topTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mtet_topTitle.setTextColor(Color.BLACK);
        LayoutParams params2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.topMargin = 20;
        mRLTopBar.addView(mtet_topTitle, params2);

        ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);

        webView = new ProgressWebView(getApplicationContext());

        webView.addJavascriptInterface(new SkipObject(), "skipObject");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportMultipleWindows(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        ll.addView(webView);
        mRootLayout.addView(ll);
    }

    @Override
    public void onClick(View v) {
        // Only the back image does anything here; clicks on the frame fall through to default.
        switch (v.getId()) {
            case R.id.img_topBack:
                // goBack runs before the title is popped, and the activity finishes when only one
                // title remains, whether or not the web view had history to go back to.
                webView.goBack();
                if (titles.size() > 1) {
                    titles.remove(titles.size() - 1);
                    mtet_topTitle.setText(titles.get(titles.size() - 1));
                } else {
                    ((Activity) mContext).finish();
                }


            default:
                break;
        }
    }

    // Reflectively points the old WebView's static config callback at the given WindowManager.
    public void setConfigCallback(WindowManager windowManager) {
        try {
            // Follows the declared field types from WebView down to the static sConfigCallback.
            // Each getDeclaredField throws when the field is absent, and the catch below then ends
            // the method without any change.
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);

            // A null static means no callback instance exists, so there is nothing to redirect.
            if (null == configCallback) {

                return;
            }

            // Looks up mWindowManager on the callback's own class and stores the given manager on
            // that instance.
            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bSuperDown = false;
        // The key is consumed only when the page has history; otherwise it goes to Activity's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            if (titles.size() > 1) {
                titles.remove(titles.size() - 1);
                mtet_topTitle.setText(titles.get(titles.size() - 1));
            } else {
                ((Activity) mContext).finish();
            }
            bSuperDown = true;
        } else {
            bSuperDown = super.onKeyDown(keyCode, event);
        }
        return bSuperDown;
    }

    @Override
    public void onDestroy() {
        // Only requests a garbage collection before teardown; the VM may ignore the request.
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the UMeng share SDK so that share flows started from this screen
        // receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Page script calls these methods as skipObject.name(id). Each one acts only when given its
     * own fixed code, so any other value does nothing.
     */
    private final class SkipObject {
        @JavascriptInterface
        public void skipShare(String mstrID) {
        }

        @JavascriptInterface
        public void skipGgCard(String mstrID) {
            // Code "1" opens the card bag screen with the latest page URL and closes this one.
            if (mstrID.equals("1")) {
                Intent intent = new Intent(mContext, MyCardbagActivity.class);
                intent.putExtra("LoadUrl", mstrLoadUrl);
                startActivity(intent);
                ((Activity) mContext).finish();
            }
        }

        @JavascriptInterface
        public void skipRegister(String mstrID) {
            if (mstrID.equals("4")) {
                // Code "4" clears and destroys the web view before leaving, so no code in this
                // activity may touch webView after this call.
                webView.clearView();
                webView.destroy();
                Intent intent = new Intent(mContext, RegisteredActivity.class);
                intent.putExtra("LoadUrl", mstrLoadUrl);
                startActivity(intent);
                ((Activity) mContext).finish();
            }
        }

        @JavascriptInterface
        public void skipProduct(String mstrID) {
            // Codes "2" here and "6" below both open ProductActivity without extras.
            if (mstrID.equals("2")) {
                Intent intent = new Intent(mContext, ProductActivity.class);
                startActivity(intent);
                ((Activity) mContext).finish();
            }
        }

        @JavascriptInterface
        public void skipZpCard(String mstrID) {
            if (mstrID.equals("3")) {
                Intent intent = new Intent(mContext, MyCardBag2_1Activity.class);
                intent.putExtra("LoadUrl", mstrLoadUrl);
                startActivity(intent);
                ((Activity) mContext).finish();
            }
        }

        @JavascriptInterface
        public void skipProductDetailDay7(String mstrID) {
            if (mstrID.equals("6")) {
                Intent intent = new Intent(mContext, ProductActivity.class);
                startActivity(intent);
                ((Activity) mContext).finish();
            }
        }

        @JavascriptInterface
        public void skipCardBuy(String mstrID, String mstrMoney) {
            // Code "7" passes the amount as "Mstmoney". Unlike the other methods it keeps this
            // screen open, so the user comes back to the page.
            if (mstrID.equals("7")) {
                Intent intent = new Intent(mContext, HomePayconActivity.class);
                intent.putExtra("Mstmoney", mstrMoney);
                startActivity(intent);
            }
        }
    }
}
