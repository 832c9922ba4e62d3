/*
 * Shows one activity message in full, with an optional picture. onCreate builds the views and the
 * image-loader options, shows a progress dialog and starts a thread that copies the saved token
 * and account into UserInfoManager. That thread requests the message whose id is in
 * select_message_id, passing the account and token too. mHandler receives the raw reply on the
 * main thread, parses it as a MessageHDNode and, on code 200, fills the text views and either
 * loads the picture or hides its layout. Back, by button or key, sets UserInfoManager.getid to 0
 * and reopens HomeMessageActivity.
 */
package com.quavirex.haoyi.activity.homepage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.quavirex.haoyi.node.MessageHDNode;
import com.quavirex.haoyi.node.RequestNode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 活动消息详情页面
 */
public class MessageHDActivity extends RootBaseActivity implements
        View.OnClickListener {
    /**
     * Log用
     */
    private static final String TAG = "MessageHDActivity";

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
     * 标题
     */
    private TextView tv_message_title;
    /**
     * 消息内容
     */
    private TextView vt_message_content;
    /**
     * 图片
     */
    private ImageView img_message_pic;
    /**
     * 阅读状态
     */
    private TextView tv_read_status;

    private TextView _title;

    /**
     * 进度条
     */
    private ProgressDialog mProgressDialog;

    private SharedPreferences mSharedPreferences;
    /**
     * 图片过程
     */
    private ImageLoader mImageLoader;
    /**
     * 图片控制
     */
    private DisplayImageOptions options;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetBodyView(R.layout.activity_message_hd, "", false, true);

        // Must be assigned before initView, because the request thread started there reads the
        // token and mem_account from it.
        mSharedPreferences = GlobApplication.getInstance()
                .getSharedPreferences();
        mcontext = this;
        initView();
        // 底部图标初始化
        ResetItems();
        // The base class's ResetItems and SelectItem pick item index 3; onNewIntent repeats the
        // pair for a reused instance.
        SelectItem(3);
    }

    private void initView() {

        // The layout that holds the picture; its visibility is set only once the reply arrives, by
        // whether message_pic is null.
        mPicLayout = (LinearLayout) findViewById(R.id.liearsssfsaak);

        // 返回按钮
        _bt_back = (ImageView) findViewById(R.id.img_topBack);
        _bt_back.setOnClickListener(this);
        // 标题
        mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
        mtetTitle.setText("详情");

        // 日期
        tv_message_date = (TextView) findViewById(R.id.tv_message_datehds);
        // 消息标题
        tv_message_title = (TextView) findViewById(R.id.tv_message_titlehddd);
        // 图片
        img_message_pic = (ImageView) findViewById(R.id.img_message_pichd);
        // 消息内容
        vt_message_content = (TextView) findViewById(R.id.vt_message_contenthd);
        // 阅读状态
        tv_read_status = (TextView) findViewById(R.id.tv_read_statushd);

        mImageLoader = ImageLoader.getInstance();
        // The same drawable is shown while loading, for an empty URI and when loading fails.
        // Images are cached in memory and on disc, decoded as RGB_565 and scaled EXACTLY, and
        // MsgFindPic uses these options.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.advertisement)
                .showImageForEmptyUri(R.drawable.advertisement)
                .showImageOnFail(R.drawable.advertisement).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // Shown before the request starts; every branch of mHandler dismisses it when it is not
        // null.
        mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
        myHDMessageAction();
    }

    /**
     * 网络请求
     */
    private void myHDMessageAction() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. Missing preferences default to empty strings, and
                // these are still written into UserInfoManager.
                String Mem_TOKEN = mSharedPreferences.getString("token", "");
                String Mem_account = mSharedPreferences.getString(
                        "mem_account", "");

                UserInfoManager.getInstance().TOKEN = Mem_TOKEN;
                UserInfoManager.getInstance().ACCOUNT = Mem_account;

                String str_messge_id = UserInfoManager.getInstance().select_message_id;
                // Unlike the announcement and my-message requests, this call also receives the
                // account and token read above.
                String strRet = RequestNode.MessageHDRequest(str_messge_id,Mem_account,Mem_TOKEN);
                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                // mHandler was built on the main thread, so the reply is handled there and the
                // views may be updated.
                mHandler.sendMessage(message);

            }
        }).start();

    }

    /**
     * This runs on the main thread. Null means a network error, an empty string or a reply that
     * isn't JSON means a failed request, and anything else is parsed. Every branch dismisses the
     * dialog if it exists.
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
                    // The dialog closes before parsing, so the JsonSyntaxException path below only
                    // has to show the toast.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    MessageHDNode mMessageHDNode;
                    // Only JsonSyntaxException is caught; the early return leaves every view as it
                    // was.
                    try {
                        mMessageHDNode = gson.fromJson(result, MessageHDNode.class);
                    } catch (JsonSyntaxException e) {
                        Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Any other code ends quietly: the dialog is already gone and no toast is
                    // shown.
                    if (mMessageHDNode.getCode() == 200) {

                        tv_message_date.setText(mMessageHDNode.getData()
                                .getMessage_date());
                        tv_message_title.setText(mMessageHDNode.getData()
                                .getMessage_title());
                        vt_message_content.setText(mMessageHDNode.getData()
                                .getMessage_content());

                        // A non-null picture string, even an empty one, shows the layout and goes
                        // to the loader, which then shows the empty-URI drawable from the options;
                        // only null hides the layout.
                        if (mMessageHDNode.getData().getMessage_pic() != null) {
                            mPicLayout.setVisibility(View.VISIBLE);
                            // 图片
                            MsgFindPic(mMessageHDNode.getData().getMessage_pic());

                        } else {
                            mPicLayout.setVisibility(View.GONE);
                        }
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

    /**
     * 图片
     * 
     * @param str_url
     */
    protected void MsgFindPic(String str_url) {
        try {

            // Loads asynchronously with the options built in initView; an exception thrown by this
            // call is printed and swallowed, so the handler carries on.
            mImageLoader.displayImage(str_url, img_message_pic, options);

            // CENTER_CROP fills the view and crops whatever overflows it.
            img_message_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 底部图标初始化
    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance only reselects item index 3; the message is not requested again.
        super.onNewIntent(intent);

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
            // Writes 0 to the shared getid before HomeMessageActivity opens; the my-message screen
            // writes 1 here, so the two back paths differ only in this value.
            UserInfoManager.getInstance().getid = 0;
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

        // Same path as the top back button; returning true means the base class never sees the
        // back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserInfoManager.getInstance().getid = 0;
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
