/*
 * Lets the user set a gesture pattern by drawing it twice. The first valid drawing is held in
 * memory and shown on the indicator, and the second drawing must match it before the pattern is
 * saved for the current account. A match writes the pattern through GlobApplication.mDBMgr and
 * clears UserInfoManager's mstrVerifycode. It then leaves for a screen picked from the intent's
 * ReginsId extra or from mstrMyID. After the first drawing, the reset link returns the flow to the
 * first step.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.homepage.HomePageActivity;
import com.quavirex.haoyi.activity.my.MyActivity;
import com.quavirex.haoyi.activity.my.MySatefy;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.GestureContentView;
import com.quavirex.haoyi.base.GestureDrawline;
import com.quavirex.haoyi.base.LockIndicator;
import com.quavirex.haoyi.node.GestureNode;

import java.util.List;

/**
 * 设置手势密码界面
 */
public class GestureEditActivity extends Activity implements OnClickListener {

	private LockIndicator mLockIndicator;// 手势面板
	/**
	 * True while waiting for the first drawing; set false after any valid drawing and set back to
	 * true only by the reset link.
	 */
	private boolean mIsFirstInput = true;
	/**
	 * Pattern from the first drawing, compared with equals against the second drawing.
	 */
	private String mFirstPassword = null;
	private TextView mTextReset;
	private TextView mTextTip;
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	private SharedPreferences mSharedPreferences;
	SharedPreferences.Editor mEditor;
	private Button mbtn_exit;
	private LinearLayout mBackLayout;
	private TextView mtext_title;
	private String mReginsId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		setUpViews();
		setUpListeners();
		// Read after setUpViews, which works because the preferences are used only inside the
		// gesture callback, and that callback runs only after the user draws.
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
	}

	private void setUpViews() {
		mtext_title = (TextView) findViewById(R.id.text_title);
		mTextReset = (TextView) findViewById(R.id.text_reset);
		// Reset stays inert until a first pattern has been accepted.
		mTextReset.setClickable(false);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mReginsId = getIntent().getStringExtra("ReginsId");
		mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		// When mstrVerifycode is "1", a back area is shown that returns to MySatefy.
		if(UserInfoManager.getInstance().mstrVerifycode.equals("1")){
			mBackLayout=(LinearLayout) findViewById(R.id.texdssfs);
			mBackLayout.setVisibility(View.VISIBLE);
			mBackLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(GestureEditActivity.this,MySatefy.class));
					finish();
				}
			});
		}
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		// Only onGestureCodeInput does work here; the checkedSuccess and checkedFail callbacks are
		// left empty.
		mGestureContentView = new GestureContentView(this, false, "",
				new GestureDrawline.GestureCallBack() {

					@Override
					public void onGestureCodeInput(String inputCode) {

						// Drawings shorter than four characters are discarded at once, and the
						// step does not advance.
						if (!isInputPassValidate(inputCode)) {
							mGestureContentView.clearDrawlineState(0);
							return;
						}
						if (mIsFirstInput) {
							mFirstPassword = inputCode;
							// Shows the first pattern on the small indicator so the user can
							// repeat it.
							updateCodeList(inputCode);
							mGestureContentView.clearDrawlineState(0);
							mTextReset.setClickable(true);
							mtext_title.setText("再次设置手势密码");
							mTextReset.setText(getString(R.string.reset_gesture_code));
						} else {
							if (inputCode.equals(mFirstPassword)) {
								String Mem_account= mSharedPreferences.getString("mem_account", "");
								List<GestureNode> mGestureNode= GlobApplication.mDBMgr.getGestureListByUser(Mem_account);
								// One pattern is kept per account: an existing row is updated,
								// otherwise a new row is inserted.
								if(mGestureNode.size()>0){
									GlobApplication.mDBMgr.UpdateUserInfo(Mem_account, mFirstPassword);
								}
								else
								{
									GestureNode msGestureNode=new GestureNode();
									msGestureNode.setGesture(mFirstPassword);
									msGestureNode.setMem_account(Mem_account);
									GlobApplication.mDBMgr.InsertUserInfo(msGestureNode);
		 						}
								// Cleared so later screens no longer see the "1" flag that shows
								// the back areas.
								UserInfoManager.getInstance().mstrVerifycode = "";
								Toast.makeText(GestureEditActivity.this,"设置成功", Toast.LENGTH_SHORT).show();
								mGestureContentView.clearDrawlineState(0);
								 // ReginsId "1" is checked before mstrMyID; if neither matches,
								 // the screen just closes.
								 if("1".equals(mReginsId)){
									 startActivity(new Intent(GestureEditActivity.this, RegisteredActivityResult.class));
									 finish();
								 }else if(UserInfoManager.getInstance().mstrMyID=="1"){
									 startActivity(new Intent(GestureEditActivity.this,
												MyActivity.class));
										finish();
								 }else if("2"==UserInfoManager.getInstance().mstrMyID){
									 startActivity(new Intent(GestureEditActivity.this,
												HomePageActivity.class));
										finish();
								 }
								 else
									 finish();
								
							} else {
								// On a mismatch the first pattern is kept and the flow stays on
								// the second drawing, so the user can simply draw again.
								mTextTip.setText(Html
										.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
								// 左右移动动画
								Animation shakeAnimation = AnimationUtils
										.loadAnimation(GestureEditActivity.this,
												R.anim.shake);
								mTextTip.startAnimation(shakeAnimation);
								// 保持绘制的线，1.3秒后清除
								mGestureContentView.clearDrawlineState(1300L);
							}
						}
						// Reached after the first drawing and after a mismatch, so following a
						// mismatch the next drawing is again compared with mFirstPassword.
						mIsFirstInput = false;
					}

					@Override
					public void checkedSuccess() {
					}

					@Override
					public void checkedFail() {
					}
				});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
		updateCodeList("");
	}

	private void setUpListeners() {
		mTextReset.setOnClickListener(this);

	}

	private void updateCodeList(String inputCode) {
		// 更新选择的图案
		mLockIndicator.setPath(inputCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_reset:// 重新绘制
			// Reset does not clear mFirstPassword; the next valid first drawing overwrites it.
			mIsFirstInput = true;
			updateCodeList("");
			mTextTip.setText(getString(R.string.set_gesture_pattern));
			mtext_title.setText("设置手势密码");
			break;

		default:
			break;
		}
	}

	/**
	 * 检查输入的密码是否符合要求
	 */
	private boolean isInputPassValidate(String inputPassword) {
		// Example: an empty code or "12" fails, while "1234" passes.
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
			return false;
		}
		return true;
	}

}
