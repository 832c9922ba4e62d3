/*
 * Shows accumulated income and a list of dated income records for one of three periods. The month,
 * season and year buttons choose the period, all inside this one activity. Each button sets
 * mstrType to "1", "2" or "3" and starts a background request, and the reply comes back through
 * mHandler tagged with that type in arg1. The handler applies a reply only while its type still
 * matches mstrType. It then appends one FundNode per income record to mFundCode, the list the
 * adapter was built on, and refreshes the ListView. Bad JSON, a null or empty reply, or a non-200
 * code ends in a toast instead.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.MyProfitAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.CapitalNode;
import com.quavirex.haoyi.node.CapitalRecord;
import com.quavirex.haoyi.node.FundNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.Utility;

import java.util.ArrayList;

/**
 * 我的收益
 */
@SuppressLint("HandlerLeak")
public class MyProfitActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private ImageView mImgback;
	private TextView mtext_middle_view;
	private Button mbtnapril,mbtnseason,mbtnyear;
	private LinearLayout mlinear_rulemx;
	private SharedPreferences mSharedPreferences;
	
	/**
	 * This list is shared with mAdapter from initDate onward. The handler appends to it and then
	 * calls notifyDataSetChanged, so it must stay the same instance the adapter was given.
	 */
	private ArrayList<FundNode> mFundCode;
	ListView mListView;
	MyProfitAdapter mAdapter;
	/**
	 * Holds the highlighted tab's type: "1", "2" or "3". It must survive Integer.parseInt and
	 * String.valueOf unchanged, or the handler never matches it. For example, "01" would go out as
	 * arg1 = 1, come back as "1", and every reply for it would be dropped.
	 */
	private String mstrType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_myprofit);
		mContext = this;
		// The list is created here, before initDate builds the adapter on it.
		mFundCode = new ArrayList<FundNode>();		
		
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
		initDate();
	}

	private void initView() {	
	    mbtnapril = (Button) findViewById(R.id.btn_april);
		mbtnseason = (Button) findViewById(R.id.btn_season);
		mbtnyear = (Button) findViewById(R.id.btn_year);
		mbtnapril.setOnClickListener(this);
		mbtnseason.setOnClickListener(this);
		mbtnyear.setOnClickListener(this);
		
		((Button) findViewById(R.id.btn_april)).setTextColor(Color.parseColor("#ffffff"));
		((Button) findViewById(R.id.btn_season)).setTextColor(Color.parseColor("#FF6801"));
		((Button) findViewById(R.id.btn_year)).setTextColor(Color.parseColor("#FF6801"));
		
		mImgback = (ImageView) findViewById(R.id.img_profit_back);
		mImgback.setOnClickListener(this);
		
		mtext_middle_view = (TextView) findViewById(R.id.text_middle_view);
		
		mlinear_rulemx = (LinearLayout) findViewById(R.id.linear_rulemx);
		mlinear_rulemx.setOnClickListener(this);
	}
	
	private void initDate() {			
		// The type is set before the first request, so the month reply, tagged arg1 = 1, passes
		// the handler's type check.
		mstrType =  "1";
		String Mem_account = mSharedPreferences.getString("mem_account", "");
		String TOKEN = mSharedPreferences.getString("token", "");
		
		mListView = (ListView) findViewById(R.id.listView_myprofit);
		// The adapter starts on the still empty mFundCode. The height and refresh calls below
		// therefore run before any record exists.
		mAdapter = new MyProfitAdapter(mContext, mFundCode);
		mListView.setAdapter(mAdapter);
		Utility.setListViewHeightBasedOnChildren(mListView);
		mAdapter.notifyDataSetChanged();
		
		UserCapital(Mem_account, TOKEN, mstrType);
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply for a tab the user has since left is dropped; the shown tab's own reply follows.
			if (!String.valueOf(msg.arg1).equals(mstrType)) {
				return;
			}

			// The checks run in order: a null reply first, then an empty string, then parsing.
			if (msg.obj == null) {
				Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
			} else if (!msg.obj.equals("")) {
				Gson gson = new Gson();
				String result = msg.obj.toString();
				CapitalNode  mCapitalNode;
				try {
					mCapitalNode = gson.fromJson(result, CapitalNode.class);
				} catch (JsonSyntaxException e) {
					// Malformed JSON becomes null here, so it reaches the same failure toast as an
					// unusable reply instead of throwing out of handleMessage on the main thread.
					mCapitalNode = null;
				}
				// && binds tighter than ||, so this is true for a null node or for code 200 with
				// no data. A non-200 code with no data falls to the message toast instead.
				if (mCapitalNode == null || mCapitalNode.getCode() == 200 && mCapitalNode.getData() == null) {
					Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
				} else if (mCapitalNode.getCode() == 200) {
					// RemoveAll runs before the income text is replaced and before any new record
					// is appended to mFundCode.
					mAdapter.RemoveAll();
					mtext_middle_view.setText(mCapitalNode.getData().getMem_account_accumulatedIncome());

		            // Each element is read as a CapitalRecord. Its income date goes to setData and
		            // its sum to setNumber, giving one FundNode per record in the order the server
		            // sent them.
		            for (int i = 0; i < mCapitalNode.getData().getData_income_records().size(); i++) {
		            	FundNode mFundNode = new FundNode();
						mFundNode.setData(((CapitalRecord) mCapitalNode.getData().getData_income_records().get(i)).getIncome_date());
						mFundNode.setNumber(((CapitalRecord) mCapitalNode.getData().getData_income_records().get(i)).getIncome_sum());
						mFundCode.add(mFundNode);
					}
					// The height is recomputed after the list grows and before
					// notifyDataSetChanged, the same order initDate uses.
					Utility.setListViewHeightBasedOnChildren(mListView);
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, mCapitalNode.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	 /**
	  * 我的收益
	  * 
	  * @param strAccount
	  * @param strToken
	  * @param strType
	  */
	 private void UserCapital(final String strAccount, final String strToken, final String strType) {
		    // Each call starts its own thread and nothing cancels an earlier one. Each response
		    // carries its type, and the handler applies only the one of the highlighted tab.
		    new Thread(new Runnable() {
			@Override
			public void run() {

				String strRet = RequestNode.CapitalRequest(strAccount,strToken,strType);
				Message message = new Message();
				message.what = 0;
				// parseInt throws NumberFormatException on this worker thread if strType is not a
				// decimal integer. With "2", the reply carries arg1 = 2, and the handler compares
				// "2" with mstrType.
				message.arg1 = Integer.parseInt(strType);
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Each tab case colours its own button white and the other two orange, then requests that
		// period's data.
		case R.id.btn_april:
			((Button) findViewById(R.id.btn_april)).setTextColor(Color.parseColor("#ffffff"));
			((Button) findViewById(R.id.btn_season)).setTextColor(Color.parseColor("#FF6801"));
			((Button) findViewById(R.id.btn_year)).setTextColor(Color.parseColor("#FF6801"));
			
			// mstrType changes before the request starts. A reply still pending for the old tab,
			// say arg1 = 2 while this sets "1", then fails the match.
			mstrType =  "1";
			// The account and token are reread from preferences on every tap instead of being kept
			// from initDate.
			String Mem_account = mSharedPreferences.getString("mem_account", "");
			String TOKEN = mSharedPreferences.getString("token", "");
			UserCapital(Mem_account, TOKEN, mstrType);
			break;

		case R.id.btn_season:
			((Button) findViewById(R.id.btn_april)).setTextColor(Color.parseColor("#FF6801"));
			((Button) findViewById(R.id.btn_season)).setTextColor(Color.parseColor("#ffffff"));
			((Button) findViewById(R.id.btn_year)).setTextColor(Color.parseColor("#FF6801"));
			
			mstrType =  "2";
			String Mem_account02 = mSharedPreferences.getString("mem_account", "");
			String TOKEN02 = mSharedPreferences.getString("token", "");
			UserCapital(Mem_account02, TOKEN02, mstrType);
			break;

		case R.id.btn_year:
			((Button) findViewById(R.id.btn_april)).setTextColor(Color.parseColor("#FF6801"));
			((Button) findViewById(R.id.btn_season)).setTextColor(Color.parseColor("#FF6801"));
			((Button) findViewById(R.id.btn_year)).setTextColor(Color.parseColor("#ffffff"));
			
			mstrType =  "3";
			String Mem_account03 = mSharedPreferences.getString("mem_account", "");
			String TOKEN03 = mSharedPreferences.getString("token", "");
			UserCapital(Mem_account03, TOKEN03, mstrType);
			break;

		case R.id.img_profit_back:
			finish();
			break;

		case R.id.linear_rulemx:
			// The rules screen opens on top without finishing this one, so back returns to the
			// current tab with mstrType and the list unchanged.
			intent = new Intent(mContext, FundActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
