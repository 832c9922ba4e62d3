/*
 * Shows the system-announcement list: a ViewPager holds one notice fragment, and this activity is
 * passed to that fragment as its MessageIntent callback. When the fragment reports a selected
 * message whose type matches UserInfoManager's announcement type, the id is stored in that
 * singleton and MessageGGActivity replaces this screen. The top back image and the hardware back
 * key both start HomePageActivity and finish this activity instead of popping the back stack.
 */
package com.quavirex.haoyi.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.fragment.MymessageSystemNoticeFragment;
import com.quavirex.haoyi.adapter.HomepageMessagePagerAdapter;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.inc.MessageIntent;

import java.util.ArrayList;

/**
 * 系统公告首页
 */
public class HomeXtActivity extends RootBaseActivity implements
        View.OnClickListener, MessageIntent {

    /**
     * 上下文（Activity）
     */
    private static Context mcontext = null;

    /**
     * 返回按钮
     */
    private ImageView ImageBack;
    /**
     * 标题
     */
    private TextView mtetTitle;
    private ViewPager mMessagePager = null;

    private ArrayList<Fragment> fragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activtiy_homext, "", false, true);

        // Stored in a static field so the click and key handlers can build intents from it; it is
        // overwritten on every onCreate.
        mcontext = this;

        initDate();
    }

    /**
     *初始化
     */
    private void initDate() {
        ImageBack = (ImageView) findViewById(R.id.img_topBack);
        //添加点击事件
        ImageBack.setOnClickListener(this);
        mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
        mtetTitle.setText("系统公告");
        mMessagePager = (ViewPager) findViewById(R.id.homepage_m);

        fragmentList = new ArrayList<Fragment>();
        // 消息通知fragment
        MymessageSystemNoticeFragment msf = new MymessageSystemNoticeFragment();
        // Registers this activity as the callback, so a tap on a notice inside the fragment
        // arrives in jumpMessageIntent below.
        msf.setMessageIntent(this);
        fragmentList.add(msf);

        // The list holds only the one fragment, so the pager has a single page.
        mMessagePager.setAdapter(new HomepageMessagePagerAdapter(
                getSupportFragmentManager(), fragmentList));
    }

    /**
     * 跳转详情
     * @param type_MessageContent 消息类型
     * @param message_id   消息id
     */
    @Override
    public void jumpMessageIntent(String type_MessageContent, String message_id) {

        // A null type is ignored, and so is any type other than the announcement type; in both
        // cases this screen stays open.
        if (type_MessageContent != null) {

            if (type_MessageContent.equals(UserInfoManager.getInstance().MESSAGE_GG)) {
                Intent intent = new Intent(HomeXtActivity.this,
                        MessageGGActivity.class);
                // The id is passed through the shared singleton, not an intent extra;
                // MessageGGActivity reads select_message_id in its request thread, so it must be
                // set before that screen starts.
                UserInfoManager.getInstance().select_message_id = message_id;
                startActivity(intent);
                finish();
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_topBack:
                Intent intent = new Intent(mcontext, HomePageActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 按下实体返回键返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        // Back is consumed (true is returned) after HomePageActivity is opened; every other key
        // goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            Intent intent = new Intent(mcontext, HomePageActivity.class);
            startActivity(intent);
            finish();
            flag = true;
        } else {

            flag = super.onKeyDown(keyCode, event);

        }
        return flag;
    }
}
