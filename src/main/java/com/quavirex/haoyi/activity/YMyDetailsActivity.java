/*
 * Shows the rate and number of the year account passed in by the caller, and lets a logged-in user
 * go on to buy that account. initView fills the text views once from the launching Intent's
 * extras. onClick either closes the screen or checks the login values in the app-wide
 * SharedPreferences, then opens the login screen or the purchase screen.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;

/**
 * 年账户
 */

public class YMyDetailsActivity extends Activity implements View.OnClickListener {
    private Context mcontext;
    private TextView mtetview_middle, mtetviewtop, mtetten;
    private String mstrten,mstrmiddle,mstrtop;
    private LinearLayout mliearjsq;
    private Button mbtn_yhurry;
    private ImageView mimgback;
    /**
     * Preferences shared through GlobApplication; read only in onClick to decide whether a user
     * counts as logged in.
     */
    private SharedPreferences mSharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_ydetails);
        mcontext = this;
        mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
        initView();
    }

    private void initView() {
        mbtn_yhurry=(Button) findViewById(R.id.btn_yhurry);
        mbtn_yhurry.setOnClickListener(this);
        mimgback = (ImageView) findViewById(R.id.img_ydetail_back);
        mimgback.setOnClickListener(this);
        mliearjsq=(LinearLayout) findViewById(R.id.liear_yjsq);
        mliearjsq.setOnClickListener(this);
        mtetten= (TextView) findViewById(R.id.tet_ten);
        mtetview_middle=(TextView) findViewById(R.id.tet_view_middle);
        mtetviewtop=(TextView) findViewById(R.id.tet_view_top);

        // YearActivity supplies both extras when its bottom panel is tapped. The number goes to
        // the top view, and the rate fills both the middle view and tet_ten.
        mstrten = getIntent().getStringExtra("year_account_number");
        mstrmiddle = getIntent().getStringExtra("year_account_rate");
        mtetviewtop.setText(mstrten);
        mtetview_middle.setText(mstrmiddle);
        mtetten.setText(mstrmiddle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ydetail_back:
                finish();
                break;
            case R.id.btn_yhurry:
                // A missing key reads as "", so a user counts as logged out only when both the
                // invite code and the account are absent or empty. Either one alone is enough to
                // reach BuyActivity.
                String Mem_invite_code=mSharedPreferences.getString("mem_invite_code","");
                String Mem_account=mSharedPreferences.getString("mem_account","");
                if("".equals(Mem_invite_code)&&"".equals(Mem_account)){
                    Intent intent=new Intent(mcontext,LoginActivity.class);
                    // This screen is not finished, so leaving the login screen with Back returns
                    // here.
                    startActivity(intent);
                }else {
                    String mstrText_yuezh = "年账户";
                    Intent intent = new Intent(mcontext, BuyActivity.class);
                    // BuyActivity shows this label (key "Text_yuezh"); AccountType, coded as
                    // YearActivity's, says which account is being bought.
                    intent.putExtra("Text_yuezh", mstrText_yuezh);
                    intent.putExtra("AccountType", "4");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
