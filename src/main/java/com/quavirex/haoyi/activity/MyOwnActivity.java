/*
 * Shows the monthly own-capital summary. On creation it binds the views, reads the stored account
 * and token, and starts one request on a worker thread. The worker hands the raw reply string to
 * mHandler, which parses it with Gson and fills nine text views. A null reply, an empty reply or a
 * code other than 200 ends in a toast instead. The season and year buttons start their own
 * activities and finish this one, so it is not left beneath them.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.MyOwnNode;
import com.quavirex.haoyi.node.RequestNode;

/**
 * 我的自有资金 月度
 */
@SuppressLint("HandlerLeak")
public class MyOwnActivity extends Activity implements View.OnClickListener {

	private ImageView mImgback;
	private Context mContext;
	private SharedPreferences mSharedPreferences;
	private Button mbtnapril,mbtnseason,mbtnyear;
	private LinearLayout mlinear_rule3;
	private TextView mMiddle,mYmyownz,mYmyownt,mYmyownc,mYmyown_dang,mYmyown_tdang,
	mYmyown_benj,mYmyown_sy,mYmyown_zong;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_myown);
		mContext = this;
		
		// The preferences come from the application singleton, where the account and token are
		// stored. initDate reads them, so this assignment must come before initDate.
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
		initDate();
	}

	private void initView() {
		mImgback = (ImageView) findViewById(R.id.img_own_back);
		mImgback.setOnClickListener(this);
		mbtnapril = (Button) findViewById(R.id.btn_april);
		mbtnseason = (Button) findViewById(R.id.btn_season);
		mbtnyear = (Button) findViewById(R.id.btn_year);
		// Month is this screen's own tab, so its button is drawn white and the other two orange.
		// onClick has no case for btn_april, so tapping it does nothing.
		mbtnapril.setOnClickListener(this);
		mbtnseason.setOnClickListener(this);
		mbtnyear.setOnClickListener(this);
		
		((Button) findViewById(R.id.btn_april)).setTextColor(Color.parseColor("#ffffff"));
		((Button) findViewById(R.id.btn_season)).setTextColor(Color.parseColor("#FF6801"));
		((Button) findViewById(R.id.btn_year)).setTextColor(Color.parseColor("#FF6801"));
	}
	
	private void initDate() {
		mlinear_rule3 = (LinearLayout) findViewById(R.id.linear_rule3);
		mlinear_rule3.setOnClickListener(this);

		mMiddle = (TextView) findViewById(R.id.text_ymyown_middle);
		mYmyownz = (TextView) findViewById(R.id.text_ymyown_z);
		mYmyownt = (TextView) findViewById(R.id.text_ymyown_t);
		mYmyownc = (TextView) findViewById(R.id.text_ymyown_c);
		mYmyown_dang = (TextView) findViewById(R.id.text_ymyown_dang);
		mYmyown_tdang = (TextView) findViewById(R.id.text_ymyown_tdang);
		mYmyown_benj = (TextView) findViewById(R.id.text_ymyown_benj);
		mYmyown_sy = (TextView) findViewById(R.id.text_ymyown_sy);
		mYmyown_zong = (TextView) findViewById(R.id.text_ymyown_zong);

		String Mem_account = mSharedPreferences.getString("mem_account", "");
		String TOKEN = mSharedPreferences.getString("token", "");
	    // This runs only after every text view above is bound, because the handler writes to all
	    // of them when the reply arrives.
	    UserMyOwn(Mem_account, TOKEN);
	}
	
	/**
	 * The field is initialised while the activity is constructed on the main thread. The
	 * no-argument Handler is therefore bound to the main looper, and handleMessage may touch
	 * views.
	 */
	Handler mHandler =new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// A null reply is reported as a network error and an empty one as a failed request;
			// only a non-empty string is parsed.
			if (msg.obj == null) {
				Toast.makeText(mContext, "网络异常！", Toast.LENGTH_LONG).show();
			} else if (!msg.obj.equals("")) {
				Gson gson = new Gson();
				String result=msg.obj.toString();
	     		MyOwnNode  mMyOwnNode =gson.fromJson(result, MyOwnNode.class);
				// Only code 200 fills the views. Any other code shows the server's own message as
				// the toast text.
				if (mMyOwnNode.getCode() == 200) {
					mMiddle.setText(mMyOwnNode.getData().getMem_M_account_asset());
					mYmyownz.setText(mMyOwnNode.getData().getMem_M_account_ownCapital());
					mYmyownt.setText(mMyOwnNode.getData().getMem_privilegedPrincipal());
					// mYmyownc and mYmyown_sy are both filled from getMem_M_account_profit, so
					// they always show the same value.
					mYmyownc.setText(mMyOwnNode.getData().getMem_M_account_profit());
					mYmyown_dang.setText(mMyOwnNode.getData().getMem_M_rate());
					mYmyown_tdang.setText(mMyOwnNode.getData().getMem_privilege_income_rate());
					mYmyown_benj.setText(mMyOwnNode.getData().getMem_M_account_principal());
					mYmyown_sy.setText(mMyOwnNode.getData().getMem_M_account_profit());
					mYmyown_zong.setText(mMyOwnNode.getData().getMem_M_total_rate());
				} else {
					Toast.makeText(mContext,mMyOwnNode.getMessage(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext, "请求失败！", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * 月度自有资金
	 * 
	 * @param strAccount
	 * @param strToken
	 */
	void UserMyOwn(final String strAccount, final String strToken) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking request runs here, off the main thread. Its result, null included,
				// reaches the main thread only as the message object.
				String strRet = RequestNode.MyOwnRequest(strAccount,strToken);
				
				Message message = new Message();
				// handleMessage never reads what, so every message sent to mHandler is treated as
				// this reply.
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.img_own_back:
			finish();
			break;

		case R.id.btn_season:
			// Switching tabs starts the sibling screen and then finishes this one, so pressing
			// back from the season screen does not return here.
			intent = new Intent(mContext, MySeasonOwnActivity.class);  
		    startActivity(intent);
		    finish();
			break;

		case R.id.btn_year:
			intent = new Intent(mContext, MyYearOwnActivity.class); 
		    startActivity(intent);
		    finish();
			break;
			
		case R.id.linear_rule3:
			// The rules screen opens on top without finishing this one, so back returns to the
			// summary with its figures still shown.
			intent = new Intent(mContext, FundActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
}
