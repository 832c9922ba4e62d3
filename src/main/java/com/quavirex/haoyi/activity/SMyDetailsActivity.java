/*
 * Shows the rate and number for one quarterly account term ("3", "6" or "9") that arrive as intent
 * extras, as SeasonActivity sends them. From its buy button it sends a logged-in user to
 * BuyActivity and anyone else to LoginActivity. onCreate takes the shared preferences from
 * GlobApplication before initView reads the extras, and onClick later reads login state from those
 * same preferences.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;

public class SMyDetailsActivity extends Activity implements OnClickListener {
	private Button mbtn_smydetail;
	private Context mcontext;
	private ImageView mimgback;
	private LinearLayout mliearjsq;
	private SharedPreferences mSharedPreferences;
	private TextView mtetnumber;
	private TextView mtetSearson;
	/**
	 * Only the rate/number pair for the term named by the "Numbr" extra is filled; the pairs for
	 * the other two terms stay null.
	 */
	private String mstr3Num;
	private String mstr3Number;
	private String mstr6Num;
	private String mstr6Number;
	private String mstr9Num;
	private String mstr9Number;
	private TextView mtetSear;
	private TextView mTextyue;
	private String mstrmNumbr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_sdetails);
		mcontext = this;
		// onClick reads login state from these preferences, so they must be set before any click
		// can arrive.
		this.mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		initView();

	}

	private void initView() {
		this.mbtn_smydetail = (Button) findViewById(R.id.btn_smydetail);
		this.mbtn_smydetail.setOnClickListener(this);
		this.mimgback = (ImageView) findViewById(R.id.img_sdetail_back);
		this.mimgback.setOnClickListener(this);
		this.mliearjsq = (LinearLayout) findViewById(R.id.liear_sjsq);
		this.mliearjsq.setOnClickListener(this);
		this.mtetnumber = (TextView) findViewById(R.id.tet_view_num);
		this.mtetSearson = (TextView) findViewById(R.id.tet_xiangxi);
		this.mtetSear = (TextView) findViewById(R.id.text_xiniuo);
		// Chooses which set of extras is read. The extra must be present, because equals is called
		// on it. A value other than "3", "6" or "9" fills no text views and leaves the layout's
		// defaults.
		mstrmNumbr = getIntent()
				.getStringExtra("Numbr");
		mTextyue = (TextView) findViewById(R.id.text_yueFen);
		if (mstrmNumbr.equals("3")) {
			this.mstr3Num = getIntent()
					.getStringExtra("quarter_Month3_account_rate");
			this.mstr3Number = getIntent()
					.getStringExtra("quarter_Month3_account_number");
			this.mtetnumber.setText(mstr3Number);
			// The rate goes into two views, mtetSearson and mtetSear, and the number goes into
			// mtetnumber. The "6" and "9" branches below place their values the same way.
			this.mtetSearson.setText(mstr3Num);
			this.mtetSear.setText(mstr3Num);
			// Echoes the selected term exactly as it arrived in "Numbr".
			mTextyue.setText("3");
		} else if (mstrmNumbr.equals("6")) {
			this.mstr6Num = getIntent()
					.getStringExtra("quarter_Month6_account_rate");
			this.mstr6Number = getIntent()
					.getStringExtra("quarter_Month6_account_number");
			this.mtetnumber.setText(mstr6Number);
			this.mtetSearson.setText(mstr6Num);
			this.mtetSear.setText(mstr6Num);
			mTextyue.setText("6");
		} else if (mstrmNumbr.equals("9")) {
			this.mstr9Num = getIntent()
					.getStringExtra("quarter_Month9_account_rate");
			this.mstr9Number = getIntent()
					.getStringExtra("quarter_Month9_account_number");
			this.mtetnumber.setText(mstr9Number);
			this.mtetSearson.setText(mstr9Num);
			this.mtetSear.setText(mstr9Num);
			mTextyue.setText("9");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_sdetail_back:
			finish();
			break;
		case R.id.btn_smydetail:
			// Login is judged only from the stored preferences. The user counts as logged out only
			// when both the invite code and the account are empty; if either one is non-empty, the
			// purchase goes ahead.
			String Mem_invite_code = this.mSharedPreferences.getString(
					"mem_invite_code", "");
			String Mem_account = this.mSharedPreferences.getString(
					"mem_account", "");
			if ("".equals(Mem_invite_code) && "".equals(Mem_account)) {
				Intent intent = new Intent(mcontext, LoginActivity.class);
				startActivity(intent);
			} else {
				// This label is fixed and does not contain the term, while SeasonActivity sends a
				// term-specific label such as "3个月季账户" under the same key.
				String mstrText_yuezh = "月账户";
				Intent intent = new Intent(mcontext, BuyActivity.class);
				intent.putExtra("Text_yuezh", mstrText_yuezh);
				// The term's account type, coded as SeasonActivity's: 3 months "2", 6 months "3".
				intent.putExtra("AccountType", "3".equals(mstrmNumbr) ? "2" : "6".equals(mstrmNumbr) ? "3" : null);
				startActivity(intent);
			}
			break;
		}
	}
}
