/*
 * Asks the current account's user to redraw the saved gesture pattern. onCreate loads the pattern
 * from GlobApplication.mDBMgr before building the views, because GestureContentView receives it at
 * construction and reports the result through checkedSuccess or checkedFail. Success leads to
 * GestureEditActivity when UserInfoManager's mstrVerifycode is "1", and to HomePageActivity
 * otherwise. The forget link drops the stored pattern and the login data and opens LoginActivity,
 * while cancel returns to MySatefy.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.homepage.HomePageActivity;
import com.quavirex.haoyi.activity.my.MySatefy;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.GestureContentView;
import com.quavirex.haoyi.base.GestureDrawline;
import com.quavirex.haoyi.node.GestureNode;

import java.util.List;

/**
 * 手势密码验证界面
 */
public class GestureVerifyActivity extends Activity implements OnClickListener {

	private TextView mTextTitle;
	private TextView mTextCancel;
	private ImageView mImgUserLogo;
	private TextView mTextPhoneNumber;
	private RelativeLayout mTopLayout;
	private TextView mTextTip;
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	private int mParamIntentCode;
	private TextView mTextForget;
	private long mExitTime = 0;
	private String mParamPhoneNumber;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private LinearLayout mBackLayout;
	//过去拿的值来对比
	String GESTURE_editPassword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gesture_verify);
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		String Mem_account= mSharedPreferences.getString("mem_account", "");
		List<GestureNode> mGestureNode= GlobApplication.mDBMgr.getGestureListByUser(Mem_account);
		// With no stored row GESTURE_editPassword stays null; when several rows exist, only the
		// first one is used.
		if(mGestureNode.size()>0){
			GESTURE_editPassword=mGestureNode.get(0).getGesture();
		}
		setUpViews();
		setUpListeners();

	}

	private void setUpViews() {
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mTextTitle = (TextView) findViewById(R.id.text_title);
		mTextCancel = (TextView) findViewById(R.id.text_cancel);
		mImgUserLogo = (ImageView) findViewById(R.id.user_logo);
		mTextPhoneNumber = (TextView) findViewById(R.id.text_phone_number);
		final String Mem_account= mSharedPreferences.getString("mem_account", "");
		// The account is shown masked, since it is treated as a phone number.
		mTextPhoneNumber.setText(getProtectedMobile(Mem_account));
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
		// Flag "1" marks a check of the old pattern before changing it: a back area and an extra
		// prompt appear, and success goes on to the edit screen.
		if(UserInfoManager.getInstance().mstrVerifycode.equals("1")){
			mBackLayout=(LinearLayout) findViewById(R.id.texd);
			mBackLayout.setVisibility(View.VISIBLE);
			mTextTip.setVisibility(View.VISIBLE);
			mTextTip.setText(Html
					.fromHtml("<font color='#c70c1e'>请输入原密码</font>"));
			mBackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(GestureVerifyActivity.this,MySatefy.class));
					finish();
				}
			});
		}
		
		// Here the view gets true and the stored pattern, and only the check callbacks do work;
		// onGestureCodeInput is left empty.
		mGestureContentView = new GestureContentView(this, true,GESTURE_editPassword,
				new GestureDrawline.GestureCallBack() {

					@Override
					public void onGestureCodeInput(String inputCode) {

					}

					@Override
					public void checkedSuccess() {
						// Lines are cleared at once on success, but on failure they stay for 1300
						// ms so the user sees what was drawn.
						mGestureContentView.clearDrawlineState(0L);
						if(UserInfoManager.getInstance().mstrVerifycode.equals("1")){
							startActivity(new Intent(GestureVerifyActivity.this,GestureEditActivity.class));
							finish();
						}else
						{
						startActivity(new Intent(GestureVerifyActivity.this,
								HomePageActivity.class));
						finish();
						}
					}

					@Override
					public void checkedFail() {
						mGestureContentView.clearDrawlineState(1300L);
						mTextTip.setVisibility(View.VISIBLE);
						mTextTip.setText(Html
								.fromHtml("<font color='#c70c1e'>密码错误</font>"));
						// 左右移动动画
						Animation shakeAnimation = AnimationUtils
								.loadAnimation(GestureVerifyActivity.this,
										R.anim.shake);
						mTextTip.startAnimation(shakeAnimation);
					}
				});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
	}

	private void setUpListeners() {
		mTextCancel.setOnClickListener(this);
		mTextForget.setOnClickListener(this);
	}

	/**
	 * 电话号码中间四位数字加密显示
	 */
	private String getProtectedMobile(String mMobile) {
		String mobileProtected = "";
		// Needs at least 11 characters; an empty or shorter account shows nothing. Example:
		// "13812345678" becomes "138****5678", and any characters after the eleventh are dropped.
		if (!TextUtils.isEmpty(mMobile) && mMobile.length() >= 11) {
			mobileProtected = mMobile.subSequence(0, 3) + "****"
					+ mMobile.subSequence(7, 11);
		}
		return mobileProtected;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_forget_gesture:// 其他账号登录
			// mstrMyID "2" is the value GestureEditActivity checks to go to HomePageActivity after
			// a new pattern is set.
			UserInfoManager.getInstance().mstrMyID="2";
			final  String Mem_account=mSharedPreferences.getString("mem_account","");
			if(Mem_account!=null&&!Mem_account.equals("")){
			// Removes this account's saved pattern from the database.
			GlobApplication.mDBMgr.deleteItemData(Mem_account);
		}
		mEditor = mSharedPreferences.edit();
		// Each commit clears the whole preference file before writing its key, so all of these
		// keys read back as empty strings with the "" default used in this code.
		mEditor.clear().putString("mem_account", "").commit();
		mEditor.clear().putString("mem_invite_code", "").commit();
		mEditor.clear().putString("mem_rz_status", "").commit();
		mEditor.clear().putString("token", "").commit();
		mEditor.clear().putString("register_time", "").commit();
		// The user must log in again, and this screen is closed so back does not return to it.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
		break;
		case R.id.text_cancel:// 取消
			startActivity(new Intent(this, MySatefy.class));
			finish();
			break;
		default:
			break;
		}
	}


}
