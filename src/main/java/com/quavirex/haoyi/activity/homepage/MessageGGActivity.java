/*
 * Shows one system announcement in full. onCreate reads the shared preferences, builds the views,
 * shows a progress dialog and starts a background thread. That thread copies the saved token and
 * account into UserInfoManager, requests the announcement whose id is in select_message_id, and
 * hands the raw reply to mHandler on the main thread. mHandler closes the dialog and, on code 200,
 * fills the date, title and content views. The "HomeId" extra decides where back leads: "1"
 * returns to HomePageActivity, and any other value or none returns to the announcement list.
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
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MessageGGNode;
import com.quavirex.haoyi.node.RequestNode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 系统公告详情页面
 */
public class MessageGGActivity extends RootBaseActivity implements
        View.OnClickListener {
    /**
     * Log用
     */
    private static final String TAG = "MessageGGActivity";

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

    private LinearLayout mPicLayout;
    /**
     * 标题
     */
    private TextView mtetTitle;
    /**
     * 日期
     */
    private TextView tv_message_date;
    /**
     * 消息标题
     */
    private TextView tv_message_title;
    /**
     * 消息内容
     */
    private TextView vt_message_content;
    /**
     * 阅读状态
     */
    private TextView tv_read_status;
    private TextView _title;
    /**
     * 进度条
     */
    private ProgressDialog mProgressDialog;

    /**
     * 图片
     */
    private ImageView img_message_pic;

    /**
     * Comes from the "HomeId" extra and is null when that extra is absent; both back handlers
     * compare it with "1".
     */
    private String homeId;
    //本地缓存用
    private SharedPreferences mSharedPreferences;
    /**
     * 图片过程
     */
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_message_gg, "", false, true);

        // Must be assigned before initView, because the request thread started there reads the
        // token and mem_account from it.
        mSharedPreferences = GlobApplication.getInstance()
                .getSharedPreferences();
        mcontext = this;
        initView();
        // 底部图标初始化
        ResetItems();
        // The base class's ResetItems and SelectItem pick item index 3 here, and onNewIntent
        // repeats the pair so a reused instance shows the same selection.
        SelectItem(3);
    }


    private void initView() {
        homeId = getIntent().getStringExtra("HomeId");

        // 返回按钮
        _bt_back = (ImageView) findViewById(R.id.img_topBack);
        _bt_back.setOnClickListener(this);
        // 标题
        mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
        mtetTitle.setText("详情");
        // 日期
        tv_message_date = (TextView) findViewById(R.id.tv_message_datess);
        // 消息标题
        tv_message_title = (TextView) findViewById(R.id.tv_message_titless);
        // 消息内容
        vt_message_content = (TextView) findViewById(R.id.vt_message_contentdd);
        // 阅读状态
        tv_read_status = (TextView) findViewById(R.id.tv_read_statusssd);

        mImageLoader = ImageLoader.getInstance();
        // The dialog is shown before the request starts, and every branch of mHandler dismisses
        // it, so it stays up until some reply arrives.
        mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");

        myGGMessageAction();

    }


    /**
     * 网络请求
     *
     */
    private void myGGMessageAction() {

        new Thread(new Runnable() {
            @Override
            public void run() {


                // Runs off the main thread. Missing preferences default to empty strings, and
                // these are still written into UserInfoManager before the request.
                String Mem_TOKEN = mSharedPreferences.getString("token", "");
                String Mem_account = mSharedPreferences.getString(
                        "mem_account", "");

                UserInfoManager.getInstance().TOKEN = Mem_TOKEN;
                UserInfoManager.getInstance().ACCOUNT = Mem_account;
                //获取公告ID
                String str_messge_id = UserInfoManager.getInstance().select_message_id;

                // Blocking call; its result goes unchanged into msg.obj, where the handler tells
                // null, empty and other replies apart.
                String strRet = RequestNode.MessageGGRequest(str_messge_id);
                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                // mHandler was built on the main thread while this activity was constructed, so
                // handleMessage runs on the UI thread where the views may be touched.
                mHandler.sendMessage(message);

            }
        }).start();

    }

    /**
     * Three outcomes: a null obj shows the network-error toast, an empty string shows the
     * request-failed toast, and anything else is parsed as a MessageGGNode. Only code 200 changes
     * the views; any other code closes the dialog and leaves the views blank with no toast.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                mProgressDialog.dismiss();
                Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
            } else {
                //判断是否为空
                if (!msg.obj.equals("")) {
                    //Gson解析
                    Gson gson = new Gson();
                    String result = msg.obj.toString();
                    // The dialog closes before parsing, so it is already gone whatever fromJson
                    // does with the reply.
                    mProgressDialog.dismiss();
                    MessageGGNode mMessageGGNode = gson.fromJson(result,
                            MessageGGNode.class);

                    // Example: a reply with code 200 puts getData()'s date, title and content into
                    // the three text views; a reply with code 500 changes nothing on screen.
                    if (mMessageGGNode.getCode() == 200) {

                        //系统公告日期
                        tv_message_date.setText(mMessageGGNode.getData()
                                .getMessage_date());
                        // 系统公告标题
                        tv_message_title.setText(mMessageGGNode.getData()
                                .getMessage_title());
                        // 系统公告内容
                        vt_message_content.setText(mMessageGGNode.getData()
                                .getMessage_content());

                    }
                } else {
                    mProgressDialog.dismiss();
                    Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();

                }

            }

        }
    };


    /**
     * 图片展示
     *
     * @param str_url
     */
    protected void MsgFindPic(String str_url) {
        try {

            // The image loader fetches asynchronously into img_message_pic with the options field;
            // an exception thrown by this call is printed and not rethrown.
            mImageLoader.displayImage(str_url, img_message_pic, options);

            img_message_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An existing instance brought forward by a new intent reselects item index 3; homeId and
        // the content are not reloaded here.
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

                // "1".equals is null-safe, so a missing extra falls to the else branch and opens
                // HomeXtActivity.
                if ("1".equals(homeId)) {
                    Intent intent = new Intent(mcontext,
                            HomePageActivity.class);
                    startActivity(intent);
                    finish();
                } else {

                    Intent intent = new Intent(mcontext, HomeXtActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;

        }

    }

    /**
     * 按下实体返回键返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        // Routes exactly like the top back button and returns true, so the base class never
        // handles the back key here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if ("1".equals(homeId)) {
                Intent intent = new Intent(mcontext,
                        HomePageActivity.class);
                startActivity(intent);
                finish();
            } else {

                Intent intent = new Intent(mcontext, HomeXtActivity.class);
                startActivity(intent);
                finish();
            }
            flag = true;
        } else {

            flag = super.onKeyDown(keyCode, event);

        }
        return flag;
    }

}
