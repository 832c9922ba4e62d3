/*
 * Shows the signed-in member's wealth summary. On creation it reads the stored account and token,
 * masks the account for display, and starts a background request for the figures. The worker
 * thread posts the raw reply string to mHandler, which runs on the main thread, parses it with
 * Gson into MywealthNode, and either fills four text views or shows a toast. A progress dialog is
 * shown only when an account is stored, and every reply path dismisses it. Clicks on the header
 * and list rows open the related screens.
 */
package com.quavirex.haoyi.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MywealthNode;
import com.quavirex.haoyi.node.RequestNode;

/**
 * HandlerLeak is suppressed because mHandler is a non-static inner class that holds a reference to
 * this activity.
 */
@SuppressLint("HandlerLeak")
public class MywealthActivity extends RootBaseActivity implements View.OnClickListener{
	private Context mContext;
	private RelativeLayout mprivilege;
    private TextView mtext_yesterdayGet,mtelephone;
    private TextView mtext_CumulativeGet,mtext_siceGet,mtext_CumulativeGet03;
    private String mstrTelephone;
    private RelativeLayout mrelativeProfit;
    private RelativeLayout mrelacapital,mrelaown,mrelaownteq,mrelatake;
    private LinearLayout mImg_top;
    private ImageView mbtnhead;
    private SharedPreferences mSharedPreferences;
    private ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_mywealth,null,true,false);
		mContext = this;
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
		// onNewIntent repeats these two calls, so both run on first creation and whenever the
		// activity is reused with a new intent.
		ResetItems();
		SelectItem(2);
	}
	private void initView() {
		mImg_top = (LinearLayout)findViewById(R.id.img_Right);
		mImg_top.setOnClickListener(this);
		mbtnhead = (ImageView)findViewById(R.id.btn_head);
		mbtnhead.setOnClickListener(this);
		
		//我的特权
		mprivilege = (RelativeLayout)findViewById(R.id.rela_privilege);
		mprivilege.setOnClickListener(this);
		mrelacapital = (RelativeLayout)findViewById(R.id.rela_capital);
		mrelacapital.setOnClickListener(this);
		mrelativeProfit = (RelativeLayout)findViewById(R.id.relative_Profit);
		mrelativeProfit.setOnClickListener(this);
		mrelaown = (RelativeLayout)findViewById(R.id.rela_own);
		mrelaown.setOnClickListener(this);
		mrelaownteq = (RelativeLayout)findViewById(R.id.rela_ownteq);
		mrelaownteq.setOnClickListener(this);
		mrelatake = (RelativeLayout)findViewById(R.id.rela_take);
		mrelatake.setOnClickListener(this);
		
		//电话号码 
		mtelephone = (TextView)findViewById(R.id.telephone);
		
		mtext_yesterdayGet = (TextView)findViewById(R.id.text_yesterdayGet);
		mtext_CumulativeGet = (TextView)findViewById(R.id.text_CumulativeGet);
		mtext_siceGet = (TextView)findViewById(R.id.text_siceGet);
		mtext_CumulativeGet03 = (TextView)findViewById(R.id.text_CumulativeGet03);
		
		// Both values default to the empty string, so a missing login still reaches Mywealth, just
		// with empty arguments.
		String Mem_account = mSharedPreferences.getString("mem_account", "");
		String TOKEN = mSharedPreferences.getString("token", "");
		// Accounts of at least seven characters keep the first three and last four characters,
		// e.g. "1234567" becomes "123****4567"; shorter accounts leave the telephone view
		// unchanged.
		if (Mem_account.length() >= 7) {
			mstrTelephone = Mem_account.substring(0, 3)+"****"+Mem_account.substring(Mem_account.length()-4, Mem_account.length());
			mtelephone.setText(mstrTelephone);
		}
		// The dialog exists only when an account is stored, which is why every dismiss in mHandler
		// checks it for null first.
		if (!Mem_account.equals("")) {
			mProgressDialog = ProgressDialog.show(mContext, null, "加载中，请稍等.....");
		}
		Mywealth(Mem_account,TOKEN);
		
	}
	/**
	 * Runs the blocking request off the main thread and hands its result, possibly null, to
	 * mHandler as msg.obj; what is always 0 and the handler never reads it.
	 */
	void Mywealth(final String strAccount,final String strToken) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = RequestNode.MywealthRequest(strAccount,strToken);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(2);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_Right://消息
			startActivity(new Intent(mContext,MymessageActivity.class));
			break;
		case R.id.relative_Profit://收益明细
			startActivity(new Intent(mContext,MyProfitActivity.class));
			break;
		case R.id.rela_own://拥有
			startActivity(new Intent(mContext,MyOwnActivity.class));
			break;
		case R.id.rela_ownteq://股权
			startActivity(new Intent(mContext,MyOwnActivity.class));
			break;
		case R.id.rela_privilege://我的特权 
			startActivity(new Intent(mContext,MyprivilegeActivity.class));
			break;
		case R.id.rela_capital://资金
			startActivity(new Intent(mContext,FundActivity.class));
			break;
		case R.id.rela_take://提现
			Intent intent = new Intent(mContext,WithdrawalsActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_head://设置
			startActivity(new Intent(mContext,SettingActivtiy.class));
			break;
		default:
			break;
		}
	}
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch views. Null means a network failure, while an empty string or unparseable JSON
	 * means the request failed. Code 200 fills in the figures, and any other code toasts the
	 * server message.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj==null) {
				Toast.makeText(mContext, "网络异常！", Toast.LENGTH_LONG).show();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}else {
				if (!msg.obj.equals("")) {
					Gson gson = new Gson();
					String result = msg.obj.toString();
					MywealthNode mMywealthNode;
					// Malformed JSON is caught and handled like a null result instead of crashing
					// the handler.
					try {
						mMywealthNode = gson.fromJson(result, MywealthNode.class);
					} catch (JsonSyntaxException e) {
						mMywealthNode = null;
					}
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					if (mMywealthNode == null) {
						Toast.makeText(mContext, "请求失败！", Toast.LENGTH_LONG).show();
					} else if (mMywealthNode.getCode() == 200) {
				      // These four lines rely on getData() being non-null whenever the code is
				      // 200.
				      mtext_yesterdayGet.setText(mMywealthNode.getData().mem_yesterday_profit);//昨日收益
				      mtext_CumulativeGet.setText(mMywealthNode.getData().mem_cumulative_profit);//累积收益
				      mtext_siceGet.setText(mMywealthNode.getData().mem_ownedAssets);//拥有资产
				      mtext_CumulativeGet03.setText(mMywealthNode.getData().mem_privilegedAssets);//特权资产
					}else {
						Toast.makeText(mContext, mMywealthNode.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(mContext, "请求失败！", Toast.LENGTH_LONG).show();
				}
			}
		}
		
	};
}
