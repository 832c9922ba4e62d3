/*
 * Runs a phone-number verification screen: the user enters a mobile number, requests an SMS code,
 * then submits the number and code for checking. Each server call runs on a new background thread
 * and posts its raw reply string to mHandler, which parses it with Gson on the main thread. A
 * successful code request stores the value that the verification call later sends back to the
 * server, so the code request is expected to come first. After a successful check, intent extras
 * read in onCreate pick which activity opens next. A second handler drives the 60-second countdown
 * that disables the resend control.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.node.RegisterMessage;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.Tools;
import com.quavirex.haoyi.util.Utility;

public class RegisterVerificationActivity extends Activity implements View.OnClickListener {
    private ImageView mimgBack;

    private Context mContext;

    private EditText Medit_moblie,Medit_ycode;
    private LinearLayout mbtn_click;
    private Button mbtnKen;

    private TextView mTetClick;
    private TextView mTetmiao;

    /**
     * Reset to 60 on each accepted code request and lowered once per countdown tick; the resend
     * control is re-enabled when it reaches 0.
     */
    private int mIseconds = 60;//倒计时

    /**
     * Read from the intent extra "1"; a value of "Register" sends a verified user on to
     * RegisteredActivity.
     */
    private String loggingtz;

    /**
     * Read from the intent extra "2"; a value of "Forget" sends a verified user on to
     * ForgetActivity.
     */
    private String loggingFj;

    private String mstrUserPhone;

    private String mstrMobile,mstrCode;//手机号码，验证码

    /**
     * Set only from a successful code-request reply in mHandler case 0, and passed unchanged as
     * the third argument of the verification request.
     */
    private String Milliseconds;//毫秒数

    private String SetUppassword;//设置密码

    private String LookForpassword;//找回密码



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        mContext = this;

        // initView runs before initDate, and both run after setContentView, because the views must
        // already exist before findViewById can find them.
        initView();
        initDate();
    }

    private void initDate(){
        loggingtz = getIntent().getStringExtra("1");
        loggingFj = getIntent().getStringExtra("2");//忘记密码

        // Compared with the literal "SetUppassword" after verification; any other value, or a
        // missing extra, skips that route.
        SetUppassword = getIntent().getStringExtra("setting_changepassword");//设置密码
        LookForpassword = getIntent().getStringExtra("lookfor_changepassword");//找回密码
    }

    private void initView(){
        mimgBack = (ImageView) findViewById(R.id.img_yback);
        mimgBack.setOnClickListener(this);

        Medit_moblie = (EditText) findViewById(R.id.edit_moblie);
        Medit_ycode = (EditText) findViewById(R.id.edit_ycode);

        mbtn_click = (LinearLayout) findViewById(R.id.btn_click);
        mbtn_click.setOnClickListener(this);

        mbtnKen = (Button) findViewById(R.id.btnKen);
        mbtnKen.setOnClickListener(this);

        mTetClick = (TextView) findViewById(R.id.text_clicked);
        mTetClick.setOnClickListener(this);

        mTetmiao = (TextView) findViewById(R.id.text_cxhq);

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so each
     * tick runs on the UI thread and can change the view directly.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            // Each message is one second. The first tick after a request moves 60 to 59 and shows
            // "重新发送(59)". The 60th tick reaches 0 and takes the else branch.
            mIseconds--;
            if(mIseconds>0){
                ((TextView) findViewById(R.id.text_clicked)).setText(String.format("重新发送(%d)", mIseconds));
                ((TextView) findViewById(R.id.text_clicked)).setEnabled(false);
                ((TextView) findViewById(R.id.text_clicked)).setBackgroundResource(R.drawable.hurry);
                // The handler schedules its own next tick, so one message from onClick starts the
                // whole chain, and the chain stops once the count is no longer positive.
                handler.sendEmptyMessageDelayed(0, 1000);
            }else{
                ((TextView) findViewById(R.id.text_clicked)).setText("重新发送");
                ((TextView) findViewById(R.id.text_clicked)).setEnabled(true);
                ((TextView) findViewById(R.id.text_clicked)).setBackgroundResource(R.drawable.dianji);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_yback:
                finish();
                break;
            case R.id.text_clicked:
                mstrMobile = ((EditText)findViewById(R.id.edit_moblie)).getText().toString().trim();

                Tools.closeImm(this);

                // The number is checked in a fixed order: empty, then Utility.isMobileNO, then an
                // exact length of 11. Only the first failing check shows its message.
                if("".equals(mstrMobile)){
                    Toast.makeText(mContext, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                }else if (!Utility.isMobileNO(mstrMobile)){
                    Toast.makeText(mContext, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
                }else if(mstrMobile.length()!=11){
                    Toast.makeText(mContext, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                }else {
                    // The counter is reset before the first tick is scheduled, so a new request
                    // after an earlier countdown starts again from 60. The control is disabled at
                    // once and does not wait for the first tick.
                    mIseconds = 60;
                    ((TextView) findViewById(R.id.text_clicked)).setEnabled(false);
                    handler.sendEmptyMessageDelayed(0, 1000);
                //点击获取验证码
                UserMessage(mstrMobile);
                }
                break;
            case R.id.btnKen:
                mstrMobile = ((EditText)findViewById(R.id.edit_moblie)).getText().toString().trim();
                mstrCode = ((EditText)findViewById(R.id.edit_ycode)).getText().toString().trim();

                Tools.closeImm(this);

                if("".equals(mstrMobile)){
                    Toast.makeText(mContext, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                }else if (!Utility.isMobileNO(mstrMobile)){
                    Toast.makeText(mContext, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
                }else if(mstrMobile.length()!=11){
                    Toast.makeText(mContext, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                }else if ("".equals(mstrCode)){
                    Toast.makeText(mContext, "请输入验证码！", Toast.LENGTH_SHORT).show();
                }else {
                    //点击立即注册
                    UserMessageYZ(mstrMobile, mstrCode, Milliseconds);
                }
                break;

            default:
                break;

        }
    }

    /**
     * Gets the background threads' replies on the UI thread. msg.what 0 is the code-request reply
     * and 1 is the verification reply. A null obj is reported as a network error, and an empty
     * string as a failed request.
     */
    Handler mHandler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            RegisterMessage mRegisterNode;
            switch (msg.what) {
                // 获取验证码的结果
                case 0:
                    if (msg.obj == null) {
                        Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
                    } else if (!msg.obj.equals("")) {
                        Gson gson = new Gson();
                        String result = msg.obj.toString();

                        try {
                            // Malformed JSON is caught and turned into null, so it follows the
                            // same "请求失败！" path as a reply with no object.
                            mRegisterNode = gson.fromJson(result, RegisterMessage.class);
                        } catch (JsonSyntaxException e) {
                            mRegisterNode = null;
                        }

                        // && binds tighter than ||, so this fails when parsing gave null or when
                        // code is 200 but data is missing. For example, {"code":200} with no data
                        // shows "请求失败！", while {"code":500,...} falls to the last branch and shows
                        // the server's message.
                        if (mRegisterNode == null || mRegisterNode.getCode() == 200 && mRegisterNode.getData() == null) {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        } else if (mRegisterNode.getCode() == 200) {

                            // The stored value replaces any earlier one and is read when the user
                            // taps the verify button.
                            Milliseconds = mRegisterNode.getData().getSms_Milliseconds();

                        } else {
                            Toast.makeText(mContext, mRegisterNode.getMessage() , Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;

                    // 验证码校验的结果
                    case 1:
                        if (msg.obj == null) {
                            Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
                        } else if (!msg.obj.equals("")) {
                            Gson gson = new Gson();
                            String result = msg.obj.toString();

                            RegisterMessage mregister;
                            try {
                                mregister = gson.fromJson(result, RegisterMessage.class);
                            } catch (JsonSyntaxException e) {
                                mregister = null;
                            }

                            // Uses the same failure rule as case 0: a null parse, or a 200 code
                            // with no data.
                            if (mregister == null || mregister.getCode() == 200 && mregister.getData() == null) {
                                Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                            } else if (mregister.getCode() == 200) {

                                    // The four route checks are separate ifs, not else-ifs. Each
                                    // matching extra starts its own activity with the verified
                                    // account as "UserPhone" and calls finish. If no extra
                                    // matches, the screen stays open and nothing happens.
                                    if ("Register".equals(loggingtz)){
                                        Intent intent = new Intent(mContext, RegisteredActivity.class);
                                        intent.putExtra("UserPhone", mregister.getData().getMem_account());
                                        startActivity(intent);
                                        finish();

                                    }

                                if ("Forget".equals(loggingFj)){
                                    Intent intent = new Intent(mContext, ForgetActivity.class);
                                    intent.putExtra("UserPhone", mregister.getData().getMem_account());
                                    startActivity(intent);
                                    finish();
                                }

                                if ("SetUppassword".equals(SetUppassword)){
                                    Intent intent = new Intent(mContext, SetupPasswordActivity.class);
                                    intent.putExtra("UserPhone", mregister.getData().getMem_account());
                                    startActivity(intent);
                                    finish();
                                }

                                if ("LookForpassword".equals(LookForpassword)){
                                    Intent intent = new Intent(mContext, LookforSetupActivity.class);
                                    intent.putExtra("UserPhone", mregister.getData().getMem_account());
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Toast.makeText(mContext, mregister.getMessage() , Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
            }
            }
    };

    /**
     * 获取验证码
     */
    void UserMessage(final String strPhone){
        // The network call runs off the main thread. Its result, which may be null or empty, comes
        // back only through mHandler with what 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRet = RequestNode.RegisterMessage(strPhone, "1", "4");
                // The reply string travels as obj, and mHandler turns it into a RegisterMessage.
                Message message = new Message();
                message.what=0;
                message.obj=strRet;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     *根据手机号和验证码校验用户信息
     */
    void UserMessageYZ(final String strPhone,final String strSmscode,final String strMilliseconds){
        // The reply goes back with what 1, so mHandler handles it as a verification result rather
        // than a code request.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // strMilliseconds is the value from the last successful code request, passed
                // through without change.
                String strRet = RequestNode.RegisterMessageYZ(strPhone, strSmscode,strMilliseconds);

                Message message=new Message();
                message.what=1;
                message.obj=strRet;
                mHandler.sendMessage(message);
            }
        }).start();
    }
}
