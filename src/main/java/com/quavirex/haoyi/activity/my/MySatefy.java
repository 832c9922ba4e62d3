/*
 * Shows an account-security menu with three rows: change login password, set transaction password,
 * and change gesture. Each row writes a marker into the UserInfoManager singleton before starting
 * its target activity, so the target can tell where it was opened from. The top back image just
 * finishes this screen.
 */
package com.quavirex.haoyi.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.ChangePasswordActivity;
import com.quavirex.haoyi.activity.GestureVerifyActivity;
import com.quavirex.haoyi.activity.SetupPasswordActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;

public class MySatefy extends Activity implements View.OnClickListener {
	private ImageView ImageBack;
	private TextView mtetTitle;
	private RelativeLayout mrelaForget;
	private RelativeLayout mrelaTransaction;
	private RelativeLayout mrelaModify;
	private Context mContext;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private String mstrUserPhone;
	private String mstrUserPwd;
	private ImageView mimgback;
	private TextView mreginster;
	private TextView Mtext_Forget;
	private EditText meditphone;
	private EditText meditpsw;
	private Button mloging;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature before setContentView; called afterwards, it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_security);
		mContext = this;
		// The preferences are fetched from the application-wide instance here, but no shown method
		// reads them.
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
	}

	private void initView() {
		ImageBack = (ImageView) findViewById(R.id.img_topBack);
		ImageBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
		mtetTitle.setText("账户安全");
		mrelaForget = (RelativeLayout) findViewById(R.id.rela_forget);
		mrelaForget.setOnClickListener(this);
		mrelaTransaction = (RelativeLayout) findViewById(R.id.rela_transaction);
		mrelaTransaction.setOnClickListener(this);
		mrelaModify = (RelativeLayout) findViewById(R.id.rela_modify);
		mrelaModify.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_forget:
			// Sets mstrTitleID, and the transaction row below sets mstrTitleyID. These are
			// different fields, so each target must read its own flag.
			UserInfoManager.getInstance().mstrTitleID = "1";// 标识出点击事件的来源
			Intent intent = new Intent(this, ChangePasswordActivity.class);
			startActivity(intent);

			break;
		case R.id.rela_transaction:
			UserInfoManager.getInstance().mstrTitleyID = "1";
			Intent intentGo = new Intent(mContext, SetupPasswordActivity.class);
			startActivity(intentGo);
			break;
		
		case R.id.rela_modify:
			
			// Unlike the other rows, this branch finishes after starting GestureVerifyActivity.
			// Backing out of the gesture screen therefore does not return to this instance.
			UserInfoManager.getInstance().mstrVerifycode="1";			
			Intent intentModify = new Intent(this, GestureVerifyActivity.class);
			startActivity(intentModify);
			finish();
			break;

		case R.id.img_topBack:
			// Finishing returns to whatever activity lies beneath this one on the back stack.
			finish();
			break;
		default:
			break;
		}

	}

}
