/*
 * Shows the user's total assets from a stored preference value and sends taps to detail screens:
 * the holdings list, or an earnings screen for 1, 3, 6 or 12 months. The chosen month count is not
 * put in the intent. It is written to UserInfoManager's select_month_num just before
 * MyCaseMonthActivity starts, so that shared field carries the choice. Back taps and the back key
 * start MyActivity and never call finish, so this screen stays underneath.
 */
package com.quavirex.haoyi.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;

/**
 * 我的资产界面
 */
public class MyCaseActivity extends RootBaseActivity implements View.OnClickListener {

    /*
     *输出打印Log
     */
    private static final String TAG="MyCaseActivity";

    /**
     * 共享参数
     */
    private SharedPreferences mSharedPreferences;

    /**
     * 上下文
     */
    public static Context mcontext = null;

    /**
     * 返回按钮
     */
    private ImageView _bt_back;

    /**
     * 右侧部分
     */
    private ImageView _bt_right;

    /**
     * 顶部标题栏
     */
    private TextView _title;
    /**
     * 返回按钮
     */
    private LinearLayout layout_back;
    /**
     * 总资产
     */
    private TextView tv_my_case_all;
    /**
     * 我的标的
     */
    private RelativeLayout layout_case_newbiao;
    /**
     * 月份下面的layout
     */
    private RelativeLayout case_month_1;
    /**
     * 月份下面的layout
     */
    private RelativeLayout case_month_3;
    /**
     * 月份下面的layout
     */
    private RelativeLayout case_month_6;
    /**
     * 月份下面的layout
     */
    private RelativeLayout case_month_12;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_my_case, "", false, true);
        // The preferences must be loaded before initView, because initView reads mem_assets from
        // them.
        mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
        //初始化View
        initView();
        // Same base-class menu reset and selection as in onNewIntent below.
        ResetItems();
        SelectItem(3);
    }

    /**
     * 方法描述：初始化View
     */
    private void initView() {
        //返回按钮
        layout_back = (LinearLayout)findViewById(R.id.layout_back);
        layout_back.setBackgroundColor(getResources().getColor(android.R.color.white));
        layout_back.setOnClickListener(this);

        _bt_back = (ImageView)findViewById(R.id.img_Back);
        _bt_back.setOnClickListener(this);
        _bt_back.setBackgroundResource(R.drawable.bt_back);

        _bt_right = (ImageView)findViewById(R.id.img_right);
        _bt_right.setVisibility(View.GONE);

        _title = (TextView)findViewById(R.id.tv_title);
        _title.setText(R.string.my_info_zhichan);
        //总资产
        tv_my_case_all = (TextView)findViewById(R.id.tv_my_case_all);
        // The stored text is shown as is, with no formatting. If nothing is stored, the label is
        // empty.
        tv_my_case_all.setText(mSharedPreferences.getString("mem_assets", ""));
        //跳转到我的标的
        layout_case_newbiao = (RelativeLayout)findViewById(R.id.layout_case_newbiao);
        layout_case_newbiao.setOnClickListener(this);
        //跳转到一个月收益界面
        case_month_1 = (RelativeLayout)findViewById(R.id.case_month_1);
        case_month_1.setOnClickListener(this);
        //跳转到三个月收益界面
        case_month_3 = (RelativeLayout)findViewById(R.id.case_month_3);
        case_month_3.setOnClickListener(this);
        //跳转到6个月收益界面
        case_month_6 = (RelativeLayout)findViewById(R.id.case_month_6);
        case_month_6.setOnClickListener(this);
        //跳转到12个月收益界面
        case_month_12 = (RelativeLayout)findViewById(R.id.case_month_12);
        case_month_12.setOnClickListener(this);

    }

    /**
     * 方法描述：当Activity重新打开时执行，重置并选中底部菜单项
     * @param intent
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ResetItems();
        SelectItem(3);
    }

    @Override
    public void onClick(View v) {
        Bundle mbundle = new Bundle();
        switch (v.getId()) {
            case R.id.layout_case_newbiao://跳转到我的标的界面
                Intent mMyCaseNewBiaoActivity =  new Intent(this,MyCaseNewBiaoActivity.class);
                startActivity(mMyCaseNewBiaoActivity);
                break;
            case R.id.case_month_1://跳转到一个月收益界面
                Intent mMyCaseMonthActivity_1 =  new Intent(this,MyCaseMonthActivity.class);
                // The month count is set on the shared singleton before startActivity, so it is
                // already in place when the next screen starts. Each month row sets it the same
                // way.
                UserInfoManager.getInstance().select_month_num="1";
                startActivity(mMyCaseMonthActivity_1);
                break;
            case R.id.case_month_3://跳转到3个月收益界面
                Intent mMyCaseMonthActivity_3 =  new Intent(this,MyCaseMonthActivity.class);
                UserInfoManager.getInstance().select_month_num="3";
                startActivity(mMyCaseMonthActivity_3);
                break;
            case R.id.case_month_6://跳转到6个月收益界面
                Intent mMyCaseMonthActivity_6=  new Intent(this,MyCaseMonthActivity.class);
                UserInfoManager.getInstance().select_month_num="6";
                startActivity(mMyCaseMonthActivity_6);
                break;
            case R.id.case_month_12://跳转到12个月收益界面
                Intent mMyCaseMonthActivity_12 =  new Intent(this,MyCaseMonthActivity.class);
                UserInfoManager.getInstance().select_month_num="12";
                startActivity(mMyCaseMonthActivity_12);
                break;
            // The back layout and the back image both start MyActivity without finishing this
            // screen.
            case R.id.layout_back://返回按钮跳到我的主界面
                Intent mmMyActivity =  new Intent(this,MyActivity.class);
                startActivity(mmMyActivity);
                break;
            case R.id.img_Back://返回按钮跳到我的主界面
                Intent mMyActivity =  new Intent(this,MyActivity.class);
                startActivity(mMyActivity);
                break;
            default:
                break;

        }

    }

    /**
     * 方法描述：按下返回键时跳到我的主界面
     * @param keyCode
     * @param event
     * @return boolean
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default finish never happens and each press
        // starts MyActivity again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mMyActivity =  new Intent(this,MyActivity.class);
            startActivity(mMyActivity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
