/*
 * Shows one personal message in full, text only. onCreate builds the views, shows a progress
 * dialog and starts a thread that copies the saved token and account into UserInfoManager and
 * requests the message whose id is in select_message_id. mHandler gets the raw reply on the main
 * thread and, for a parseable reply with code 200, fills the date, title and content views. Back,
 * by button or key, writes 1 to UserInfoManager.getid and reopens HomeMessageActivity, finishing
 * this screen.
 */
package com.quavirex.haoyi.activity.homepage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MessageMYNode;
import com.quavirex.haoyi.node.RequestNode;

/**
 * 我的消息详情页面
 */
public class MessageMYActivity extends RootBaseActivity implements
        View.OnClickListener {
    /**
     * Log用
     */
    private static final String TAG = "MessageMYActivity";

    /**
     * 上下文（Activity）
     */
    Context mcontext;

    /**
     * 返回按钮
     */
    private ImageView _bt_back;
    /**
     * 右边按钮
     */
    private ImageView _bt_right;

    /**
     * 底部图标
     */
    private LinearLayout _home_tab_layout;

    /**
     * 标题
     */
    private TextView mtetTitle;
    /**
     * 日期
     */
    private TextView tv_message_date;
    private TextView tv_message_title;
    private TextView vt_message_content;
    private TextView tv_read_status;

    /**
     * 进度条
     */
    private ProgressDialog mProgressDialog;


    private  SharedPreferences mSharedPreferences ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_message_my, "", false, true);

        // Must be assigned before initView, because the request thread started there reads the
        // token and mem_account from it.
        mSharedPreferences=GlobApplication.getInstance().getSharedPreferences();
        mcontext = this;
        initView();
        // 底部图标初始化
        ResetItems();
        // The base class's ResetItems and SelectItem pick item index 3, and onNewIntent repeats
        // the pair for a reused instance.
        SelectItem(3);
    }

    private void initView() {
        // 返回按钮
        _bt_back = (ImageView) findViewById(R.id.img_topBack);
        _bt_back.setOnClickListener(this);

        // 标题
        mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
        mtetTitle.setText("详情");

        tv_message_date = (TextView) findViewById(R.id.tv_message_datexx);
        tv_message_title = (TextView) findViewById(R.id.tv_message_titlexx);
        vt_message_content = (TextView) findViewById(R.id.vt_message_contentxx);
        tv_read_status = (TextView) findViewById(R.id.tv_read_statusxx);

        // Shown before the request starts; each branch of mHandler dismisses it when it is not
        // null, so it stays up until a reply of any kind arrives.
        mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
        MyMessageAction();
    }

    /**
     * 网络请求
     * 
     */
    private void MyMessageAction() {

        new Thread(new Runnable() {
            @Override
            public void run() {



                // Runs off the main thread. Missing preferences default to empty strings, which
                // are still written into UserInfoManager before the request.
                String Mem_TOKEN = mSharedPreferences.getString("token", "");
                String Mem_account = mSharedPreferences.getString(
                        "mem_account", "");

                UserInfoManager.getInstance().TOKEN = Mem_TOKEN;
                UserInfoManager.getInstance().ACCOUNT = Mem_account;
                //获取ID
                String str_messge_id = UserInfoManager.getInstance().select_message_id;

                // Only the id is passed as an argument; the token and account were written to
                // UserInfoManager just before.
                String strRet = RequestNode.MessageMYRequest(str_messge_id);
                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                // mHandler was built on the main thread while the activity was constructed, so the
                // reply is handled where views may be changed.
                mHandler.sendMessage(message);

            }
        }).start();

    }

    /**
     * This is built on the main thread, so handleMessage runs there. A null obj shows a network
     * error and an empty string or a reply that isn't JSON shows a failed request. Other values are
     * parsed as JSON.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();

                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            } else {
                if (!msg.obj.equals("")){
                    //Gson解析
                    Gson gson = new Gson();
                    String result = msg.obj.toString();
                    MessageMYNode mMessageMYNode;
                    try {
                        mMessageMYNode = gson.fromJson(result, MessageMYNode.class);
                    } catch (JsonSyntaxException e) {
                        // The dialog is still showing at this point, so this catch has to dismiss
                        // it before the early return leaves the views unchanged.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only after a successful parse, so the dialog closes exactly once on
                    // this path.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // Example: code 200 fills the three text views from getData(); code 404 only
                    // closes the dialog, with no toast.
                    if (mMessageMYNode.getCode() == 200) {

                        tv_message_date.setText(mMessageMYNode.getData()
                                .getMessage_date());
                        tv_message_title.setText(mMessageMYNode.getData()
                                .getMessage_title());
                        vt_message_content.setText(mMessageMYNode.getData()
                                .getMessage_content());

                    }
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();

                }

            }

        }
    };

    // 底部图标初始化
    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance only reselects item index 3; the message is not requested again.
        super.onNewIntent(intent);
        // 底部图标初始化
        ResetItems();
        SelectItem(3);
    }


    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回按钮
        case R.id.img_topBack:
            // 1 is the value this screen leaves in getid on the way back, while the
            // activity-message screen leaves 0.
            UserInfoManager.getInstance().getid = 1;
            Intent intent = new Intent(mcontext, HomeMessageActivity.class);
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

        // Same path as the top back button; returning true keeps the base class from handling the
        // back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserInfoManager.getInstance().getid = 1;
            Intent intent = new Intent(mcontext, HomeMessageActivity.class);
            startActivity(intent);
            finish();

            flag = true;
        } else {

            flag = super.onKeyDown(keyCode, event);

        }
        return flag;
    }

}
