/*
 * Shows the "my" screen for a user who is not logged in. On creation it writes return-position
 * markers into the UserInfoManager singleton. Every tappable element then sends the user to
 * LoginActivity after marking this screen as the source. No account data is loaded or shown here.
 */
package com.quavirex.haoyi.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.LoginActivity;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.CircleImageView;
import com.quavirex.haoyi.base.RootBaseActivity;

/**
 * The screen holds no state of its own; everything it records goes into UserInfoManager.
 */
public class MyLoginActivity extends RootBaseActivity implements View.OnClickListener {
	private static final String TAG = "MyLoginActivity";

	CircleImageView img_back;
	private ImageView img_right;
	private TextView _title;// 设置标题
	private TextView tv_login;
	// 账户
	private RelativeLayout layout_my_cardbag;
	// 银行卡账户
	private RelativeLayout layout_my_bank;
	// 案件追踪
	private RelativeLayout layout_my_case;
	// 好易客服
	private RelativeLayout layout_hyserver;
	private RelativeLayout mrelaSatefy;// 账户安全

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SetBodyView(R.layout.activity_my_login, "", false, false);

		// These four markers are written on each onCreate only. onNewIntent does not write them
		// again, so a reused instance keeps whatever values other screens set since then.
		UserInfoManager.getInstance().mstrSkipIDSY = "1";// 记录跳转的位置为主界面，用于登陆成功后返回到原界面
		UserInfoManager.getInstance().mstrSkipIDCP = "1";
		UserInfoManager.getInstance().mstrSkipIDFX = "1";
		UserInfoManager.getInstance().mstrSkipIDwMD = "4";// 用于未登录--我的界面--底栏响应

		initView();
		ResetItems();
		SelectItem(3); // 设置当前选中的功能按钮

	}

	private void initView() {

		// 标题
		_title = (TextView) findViewById(R.id.tv_title);
		_title.setText(R.string.my_title);
		// 右侧 图片按钮
		img_right = (ImageView) findViewById(R.id.img_right);
		img_right.setVisibility(View.GONE);

		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);

		// findViewById returns the same view hidden just above, so it gets a background and a
		// listener while staying GONE, because nothing here makes it visible again.
		img_right = (ImageView) findViewById(R.id.img_right);
		img_right.setBackgroundResource(R.drawable.my_btn_list);
		img_right.setOnClickListener(this);

		img_back = (CircleImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		layout_hyserver = (RelativeLayout) findViewById(R.id.layout_hyserver);
		layout_hyserver.setOnClickListener(this);

		layout_my_cardbag = (RelativeLayout) findViewById(R.id.layout_my_cardbag);
		layout_my_cardbag.setOnClickListener(this);

		layout_my_bank = (RelativeLayout) findViewById(R.id.layout_my_bank);
		layout_my_bank.setOnClickListener(this);

		layout_my_case = (RelativeLayout) findViewById(R.id.layout_my_case);
		layout_my_case.setOnClickListener(this);

		mrelaSatefy = (RelativeLayout) findViewById(R.id.relaSatefy);
		mrelaSatefy.setOnClickListener(this);

	}

	/**
	 * When the existing instance is reused, only the reset/select pair runs again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3); // 设置当前选中的功能按钮
	}

	@Override
	public void onClick(View view) {
		// Each of the eight handled ids sets mstrMyID before calling startActivity, so the marker
		// is already in place when LoginActivity reads the singleton.
		switch (view.getId()) {

		case R.id.img_back: {
			UserInfoManager.getInstance().mstrMyID = "1";// 标识出点击事件的来源
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.img_right: {
			UserInfoManager.getInstance().mstrMyID = "1";// 标识出点击事件的来源
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.layout_my_case: {
			UserInfoManager.getInstance().mstrMyID = "1";// 标识出点击事件的来源
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.layout_my_cardbag: {
			UserInfoManager.getInstance().mstrMyID = "1";// 标识出点击事件的来源
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.layout_my_bank: {
			UserInfoManager.getInstance().mstrMyID = "1";// 标识出点击事件的来源
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.layout_hyserver: {
			UserInfoManager.getInstance().mstrMyID = "1";// 标识出点击事件的来源
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.tv_login: {
			UserInfoManager.getInstance().mstrMyID = "1";// 标识出点击事件的来源
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;

		}
		case R.id.relaSatefy: {
			UserInfoManager.getInstance().mstrMyID = "1";// 标识出点击事件的来源
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		}

		// Any other view id is ignored.
		default:
			break;
		}
	}
}
