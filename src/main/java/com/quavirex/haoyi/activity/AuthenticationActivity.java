/*
 * Takes a real name and an ID-card number, sends them with the stored account and token for
 * verification, and records a successful result in shared preferences. Two text watchers filter
 * the fields as they are typed: the name keeps only letters or characters in the pattern's range,
 * and the ID keeps only ASCII letters and digits. A tap on the submit button checks the fields and
 * starts the request on a worker thread, whose reply string reaches mHandler on the main thread.
 * On a 200 code with data the status and ID are saved, a full-screen popup is shown, and the
 * screen closes three seconds later unless it is destroyed first.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.AuthenticationNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for both the back image and the submit button, dispatching on view
 * id.
 */
public class AuthenticationActivity extends Activity implements View.OnClickListener {

    private EditText medit_zname;//实名
    private EditText medit_pswIdcard;//身份证号
    private Button mbtn_renz;
    private ImageView mImageBack;//返回、关闭
    private TextView mtetTitle;//标题
    /**
     * Set to this activity in onCreate and used as the context for every toast and the progress
     * dialog.
     */
    private Context mcontext;

    private SharedPreferences mSharedPreferences;//偏好设置
    /**
     * Stays null until a successful verification reply creates it.
     */
    private SharedPreferences.Editor mEditor = null;//偏好存编辑
    private String mStrzname;
    private String mStrIdcard;

    private ProgressDialog mProgressDialog;//进度条

    /**
     * Anchor view the success popup is centred over.
     */
    LinearLayout ll_shezhiwo;
    /**
     * Null until the first successful reply; created once in initPopupMenu and reused after that.
     */
    PopupWindow popupMenu;
    Button btn_tuichu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        mcontext = this;
        // Same preferences store that supplies mem_account and token on submit and receives the
        // verification status on success.
        mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();

        initView();
    }

    private void initView() {
        ll_shezhiwo = (LinearLayout) findViewById(R.id.ll_shezhiwo);
        mImageBack=(ImageView)findViewById(R.id.img_topBack);
        mImageBack.setOnClickListener(this);

        mtetTitle =(TextView)findViewById(R.id.tet_topTitle);
        mtetTitle.setText("实名认证");

        //实名
        medit_zname =(EditText)findViewById(R.id.edit_zname);
        // Attaches the name filter before any text is typed, so every edit goes through it.
        TextChangedname();

        //身份证号
       medit_pswIdcard = (EditText)findViewById(R.id.edit_pswIdcard);
        TextChanged();

        mbtn_renz =(Button)findViewById(R.id.btn_renz);
        mbtn_renz.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_topBack://返回
                finish();
                break;
            case R.id.btn_renz://认证
                // Values are read fresh from the views on each tap and trimmed, so leading or
                // trailing spaces never reach the request.
                mStrzname = ((EditText) findViewById(R.id.edit_zname)).getText().toString().trim();
                mStrIdcard = ((EditText) findViewById(R.id.edit_pswIdcard)).getText().toString().trim();

                // Hides the soft keyboard first so the toasts below are not covered by it.
                Tools.closeImm(this);
                if ("".equals(mStrzname)) {
                    Toast.makeText(mcontext, "姓名不能为空！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(mStrIdcard)) {
                    Toast.makeText(mcontext, "身份证号不能为空！", Toast.LENGTH_SHORT).show();
                } else if (mStrIdcard.length() == 15||mStrIdcard.length() == 18){
                    String Mem_account = mSharedPreferences.getString("mem_account", "");
                    String TOKEN = mSharedPreferences.getString("token", "");
                    // The progress dialog appears only when an account is stored, but the request
                    // below is sent either way, so the handler guards each dismiss with a null
                    // check.
                    if (!Mem_account.equals("")) {
                        mProgressDialog = ProgressDialog.show(
                                mcontext, null,
                                this.getApplication().getResources().getString(R.string.logining_regins_wating));
                    }
                    UserAuthentication(Mem_account, TOKEN, mStrzname, mStrIdcard);
                }else{
                    Toast.makeText(mcontext, "请输入正确的身份证号",Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
    //用户认证
    void UserAuthentication(final String strPhone, final String strToken, final String strName, final String strIdcard) {
        // The network call runs off the main thread; its result goes back through mHandler, which
        // runs on the main thread where the toasts and popup can be shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strRet;
                // 服务器上传认证
                strRet = RequestNode.AuthenticationRequest(strPhone, strToken, strName, strIdcard);
                Message message = new Message();
                // The handler does not check this value; it acts only on obj.
                message.what = 0;
                message.obj = strRet;
                mHandler.sendMessage(message);
            }
        }).start();
    }
    //认证返回消息处理
    Handler mHandler = new Handler() {

        // Sorts the reply into four outcomes: null, empty string, unparseable or successful JSON,
        // and any other code, whose server message is shown as a toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.obj == null) {
                Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            } else if (!msg.obj.equals("")) {
                Gson gson = new Gson();
                String result = msg.obj.toString();
                AuthenticationNode mAuthenticationNode;
                try {
                    // Malformed JSON is turned into null here so it falls into the request-failed
                    // branch below instead of throwing on the main thread.
                    mAuthenticationNode = gson.fromJson(result, AuthenticationNode.class);
                } catch (JsonSyntaxException e) {
                    mAuthenticationNode = null;
                }
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // 200 is the only code treated as success. Any other code shows the server's
                // message; a reply that is no such object, or a 200 without data, is a failed request.
                if (mAuthenticationNode == null
                        || (mAuthenticationNode.getCode() == 200 && mAuthenticationNode.getData() == null)) {
                    Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
                } else if (mAuthenticationNode.getCode() == 200) {
                    // Marks the user as verified with the value "1" and stores the ID number the
                    // server returned.
                    mEditor = mSharedPreferences.edit();
                    mEditor.putString("mem_rz_status", "1");
                    mEditor.putString("mem_idcard", mAuthenticationNode.getData().getMem_idcard());
                    // commit writes synchronously, so the new status is already stored when the
                    // screen closes three seconds later.
                    mEditor.commit();
                    // A screen already closed or destroyed gets no popup (its window is gone).
                    if (!isFinishing() && !isDestroyed()) {
                        initPopupMenu();
                        // 三秒后关闭弹窗并退出当前页面
                        mHandlery.postDelayed(mRunnable, 3000);
                    }
                } else {
                    Toast.makeText(mcontext, mAuthenticationNode.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
            }


        }
    };
    //延时:3秒处理
    Handler mHandlery = new Handler();
    /**
     * Posted only after initPopupMenu has run, so popupMenu is set when this dismisses it and
     * closes the screen.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            popupMenu.dismiss();
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Drops a pending close so it never runs against a screen that is already gone.
        mHandlery.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * Builds the success popup on first use and shows it over the current screen.
     */
    private void initPopupMenu() {
        if(popupMenu == null) {
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.activity_houyuan_set_rz,null);
            // Sized to the full display width and height and created focusable, so it covers the
            // screen and takes input.
            popupMenu = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels
                    ,getApplicationContext().getResources().getDisplayMetrics().heightPixels,true);
        }
        // 点击屏幕时消失
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        // Applies the background, focus and outside-touch settings to the popup, including one
        // that was built earlier.
        popupMenu.update();

        // Shown centred on ll_shezhiwo with no offset.
        popupMenu.showAtLocation(ll_shezhiwo, Gravity.CENTER ,0,0);
        popupMenu.showAsDropDown(mbtn_renz);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String text = medit_zname.getText().toString().trim();
            // 核心正则表达式判断语句
            Pattern p = Pattern.compile("^[A-Za-z\u4e00-\u9fa5]+$");
            Matcher m = p.matcher(text);
            if (!m.matches()) {
                Toast.makeText(mcontext, "您好，只能输入字母或汉字！",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * Strips every character not in digits from the ID field after each edit and puts the cursor
     * back where it was.
     */
    public void TextChanged() {
        ((EditText) this.findViewById(R.id.edit_pswIdcard))
                .addTextChangedListener(new TextWatcher() {
                    // Holds the text as it was before the edit, and after filtering holds the
                    // filtered text.
                    String tmp = "";
                    int location = 0;
                    String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int before, int after) {
                        // Records the text and cursor position before each change so
                        // afterTextChanged can tell a real edit from no change.
                        tmp = s.toString();
                        location = ((EditText) findViewById(R.id.edit_pswIdcard))
                                .getSelectionStart();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = s.toString();
                        // setText below calls this watcher again; the nested round filters the
                        // already-clean text and stops once the text equals tmp. Example: typing
                        // "#" after "12a" gives "12a#", which becomes "12a".
                        if (!str.equals(tmp)) {
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < str.length(); i++) { // 通过循环，只保留digits中包含的字符（数字和字母）
                                if (digits.indexOf(str.charAt(i)) >= 0) {
                                    sb.append(str.charAt(i));
                                }
                            }
                            tmp = sb.toString();
                            ((EditText) findViewById(R.id.edit_pswIdcard))
                                    .setText(tmp);
                            Editable etable = ((EditText) findViewById(R.id.edit_pswIdcard))
                                    .getText();
                            // Restores the cursor to the position recorded before the edit.
                            Selection.setSelection(etable, location); // 输入限制后，将光标定位在原来位置.
                        }
                    }
                });
    }

    /**
     * Keeps the name field to letters or characters in the pattern's range, rolling back to the
     * last accepted text when an edit breaks the rule.
     */
    public void TextChangedname() {
        ((EditText) this.findViewById(R.id.edit_zname))
                .addTextChangedListener(new TextWatcher() {
                    String tmp = "";
                    int location = 0;
                    // Last full text that matched the pattern; starts empty, so a first rejected
                    // edit longer than one character clears the field.
                    String mstr ="";

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int before, int after) {
                        tmp = s.toString();
                        location = ((EditText) findViewById(R.id.edit_zname))
                                .getSelectionStart();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = s.toString();
                        // 核心正则表达式判断语句
                        Pattern p = Pattern.compile("^[A-Za-z\u4e00-\u9fa5]+$");
                        Matcher m = p.matcher(str);
                        // Same re-entry guard as the ID watcher: the nested call made by setText
                        // ends when the text is unchanged.
                        if (!str.equals(tmp)) {
                            StringBuffer sb = new StringBuffer();
                            // Remembers the whole text as the latest valid name only when every
                            // character matches.
                            if(m.matches()){
                                for (int i = 0; i < str.length(); i++) { // 输入全为字母或汉字时，记录为最近一次有效输入
                                    sb.append(str.charAt(i));
                                }
                                mstr = sb.toString();
                            }

                            // Over one character: keep a matching text, otherwise restore mstr.
                            // Example: "张三" then "1" gives "张三1", which fails and goes back to
                            // "张三".
                            if(str.trim().length()>1){
                                if(m.matches()){
                                    tmp = sb.toString();
                                    ((EditText) findViewById(R.id.edit_zname))
                                            .setText(tmp);
                                }else{
                                    ((EditText) findViewById(R.id.edit_zname)).setText(mstr);

                                }
                            }else{
                                // One character or none: sb holds that character if it matched and
                                // is empty otherwise, so a single "1" clears the field.
                                tmp = sb.toString();
                                ((EditText) findViewById(R.id.edit_zname))
                                        .setText(tmp);
                            }

                            Editable etable = ((EditText) findViewById(R.id.edit_zname))
                                    .getText();
                            Selection.setSelection(etable, location); // 输入限制后，将光标定位在原来位置.
                        }
                    }
                });
    }
}
