/*
 * Shows the account summary and case lists for the period held in
 * UserInfoManager.select_month_num. onCreate builds the views, shows a progress dialog and starts
 * a background thread that calls RequestNode.MyAssetsRequest with the stored token and account.
 * The reply is posted to mHandler on the main thread, which fills the summary texts and refills
 * three shared lists on the UserInfoManager singleton. It then builds a three-page ViewPager whose
 * fragments get this activity as their hyIntent. Tab clicks and page changes slide an underline
 * image in steps of one third of the screen width, and back actions open MyCaseActivity.
 */
package com.quavirex.haoyi.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.fragment.CaseMonthAllFragment;
import com.quavirex.haoyi.activity.fragment.CaseMonthTeQuanFragment;
import com.quavirex.haoyi.activity.fragment.CaseMonthZhiYouFragment;
import com.quavirex.haoyi.adapter.MyFragmentPagerAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.inc.hyIntent;
import com.quavirex.haoyi.node.MyCaseInfoNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.CaseUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyCaseMonthActivity extends RootBaseActivity implements View.OnClickListener, hyIntent {
    private static final String TAG = "MyCaseMonthActivity";
    /**
     * Static reference set in onCreate before the progress dialog is shown; the handler and
     * UrlToIntent use it for toasts, dialogs and intents.
     */
    public static Context mcontext = null;
    private ImageView _bt_back, _bt_right;
    private TextView _title;

    private LinearLayout layout_back;
    private ProgressDialog mProgressDialog;
    private SharedPreferences mSharedPreferences;

    private TextView tv_month_zhzc, tv_my_case_zhiyou, tv_my_case_tequan, tv_my_case_leiji;
    private TextView tv_liushui;

    private TextView mtxt_all, mtxt_zhiyou, mtxt_tequan;
    private ViewPager mpager = null;
    private ArrayList<Fragment> fragmentsList;
    private ImageView ivBottomLine;
    /**
     * Index of the selected tab (0 to 2); onPageSelected reads it to choose the animation's start
     * point and which label to recolor.
     */
    private int currIndex = 0;// 当前页卡编号
    private int offset = 0;// 动画图片偏移量
    private int bottomLineWidth;// 动画图片宽度
    /**
     * Pixel x positions of the underline for tabs 1, 2 and 3; InitWidth sets them, and they stay
     * zero until it runs.
     */
    private int position_one, position_two, position_three;

    private TextView mtv_order;

    /**
     * Number of accounts in the last successful reply; zero also covers the case where no reply
     * has been parsed yet.
     */
    public int currentItem = 0;
    private Resources resources;

    /**
     * Contract page address from the last successful reply with at least one account; UrlToIntent
     * appends the query string to it.
     */
    private String jie_kuan_url;
    private String mstrorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_my_case_month, "", false, true);

        //获得用户Token和用户id
        mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();

        // initView runs first because it finds the text views the handler writes to and empties
        // the shared lists before the request starts.
        initView();

        ResetItems();
        SelectItem(3);

        mcontext = this;
        // jumpToIntent uses this singleton field as the context for its intent.
        UserInfoManager.getInstance().MonthContext = this;
        resources = getResources();

        // Must run before any page change, because onPageSelected reads the positions computed
        // here.
        InitWidth();

        // Dismissed in the handler on every result.
        mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
        MyCaseMonthAction();
    }

    /**
     * Runs the request on a new thread so the network call stays off the main thread; the result
     * reaches the UI only through mHandler.
     */
    private void MyCaseMonthAction() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String Mem_TOKEN = mSharedPreferences.getString("token", "");
                String Mem_account = mSharedPreferences.getString("mem_account", "");
                String accountType = "1";
                // Maps the selected period to the account type the request sends, e.g. "3" gives
                // THREE_MONTH; any other value keeps the default "1".
                if (UserInfoManager.getInstance().select_month_num.equals("1")) {
                    accountType = UserInfoManager.getInstance().ONE_MONTH;
                } else if (UserInfoManager.getInstance().select_month_num.equals("3")) {
                    accountType = UserInfoManager.getInstance().THREE_MONTH;
                } else if (UserInfoManager.getInstance().select_month_num.equals("6")) {
                    accountType = UserInfoManager.getInstance().SIX_MONTH;
                } else if (UserInfoManager.getInstance().select_month_num.equals("12")) {
                    accountType = UserInfoManager.getInstance().YEAR;
                }
                // The returned string becomes message.obj unchanged, so the handler tells null,
                // empty and JSON replies apart.
                String strRet = RequestNode.MyAssetsRequest(Mem_account, Mem_TOKEN, accountType);
                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                mHandler.sendMessage(message);
            }

        }).start();
    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so it is
     * bound to the main looper and handleMessage may touch views; msg.what is not checked.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // A null result means a network error and an empty string or a reply that is not JSON
            // means a failed request. Anything else is parsed as JSON.
            if (msg.obj == null) {
                Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                initPagerViewer();
            } else {
                if (msg.obj.equals("")) {
                    Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();
                } else {
                    Gson gson = new Gson();
                    String result = msg.obj.toString();
                    MyCaseInfoNode mMyCaseInfoNode = null;
                    try {
                        mMyCaseInfoNode = gson.fromJson(result, MyCaseInfoNode.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();
                    if (mMyCaseInfoNode == null) {
                        Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
                    } else if (mMyCaseInfoNode.getCode() == 200) {
                        // Only a code of 200 counts as success; with zero accounts the summary
                        // views keep their layout values and the shared lists stay empty, which
                        // the fragments then show.
                        currentItem = mMyCaseInfoNode.getData().getMem_accounts().size();
                        if (currentItem == 0) {
                            Toast.makeText(mcontext, mcontext.getString(R.string.my_case_month_message), Toast.LENGTH_SHORT).show();
                        } else {
                            tv_month_zhzc.setText(mMyCaseInfoNode.getData().getMem_account_asset());
                            tv_my_case_zhiyou.setText(mMyCaseInfoNode.getData().getMem_account_ownCapital());
                            tv_my_case_tequan.setText(mMyCaseInfoNode.getData().getMem_privilegedPrincipal());
                            tv_my_case_leiji.setText(mMyCaseInfoNode.getData().getMem_account_profit());

                            jie_kuan_url = mMyCaseInfoNode.getData().getHetong_url();
                            // This local is separate from the field of the same name, so the field
                            // still holds the "0.00" set in initView.
                            String mstrorder = mMyCaseInfoNode.getData().getMem_account_cash();
                            mtv_order.setText("已提现：" + mstrorder + "元");

                            // Fills the shared lists before initPagerViewer below, so the new
                            // fragments see the data.
                            GetMonthInfo(mMyCaseInfoNode.getData().getMem_accounts());
                        }
                    } else {
                        Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                // Runs for every non-null result (a null result builds it above). On success it
                // runs after GetMonthInfo, so the pages are created once the shared lists are
                // filled.
                initPagerViewer();
            }
        }

    };

    /**
     * Rebuilds the three shared lists from the reply. Each entry is copied into a new CaseUtil,
     * and that one instance goes into case_list and also into case_zhiyou_list when istq is "0" or
     * case_tequan_list when istq is "1". Any other istq value appears only in case_list. Any
     * exception, such as a null istq, is caught and leaves the lists partly filled.
     */
    private void GetMonthInfo(List<CaseUtil> CaseList) {
        try {
            UserInfoManager.getInstance().case_list.clear();
            UserInfoManager.getInstance().case_zhiyou_list.clear();
            UserInfoManager.getInstance().case_tequan_list.clear();
            for (int i = 0; i < CaseList.size(); i++) {
                CaseUtil cu = new CaseUtil();
                cu.setDq_status(CaseList.get(i).getDq_status());
                cu.setEnd_date(CaseList.get(i).getEnd_date());
                cu.setAccount_id(CaseList.get(i).getAccount_id());
                cu.setIstq(CaseList.get(i).getIstq());
                cu.setPrincipal(CaseList.get(i).getPrincipal());
                cu.setRate(CaseList.get(i).getRate());
                cu.setRest_profit(CaseList.get(i).getRest_profit());
                cu.setStart_date(CaseList.get(i).getStart_date());
                cu.setZyzc(CaseList.get(i).getZyzc());
                UserInfoManager.getInstance().case_list.add(cu);
                if (CaseList.get(i).getIstq().equals("0")) {//自有
                    UserInfoManager.getInstance().case_zhiyou_list.add(cu);
                } else if (CaseList.get(i).getIstq().equals("1")) {//特权
                    UserInfoManager.getInstance().case_tequan_list.add(cu);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the underline geometry from the screen width. For a 1080-pixel screen with a
     * 100-pixel image: offset = (360 - 100) / 2 = 130, position_one = 360, position_two = 720 and
     * position_three = 1080.
     */
    private void InitWidth() {
        ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_lineQuan);
        // Reads the width set in the layout params, so the image needs a fixed width there rather
        // than a match or wrap value.
        bottomLineWidth = ivBottomLine.getLayoutParams().width;
        Log.d(TAG, "cursor imageview width=" + bottomLineWidth);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        offset = (int) ((screenW / 3.0 - bottomLineWidth) / 2);
        Log.i("MainActivity", "offset=" + offset);
        //设置动画移动距离
        position_one = (int) (screenW / 3.0);
        position_two = position_one * 2;
        position_three = position_one * 3;
    }

    /**
     * Rebuilt on every reply with a new fragment list and adapter, so it is always reset to page
     * 0; each fragment receives this activity to call jumpToIntent or UrlToIntent.
     */
    private void initPagerViewer() {
        mpager = (ViewPager) findViewById(R.id.product_month);
        fragmentsList = new ArrayList<Fragment>();
        CaseMonthAllFragment cmaf = new CaseMonthAllFragment();
        cmaf.setHyIntent(this);
        CaseMonthZhiYouFragment cmzy = new CaseMonthZhiYouFragment();
        cmzy.setHyIntent(this);
        CaseMonthTeQuanFragment cmtq = new CaseMonthTeQuanFragment();
        cmtq.setHyIntent(this);
        fragmentsList.add(cmaf);
        fragmentsList.add(cmzy);
        fragmentsList.add(cmtq);

        mpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        mpager.setCurrentItem(0);
        mpager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    private void initView() {


        layout_back = (LinearLayout) findViewById(R.id.layout_back);
        layout_back.setBackgroundColor(getResources().getColor(android.R.color.white));
        layout_back.setOnClickListener(this);
        _bt_back = (ImageView) findViewById(R.id.img_Back);
        _bt_back.setOnClickListener(this);
        _bt_back.setBackgroundResource(R.drawable.bt_back);
        _bt_right = (ImageView) findViewById(R.id.img_right);
        _bt_right.setVisibility(View.GONE);

        _title = (TextView) findViewById(R.id.tv_title);
        // The title uses the raw period number, e.g. "3" gives "3月账户".
        _title.setText(UserInfoManager.getInstance().select_month_num + "月账户");

        mtxt_all = (TextView) findViewById(R.id.tv_tab_month_all);
        mtxt_zhiyou = (TextView) findViewById(R.id.tv_tab_month_zhiyou);
        mtxt_tequan = (TextView) findViewById(R.id.tv_tab_month_tequan);
        mtxt_all.setOnClickListener(new MyOnClickListener(0));
        mtxt_zhiyou.setOnClickListener(new MyOnClickListener(1));
        mtxt_tequan.setOnClickListener(new MyOnClickListener(2));

        tv_month_zhzc = (TextView) findViewById(R.id.tv_month_zhzc);
        tv_my_case_zhiyou = (TextView) findViewById(R.id.tv_my_case_zhiyou);
        tv_my_case_tequan = (TextView) findViewById(R.id.tv_my_case_tequan);
        tv_my_case_leiji = (TextView) findViewById(R.id.tv_my_case_leiji);

        tv_liushui = (TextView) findViewById(R.id.tv_liushui);
        tv_liushui.setOnClickListener(this);

        mtv_order = (TextView) findViewById(R.id.tv_order);

        // Formats zero with two decimals, so the label reads "0.00" until a successful reply
        // replaces it.
        DecimalFormat dcmFmt = new DecimalFormat("0.00"); //保留两位小数
        mstrorder = dcmFmt.format(0.0);
        mtv_order.setText("已提现：" + mstrorder + "元");

        // Emptied here so lists left by an earlier visit are not shown while the request is
        // pending or after it fails.
        UserInfoManager.getInstance().case_list.clear();
        UserInfoManager.getInstance().case_zhiyou_list.clear();
        UserInfoManager.getInstance().case_tequan_list.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ResetItems();
        SelectItem(3);
    }

    /**
     * Each tab label gets its own instance holding its page index; selecting the page through the
     * ViewPager triggers onPageSelected, which moves the underline.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mpager.setCurrentItem(index);
        }

    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * Moves the underline from the old tab's x to the new one and swaps the label colors. For
         * example, going from page 2 to page 0 animates from position_two to 0, grays the third
         * label and highlights the first.
         */
        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        mtxt_zhiyou.setTextColor(resources.getColor(R.color.fontColor));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        mtxt_tequan.setTextColor(resources.getColor(R.color.fontColor));
                    }
                    mtxt_all.setTextColor(resources.getColor(R.color.title_colors));
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);
                        mtxt_all.setTextColor(resources.getColor(R.color.fontColor));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        mtxt_tequan.setTextColor(resources.getColor(R.color.fontColor));
                    }
                    mtxt_zhiyou.setTextColor(resources.getColor(R.color.title_colors));
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_two, 0, 0);
                        mtxt_all.setTextColor(resources.getColor(R.color.fontColor));
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                        mtxt_zhiyou.setTextColor(resources.getColor(R.color.fontColor));
                    }
                    mtxt_tequan.setTextColor(resources.getColor(R.color.title_colors));
                    break;
            }
            // Updated before the animation starts so the next change begins from this page.
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // Each move lasts 300 ms.
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
        }
    }


    @Override
    public void jumpToIntent() {
        Intent intent = new Intent(UserInfoManager.getInstance().MonthContext, MyCaseMonthZhaiQuanHeTongActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the query from the stored account and token and from select_jiekuan_id, which the
     * calling fragment is expected to have set. The values are appended as they are, with no URL
     * encoding. It then opens FoundProbleomActivity with the full address and a fixed title.
     */
    @Override
    public void UrlToIntent() {
        String Mem_TOKEN = mSharedPreferences.getString("token", "");
        String Mem_account = mSharedPreferences.getString("mem_account", "");

        String str_parm = "?mem_account=" + Mem_account;
        str_parm += "&mem_token=" + Mem_TOKEN;
        str_parm += "&account_id=" + UserInfoManager.getInstance().select_jiekuan_id;
        Intent intent = new Intent(mcontext, FoundProbleomActivity.class);
        intent.putExtra("LoadUrl", jie_kuan_url + str_parm);

        intent.putExtra("Title", "借款合同");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_Back:
                Intent intent_back = new Intent(this, MyCaseActivity.class);
                startActivity(intent_back);
                break;
            case R.id.tv_liushui:
                Intent intent = new Intent(this, MyCaseLiuShuiActivity.class);
                // Maps the period to the record type passed on: "1"→"1", "3"→"2", "6"→"3",
                // "12"→"4", and any other value gives "1".
                String type = "1";
                if (UserInfoManager.getInstance().select_month_num.equals("1")) {
                    type = "1";
                } else if (UserInfoManager.getInstance().select_month_num.equals("3")) {
                    type = "2";
                } else if (UserInfoManager.getInstance().select_month_num.equals("6")) {
                    type = "3";
                } else if (UserInfoManager.getInstance().select_month_num.equals("12")) {
                    type = "4";
                }
                // Cleared before the next activity starts so it does not show records left from
                // another period.
                UserInfoManager.getInstance().LiuShui_list.clear();
                bundle.putString("liushui_type", type);
                // The type is nested in a Bundle under the extra "bundle", so the receiver must
                // read it from there, not as a direct extra.
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.layout_back:
                Intent intent_back_bottom = new Intent(this, MyCaseActivity.class);
                startActivity(intent_back_bottom);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run; MyCaseActivity
        // is started instead, the same as the on-screen back controls.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(this, MyCaseActivity.class);
            startActivity(intent);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
