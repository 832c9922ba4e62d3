/*
 * Shows an asset total with three period tabs; the selected tab's text is white and the other two
 * are orange. On creation it selects the first tab and sends a capital request on a worker thread,
 * using the account and token from shared preferences. The main-thread handler parses the reply as
 * CapitalNode and only reports errors. Tab clicks change the displayed total and mstrType but send
 * no request.
 */
package com.quavirex.haoyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.CapitalNode;
import com.quavirex.haoyi.node.RequestNode;

@SuppressLint("HandlerLeak")
public class CapitalActivity extends Activity implements OnClickListener {

	private Context mContext;
	private SharedPreferences mSharedPreferences;

	private Button mbtnapril;
	private Button mbtnseason;
	private Button mbtnyear;
	private ImageView mimgback;
	private TextView mtextzon;
	/**
	 * Set to "1", "2" or "3" for the first, second or third tab; only the value "1" set in
	 * initView is ever sent.
	 */
	private String mstrType="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capital);
		mContext = this;
		// 初始化应用
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		initView();

	}

	private void initView() {

		mtextzon = (TextView) findViewById(R.id.text_zon);
		// Placeholder total shown until a tab is clicked; the reply never updates it.
		mtextzon.setText("100.00");

		mimgback = (ImageView) findViewById(R.id.img_zi_back);
		mimgback.setOnClickListener(this);

		mbtnapril = (Button) findViewById(R.id.btn_april);
		mbtnseason = (Button) findViewById(R.id.btn_season);
		mbtnyear = (Button) findViewById(R.id.btn_year);

		mbtnapril.setOnClickListener(this);
		mbtnseason.setOnClickListener(this);
		mbtnyear.setOnClickListener(this);

		((Button) findViewById(R.id.btn_april))
				.setTextColor(Color.parseColor("#ffffff"));
		((Button) findViewById(R.id.btn_season))
				.setTextColor(Color.parseColor("#FF6801"));
		((Button) findViewById(R.id.btn_year))
				.setTextColor(Color.parseColor("#FF6801"));
		// The first tab is the default selection, matching the colors just set.
		mstrType="1";

		String Mem_account = mSharedPreferences.getString("mem_account", "");
		String TOKEN = mSharedPreferences.getString("token", "");

		UserCapital(Mem_account, TOKEN,mstrType);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_zi_back:
			// Opens MywealthActivity explicitly before closing, instead of just returning to
			// whatever screen is below.
			startActivity(new Intent(mContext, MywealthActivity.class));
			finish();
			break;
		case R.id.btn_april:
			((Button) findViewById(R.id.btn_april))
					.setTextColor(Color.parseColor("#ffffff"));
			((Button) findViewById(R.id.btn_season))
					.setTextColor(Color.parseColor("#FF6801"));
			((Button) findViewById(R.id.btn_year))
					.setTextColor(Color.parseColor("#FF6801"));
			// Fixed per-tab value, not taken from the server.
			mtextzon.setText("1000.00");
			mstrType="1";
			break;
		case R.id.btn_season:
			((Button) findViewById(R.id.btn_april))
					.setTextColor(Color.parseColor("#FF6801"));
			((Button) findViewById(R.id.btn_season))
					.setTextColor(Color.parseColor("#ffffff"));
			((Button) findViewById(R.id.btn_year))
					.setTextColor(Color.parseColor("#FF6801"));
			mtextzon.setText("1005.10");
			mstrType="2";
			break;
		case R.id.btn_year:
			((Button) findViewById(R.id.btn_april))
					.setTextColor(Color.parseColor("#FF6801"));
			((Button) findViewById(R.id.btn_season))
					.setTextColor(Color.parseColor("#FF6801"));
			((Button) findViewById(R.id.btn_year))
					.setTextColor(Color.parseColor("#ffffff"));
			mtextzon.setText("100006.19");
			mstrType="3";
			break;

		default:
			break;
		}

	}

	/**
	 * Ignores msg.what. null means a network error and an empty string a failed request; a code
	 * other than 200 shows the server message, and code 200 shows nothing.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
			} else {
				if (!msg.obj.equals("")) {
					Gson gson = new Gson();
					String result = msg.obj.toString();
					CapitalNode mCapitalNode = gson.fromJson(result,
							CapitalNode.class);
					if (mCapitalNode.getCode() != 200) {
						Toast.makeText(mContext, mCapitalNode.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
				}
			}

		}

	};

	/** 我的资产 */
	void UserCapital(final String strAccount, final String strToken,
			final String strType) {
		// The request runs off the main thread, and its string, possibly null, reaches mHandler as
		// what 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调取接口
				String strRet = RequestNode.CapitalRequest(strAccount,
						strToken, strType);

				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
}
