/*
 * Shows the quarterly own-capital summary. The account and token stored in the application's
 * preferences drive one background request. mHandler parses the reply with Gson into the overall
 * totals plus three groups of five figures, labelled 3, 6 and 9 in the view ids. The request and
 * the parsed type are the same as on the monthly screen, but this screen reads mostly the
 * Q-prefixed getters. Null, empty and non-200 replies end in a toast. The month and year buttons
 * start their own activities and finish this one.
 */
package com.quavirex.haoyi.activity;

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
 * 我的自有资金季度
 */
public class MySeasonOwnActivity extends Activity implements View.OnClickListener {

	private ImageView mImgback;
	private Context mContext;
	private SharedPreferences mSharedPreferences;
	private Button mbtnapril,mbtnseason,mbtnyear;
	private LinearLayout Mlinear_rule6;
	private TextView mMiddle,mYmyownz,mYmyownt,mYmyownc,mYmyown_dang,mYmyown_tdang,
	mYmyown_benj,mYmyown_sy,mYmyown_zong;
	/**
	 * These are the second and third groups, filled from the Q6 and Q9 getters. The first group
	 * keeps the mYmyown names of the monthly screen but is filled from Q3 getters.
	 */
	private TextView mY6myown_dang,mY6myown_tdang,mY6myown_benj,mY6myown_sy,mY6myown_zong;
	private TextView mY9myown_dang,mY9myown_tdang,mY9myown_benj,mY9myown_sy,mY9myown_zong;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_myseasonown);
		mContext = this;
		
		// The account and token that initDate sends are read from this shared store, so this
		// assignment must come before initDate.
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
		initDate();
	}

	private void initView() {
		Mlinear_rule6 = (LinearLayout) findViewById(R.id.linear_rule6);
		Mlinear_rule6.setOnClickListener(this);

		mImgback = (ImageView) findViewById(R.id.img_own_back);
		mImgback.setOnClickListener(this);
		
		mbtnapril = (Button) findViewById(R.id.btn_april);
		mbtnseason = (Button) findViewById(R.id.btn_season);
		mbtnyear = (Button) findViewById(R.id.btn_year);
		mbtnapril.setOnClickListener(this);
		mbtnseason.setOnClickListener(this);
		// Season is this screen's own tab, so its button is drawn white and the others orange.
		// onClick has no btn_season case, so tapping it does nothing.
		mbtnyear.setOnClickListener(this);
		
		((Button) findViewById(R.id.btn_april)).setTextColor(Color.parseColor("#FF6801"));
		((Button) findViewById(R.id.btn_season)).setTextColor(Color.parseColor("#ffffff"));
		((Button) findViewById(R.id.btn_year)).setTextColor(Color.parseColor("#FF6801"));
	}
	
	private void initDate() {
	  
	    // The view ids belong to activity_myseasonown and differ from the monthly layout's ids,
	    // even where the field names match.
	    mMiddle = (TextView) findViewById(R.id.text_smyown_middle);
		mYmyownz = (TextView) findViewById(R.id.text_smyown_z);
		mYmyownt = (TextView) findViewById(R.id.text_smyown_tq);
		mYmyownc = (TextView) findViewById(R.id.text_smyown_c);
		mYmyown_dang = (TextView) findViewById(R.id.text_smyown_dang);
		mYmyown_tdang = (TextView) findViewById(R.id.text_smyown_tdang);
		mYmyown_benj = (TextView) findViewById(R.id.text_smyown_zhbj);
		mYmyown_sy = (TextView) findViewById(R.id.text_smyown_3cysy);
		mYmyown_zong = (TextView) findViewById(R.id.text_smyown_3zong);
		
		mY6myown_dang = (TextView) findViewById(R.id.text_smyown_6dang);
		mY6myown_tdang = (TextView) findViewById(R.id.text_smyown_6tdang);
		mY6myown_benj = (TextView) findViewById(R.id.text_s6myown_sh);
		mY6myown_sy = (TextView) findViewById(R.id.text_smyown_6csg);
		mY6myown_zong = (TextView) findViewById(R.id.text_smyown_6zong);
		
		mY9myown_dang= (TextView) findViewById(R.id.text_smyown_9dang);
		mY9myown_tdang = (TextView) findViewById(R.id.text_smyown_9tdang);
		mY9myown_benj = (TextView) findViewById(R.id.text_smyown_9zh);
		mY9myown_sy = (TextView) findViewById(R.id.text_smyown_9sys);
		mY9myown_zong = (TextView) findViewById(R.id.text_smyown_9ten);
		
		String Mem_account = mSharedPreferences.getString("mem_account", "");
		String TOKEN = mSharedPreferences.getString("token", "");
	    // This runs only after all nineteen views above are bound, because the handler writes to
	    // every one of them.
	    UserMyOwn(Mem_account, TOKEN);
	}
	
	/**
	 * The field is initialised while the activity is constructed on the main thread. The
	 * no-argument Handler is therefore bound to the main looper, so handleMessage may update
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
				// Only code 200 fills the views. Any other code shows the server's message as the
				// toast text.
				if (mMyOwnNode.getCode() == 200) {
					mMiddle.setText(mMyOwnNode.getData().getMem_Q_account_asset());//总资产
					// Own capital and privileged principal come from the same getters the monthly
					// screen uses, not from Q-prefixed ones, so both screens show the same values
					// here.
					mYmyownz.setText(mMyOwnNode.getData().getMem_M_account_ownCapital());//自有资金
					mYmyownt.setText(mMyOwnNode.getData().getMem_privilegedPrincipal());//特权本金
					mYmyownc.setText(mMyOwnNode.getData().getMem_Q_account_profit());//累计总收益
					
					mYmyown_dang.setText(mMyOwnNode.getData().getMem_Q3_rate());//3月当月收益
					// getMem_privilege_income_rate fills the privilege field of all three groups,
					// so all three show one value.
					mYmyown_tdang.setText(mMyOwnNode.getData().getMem_privilege_income_rate());//特权当月收益
					mYmyown_benj.setText(mMyOwnNode.getData().getMem_Q3_principal());//3月本金
					mYmyown_sy.setText(mMyOwnNode.getData().getMem_Q3_account_profit());//3月次月收益
					mYmyown_zong.setText(mMyOwnNode.getData().getMem_Q3_total_rate());//3月总收益
					
					mY6myown_dang.setText(mMyOwnNode.getData().getMem_Q6_rate());//6月当月收益
					mY6myown_tdang.setText(mMyOwnNode.getData().getMem_privilege_income_rate());//6月特权收益
					mY6myown_benj.setText(mMyOwnNode.getData().getMem_Q6_principal());//6月本金
					mY6myown_sy.setText(mMyOwnNode.getData().getMem_Q6_account_profit());//6月次月收益
					mY6myown_zong.setText(mMyOwnNode.getData().getMem_Q6_total_rate());//6月总收益
					
					mY9myown_dang.setText(mMyOwnNode.getData().getMem_Q9_rate());//9月当月收益
					mY9myown_tdang.setText(mMyOwnNode.getData().getMem_privilege_income_rate());//9月特权收益
					mY9myown_benj.setText(mMyOwnNode.getData().getMem_Q9_principal());//9月本金
					mY9myown_sy.setText(mMyOwnNode.getData().getMem_Q9_account_profit());//9月次月收益
					mY9myown_zong.setText(mMyOwnNode.getData().getMem_Q9_total_rate());//9月月总收益
				} else {
					Toast.makeText(mContext,mMyOwnNode.getMessage(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext, "请求失败！", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * 自有资金
	 * 
	 * @param strAccount
	 * @param strToken
	 */
	void UserMyOwn(final String strAccount, final String strToken) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This is the same request the monthly screen sends. The whole reply, null
				// included, goes to mHandler as the message object, and what is never read.
				String strRet = RequestNode.MyOwnRequest(strAccount,strToken);
				
				Message message = new Message();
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
		case R.id.btn_april:
			// Switching tabs starts the monthly screen and then finishes this one, so it is not
			// left beneath the new screen.
			intent = new Intent(mContext, MyOwnActivity.class); 
		    startActivity(intent);
		    finish();
			break;

		case R.id.btn_year:
			intent = new Intent(mContext, MyYearOwnActivity.class); 
		    startActivity(intent);
		    finish();
			break;

		case R.id.img_own_back:
			finish();
			break;
			
		case R.id.linear_rule6:
			// The rules screen opens on top without finishing this one, so back returns here with
			// the figures still shown.
			intent = new Intent(mContext, FundActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
