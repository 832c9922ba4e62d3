/*
 * Month-account detail screen: it shows the strings passed in the launching intent, which
 * MainActivity's bottom row sends under the month_account_* keys. It is a plain Activity with no
 * title bar. initView has to run before initDate, because initDate writes the extras into the
 * views that initView looks up. Back returns by starting MainActivity, and the buy button sends
 * the user to login or to BuyActivity, using the same saved login values as the home screen.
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

/***
 * 四月账户详情
 */
public class MyDetailsActivity extends Activity implements View.OnClickListener {
	/** 年利率 */
	private TextView mtetNumber;
	/** 月涨幅 */
	private TextView mtetTrose;
	/** 剩余金额 */
	private TextView mTetsurplus;
	/** 加息0 */
	private TextView mtext_left_VIEW;
	/** 最大收益加息 */
	private TextView mtext_right_VIEW;
	/** 计算器 */
	private LinearLayout mliearjsq;
	private Context mcontext;
	/** 返回 */
	private ImageView mimgback;
	/** 立即抢 */
	private Button mbtnHurry;
	/** 是否过期 */
	private TextView mtetMontNumber;
	/**
	 * These hold the intent extras exactly as received; none of them is parsed or checked.
	 */
	private String mMonthNumber;
	private SharedPreferences mSharedPreferences;
	private String mstrsurplus;
	private String mstrNumber;
	private String mstrTrose;
	private String mstrHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_details);
		mcontext = this;
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		// initView fills the view fields that initDate then writes into, so swapping these two
		// calls would dereference null views.
		initView();
		initDate();
	}

	/** 初始化数据 */
	@SuppressWarnings("static-access")
	private void initDate() {
		mMonthNumber = getIntent().getStringExtra(
				"month_account_number");
		mstrsurplus = getIntent().getStringExtra(
				"month_account_surplusAmount");
		mstrNumber = getIntent().getStringExtra(
				"month_account_rate");
		mstrTrose = getIntent().getStringExtra(
				"month_account_monthAddRate");
		mstrHeight = getIntent().getStringExtra(
				"month_account_maxrate");
		
		mtetNumber.setText(mstrNumber);
		mtetTrose.setText(mstrTrose);
		mtetMontNumber.setText(mMonthNumber);		
		mTetsurplus.setText(mstrsurplus);
		// The rate extra is shown twice, in the main number and in the left label, while the right
		// label shows the max-rate extra.
		mtext_left_VIEW.setText(mstrNumber);
		mtext_right_VIEW.setText(mstrHeight);
		 
		

	}

	/** 初始化界面 */
	private void initView() {
		mimgback = (ImageView) findViewById(R.id.img_detail_back);
		mimgback.setOnClickListener(this);
		mliearjsq = (LinearLayout) findViewById(R.id.liear_jsq);
		mliearjsq.setOnClickListener(this);
		mtetNumber = (TextView) findViewById(R.id.mstrNumber);
		mtetMontNumber = (TextView) findViewById(R.id.tet_mMonthNumber);
		mtetTrose = (TextView) findViewById(R.id.tet_mstrTrose);
		mTetsurplus = (TextView) findViewById(R.id.tet_mstrsurplus);
		mtext_left_VIEW = (TextView) findViewById(R.id.text_left_VIEW);
		mtext_right_VIEW = (TextView) findViewById(R.id.text_right_VIEW);
		mbtnHurry = (Button) findViewById(R.id.btn_hurry);
		mbtnHurry.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_detail_back:
			// Back starts MainActivity explicitly and finishes this screen, instead of relying on
			// the back stack.
			startActivity(new Intent(mcontext, MainActivity.class));
			finish();
			break;
		case R.id.btn_hurry:
			String Mem_invite_code = mSharedPreferences.getString(
					"mem_invite_code", "");
			String Mem_account = mSharedPreferences.getString("mem_account", "");
			// Same login rule as MainActivity. Like MainActivity's buy button, Text_yuezh and the
			// account type "1" are passed here; no Month extra is sent.
			if ("".equals(Mem_invite_code) && "".equals(Mem_account)) {
				Intent intent = new Intent(mcontext, LoginActivity.class);
				startActivity(intent);
			} else {
				String mstrText_yuezh = "月账户";// 购买账户
				Intent intent1 = new Intent(mcontext, BuyActivity.class);
				intent1.putExtra("Text_yuezh", mstrText_yuezh);
				// The account type is written here as the literal "1", the same value MainActivity
				// sends through a local variable.
				intent1.putExtra("AccountType", "1");
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}
}
