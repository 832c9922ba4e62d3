/*
 * Shows the year tab of a month/season/year account picker, with its rate, a banner carousel
 * loaded from the server, and a buy button. initDate reads every account's rates and numbers from
 * the launching Intent, shows the year rate and starts the first banner request. MainHonmepage
 * runs that request on a new thread and posts the reply to mHandler, which parses it on the main
 * thread, closes the progress dialog and refresh indicator, and fills the carousel through Adv.
 * Pull-to-refresh in either direction repeats the same request, and clicks switch tabs, open the
 * details screen, or lead to login or purchase.
 */
package com.quavirex.haoyi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.Advers;
import com.quavirex.haoyi.node.MainhomeNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.PullToRefreshView;
import com.quavirex.haoyi.util.ViewPagerLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 年账户
 */
public class YearActivity extends RootBaseActivity implements View.OnClickListener,
        ViewPagerLayout.OnViewPageClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private Context mcontext;
    private LinearLayout mseason, mapril,myear,mlinearbottomyear;
    private TextView mtetNumber;
    private Button mbtnBuy;
    private List<Advers> mAders;
    private ProgressDialog mProgressDialog;
    /**
     * Static, so every instance of this activity shares it; it holds the banner count of the
     * latest successful reply. A count of 0 switches the carousel area to a fixed placeholder
     * image.
     */
    private static int miThinglen = 0;
    private String PicUrl;
    /**
     * These values are only held to be forwarded. The season tab gets all eight and the details
     * screen gets the two year values, so the tabs can pass the same figures back and forth.
     */
    private String PIClink,mQuarter3_rate,mQuarter6_rate,mQuarter9_rate,mQuarter3Number,mQuarter6Number,mQuarter9Number,mYearRate,mYearNumber;
    private SharedPreferences mSharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_year, "", false, false);
        mcontext = this;
        mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
        // initView must run first, because initDate writes to mtetNumber and starts a request
        // whose reply calls back into mRefreshView.
        initView();
        initDate();
        ResetItems();
        SelectItem(0);
    }
    /**
     * Set in initView. mHandler calls its refresh-complete methods for every reply, including the
     * first load, which no pull started.
     */
    PullToRefreshView mRefreshView;
    private void initView() {
        mRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);

        mbtnBuy = (Button) findViewById(R.id.text_year_buy);
        mbtnBuy.setOnClickListener(this);

        mapril = (LinearLayout) findViewById(R.id.april);
        mseason = (LinearLayout) findViewById(R.id.season);
        myear = (LinearLayout) findViewById(R.id.year);
        mapril.setOnClickListener(this);
        mseason.setOnClickListener(this);
        myear.setOnClickListener(this);

        TextView textYear=(TextView) findViewById(R.id.text_year);
        textYear.setTextColor(Color.parseColor("#FF6801"));

        mlinearbottomyear = (LinearLayout) findViewById(R.id.linear_bottom_year);
        mlinearbottomyear.setOnClickListener(this);

        mtetNumber=(TextView) findViewById(R.id.text_number);
    }

    private void initDate() {
        mQuarter3_rate = getIntent().getStringExtra("quarter_Month3_account_rate");
        mQuarter6_rate = getIntent().getStringExtra("quarter_Month6_account_rate");
        mQuarter9_rate= getIntent().getStringExtra("quarter_Month9_account_rate");

        mQuarter3Number= getIntent().getStringExtra("quarter_Month3_account_number");
        mQuarter6Number= getIntent().getStringExtra("quarter_Month6_account_number");
        mQuarter9Number= getIntent().getStringExtra("quarter_Month9_account_number");

        mYearRate= getIntent().getStringExtra("year_account_rate");
        mYearNumber= getIntent().getStringExtra("year_account_number");

        // text_number shows the year rate, not the year number.
        mtetNumber.setText(mYearRate);
        //加载请求数据
        mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
        // The first load is sent as a header refresh, so its reply goes through the same branch as
        // a pull from the top.
        MainHonmepage(NEWSMY_NEWSMYPAGE_HEADREFRESH);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ResetItems();
        SelectItem(0);
    }

    /**
     * Sent as Message.what by MainHonmepage; in mHandler they pick the branch, and the two
     * branches differ only in which indicator of mRefreshView they close.
     */
    final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
    final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
    /**
     * Built on the main thread while the activity is constructed, so the no-argument Handler binds
     * to the main looper. handleMessage can therefore touch views and show toasts.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NEWSMY_NEWSMYPAGE_HEADREFRESH:
                    mRefreshView.onHeaderRefreshComplete();
                    // A null reply is reported as a network error and a "" reply as a failed
                    // request. Every path dismisses the progress dialog, so the first-load spinner
                    // cannot stay up.
                    if (msg.obj == null) {
                        Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    } else if (!msg.obj.equals("")) {
                        Gson gson = new Gson();
                        String result = msg.obj.toString();
                        MainhomeNode mMainhomeNode;
                        try {
                            // Malformed JSON becomes null here instead of an exception, so it
                            // falls into the failure toast below.
                            mMainhomeNode = gson.fromJson(result, MainhomeNode.class);
                        } catch (JsonSyntaxException e) {
                            mMainhomeNode = null;
                        }
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // Code 200 with data is success; a reply that is not JSON or lacks data is a
                        // failed request. Any other code shows the server message instead.
                        if (mMainhomeNode == null || mMainhomeNode.getCode() == 200 && mMainhomeNode.getData() == null) {
                            Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                        } else if (mMainhomeNode.getCode() == 200) {
                            // For example, a reply with three link_banners builds three carousel
                            // pages and sets miThinglen to 3. An empty list builds no pages, and
                            // the placeholder background is set instead.
                            Adv(mMainhomeNode.getData().getLink_banners());
                            miThinglen = mMainhomeNode.getData().getLink_banners().size();
                            if (miThinglen == 0) {
                                findViewById(R.id.chanpy_advpage).setBackgroundResource(R.drawable.advertisement);
                            }
                        } else {
                            Toast.makeText(mcontext, mMainhomeNode.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
                    // Handled the same way as the header case; pulling from the bottom reloads the
                    // same banners and does not fetch further items.
                    mRefreshView.onFooterRefreshComplete();
                    if (msg.obj == null) {
                        Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    } else if (!msg.obj.equals("")) {
                        Gson gson = new Gson();
                        String result = msg.obj.toString();
                        MainhomeNode mMainhomeNode;
                        try {
                            mMainhomeNode = gson.fromJson(result, MainhomeNode.class);
                        } catch (JsonSyntaxException e) {
                            mMainhomeNode = null;
                        }
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        if (mMainhomeNode == null || mMainhomeNode.getCode() == 200 && mMainhomeNode.getData() == null) {
                            Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                        } else if (mMainhomeNode.getCode() == 200) {
                            Adv(mMainhomeNode.getData().getLink_banners());
                            miThinglen = mMainhomeNode.getData().getLink_banners().size();
                            if (miThinglen == 0) {
                                findViewById(R.id.chanpy_advpage).setBackgroundResource(R.drawable.advertisement);
                            }
                        } else {
                            Toast.makeText(mcontext, mMainhomeNode.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * The worker thread fetches the home reply (banners) and posts it with the refresh type in
     * what. The UI work happens in mHandler.
     */
    void MainHonmepage(final int iRefreshType) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = iRefreshType;
                // This runs on the worker thread, off the main thread. The return value goes
                // unchanged into obj, and mHandler sorts null, "" and JSON replies apart.
                message.obj = RequestNode.HonmepageRequest();
                mHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The month tab gets no extras. This screen is finished so that tabs replace each
            // other instead of stacking.
            case R.id.april://月
                Intent mintent = new Intent(mcontext, MainActivity.class);
                startActivity(mintent);
                finish();
                break;
            case R.id.season://季
                Intent intentseason = new Intent(mcontext, SeasonActivity.class);
                // The season tab receives every rate and number, including the year ones it needs
                // to open this tab again.
                intentseason.putExtra("quarter_Month3_account_rate",mQuarter3_rate);
                intentseason.putExtra("quarter_Month6_account_rate",mQuarter6_rate);
                intentseason.putExtra("quarter_Month9_account_rate",mQuarter9_rate);
                intentseason.putExtra("quarter_Month3_account_number",mQuarter3Number);
                intentseason.putExtra("quarter_Month6_account_number",mQuarter6Number);
                intentseason.putExtra("quarter_Month9_account_number",mQuarter9Number);
                intentseason.putExtra("year_account_rate",mYearRate);
                intentseason.putExtra("year_account_number",mYearNumber);
                startActivity(intentseason);
                finish();
                break;
            case R.id.linear_bottom_year:
                // Unlike the tab switches, this screen is not finished, so pressing Back on the
                // details screen returns here.
                Intent intentother = new Intent(mcontext,YMyDetailsActivity.class);
                intentother.putExtra("year_account_rate",mYearRate);
                intentother.putExtra("year_account_number",mYearNumber);
                startActivity(intentother);
                break;
            case R.id.text_year_buy:
                // Missing keys read as "", so only a user with neither an invite code nor an
                // account is sent to login. Either value alone opens BuyActivity with the year
                // label.
                String Mem_invite_code=mSharedPreferences.getString("mem_invite_code","");
                String Mem_account=mSharedPreferences.getString("mem_account","");
                if("".equals(Mem_invite_code)&&"".equals(Mem_account)){
                    Intent intent=new Intent(mcontext,LoginActivity.class);
                    startActivity(intent);
                }else{
                    String mstrText_yuezh = "年账户" ;
                    Intent intent = new Intent(mcontext,BuyActivity.class);
                    intent.putExtra("Text_yuezh", mstrText_yuezh);
                    // The product's account type, coded as MainActivity's "1" (1 month): 12 months "4".
                    intent.putExtra("AccountType", "4");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public void Adv(List<Advers> AdvList) {
        ViewPagerLayout viewPager = (ViewPagerLayout) this.findViewById(R.id.chanpy_advpage);
        try {
            viewPager.SetDotInfo(R.drawable.normal, R.drawable.focused);
            List<ViewPagerLayout.ViewPagerItem> pagerItemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();

            for (int i = 0; i < AdvList.size(); i++) {
                // ViewPagerItem is an inner class, so each item needs an enclosing ViewPagerLayout
                // instance. A new one is built per item only for that purpose; the pages
                // themselves are added to viewPager.
                ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
                // Tag holds the banner's link URL. It comes back as the tag argument of
                // OnViewPageClick, which opens it.
                item.Tag = AdvList.get(i).getLink_url();
                item.strImgSrc = AdvList.get(i).getLink_pic_path();
                pagerItemList.add(item);
            }

            viewPager.AddItem(pagerItemList);
            viewPager.SetAutoChange(3000);
            viewPager.SetOnViewPageClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        MainHonmepage(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        MainHonmepage(NEWSMY_NEWSMYPAGE_HEADREFRESH);
    }

    @Override
    public void OnViewPageClick(Object tag, String title, String Ioslog) {
        // tag is the String URL stored in Adv. ACTION_VIEW hands it to whichever app the system
        // chooses for that URI, such as a browser.
        Intent browserIntent = new Intent("android.intent.action.VIEW",
                Uri.parse((String) tag));
        startActivity(browserIntent);
    }
}
