/*
 * Withdrawal screen that loads the withdrawable balance on a background thread and checks the
 * typed amount before moving on. initView binds the views, masks the stored bank card, shows a
 * progress dialog and starts WithdrawalsAction. The worker posts the raw reply to mHandler, which
 * dismisses the dialog, parses the reply with Gson and keeps the balance in mstrCashSum. onClick
 * checks the amount against that balance and hands it on to MyWithdrawalsActivity.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.my.MyWithdrawalsActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.PasswordaNode;
import com.quavirex.haoyi.node.RequestNode;

/**
 * Balance withdrawal entry. Shows what can be withdrawn (getAmount.do, data.cash_sum) and the
 * bound card, takes the amount and hands it on to MyWithdrawalsActivity as "TakeMoney".
 */
public class WithdrawalsActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private ImageView mImageBack;
	private TextView mtetTitle;
	private TextView mtext_money, mtext_current;
	private EditText medit_money;
	private Button mbtnWithdrawals;
	private ProgressDialog mProgressDialog;
	private SharedPreferences mSharedPreferences;
	/**
	 * The amount the server allows; null until the reply arrives.
	 */
	private String mstrCashSum;

	/**
	 * Runs on the main thread for the message the worker posts. A null reply toasts a network
	 * error, an empty one toasts a request failure, and anything else is parsed as a
	 * PasswordaNode, where code 200 means success.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (msg.obj == null) {
				Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
			} else if (!msg.obj.equals("")) {
				Gson gson = new Gson();
				String result = msg.obj.toString();
				PasswordaNode mPasswordaNode = gson.fromJson(result, PasswordaNode.class);
				if (mPasswordaNode.getCode() == 200) {
					mstrCashSum = mPasswordaNode.getData().getCash_sum();
					mtext_money.setText(mstrCashSum);
				} else {
					Toast.makeText(mContext, mPasswordaNode.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_withdrawals);
		// mContext is set before initView because the progress dialog and the toasts there use it.
		mContext = this;
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
	}

	private void initView() {
		mImageBack = (ImageView) findViewById(R.id.img_topBack);
		mImageBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
		mtetTitle.setText("余额提现");
		mtext_money = (TextView) findViewById(R.id.text_title_moneyw);
		mtext_current = (TextView) findViewById(R.id.text_current);
		medit_money = (EditText) findViewById(R.id.edit_money);
		mbtnWithdrawals = (Button) findViewById(R.id.btn_Withdrawalsrs);
		mbtnWithdrawals.setOnClickListener(this);

		String Mem_bankcard = mSharedPreferences.getString("mem_bankcard", "");
		// Same masking as the confirm screen: first and last four characters around 12 stars.
		if (!"".equals(Mem_bankcard)) {
			// A stored card 1234567890123456 is shown as 1234************3456.
			mtext_current.setText(Mem_bankcard.substring(0, 4) + "************"
					+ Mem_bankcard.substring(Mem_bankcard.length() - 4, Mem_bankcard.length()));
		}

		mProgressDialog = ProgressDialog.show(mContext, null, "加载中，请稍等......");
		WithdrawalsAction();
	}

	private void WithdrawalsAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account", "");
				// The network call runs off the main thread, and its string result, possibly null,
				// reaches mHandler as msg.obj.
				String strRet = RequestNode.WithdrawalsRequest(Mem_account, Mem_TOKEN);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Withdrawalsrs:
			String mstrTakeMoney = medit_money.getText().toString().trim();
			if ("".equals(mstrTakeMoney)) {
				Toast.makeText(mContext, "请输入提现金额！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The trimmed text is parsed as a double, so 0 and 0.00 are both rejected here.
			if (Double.valueOf(mstrTakeMoney) <= 0) {
				Toast.makeText(mContext, "提现金额为0！", Toast.LENGTH_SHORT).show();
				break;
			}
			// This check is skipped while mstrCashSum is still null, that is, before a successful
			// reply. With cash_sum 100.00, typing 150 stops here and 80 passes.
			if (mstrCashSum != null && Double.valueOf(mstrTakeMoney) > Double.valueOf(mstrCashSum)) {
				Toast.makeText(mContext, "提现金额不能大于可提现金额！", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent mintent = new Intent(mContext, MyWithdrawalsActivity.class);
			// The amount is passed on as the typed string, not as the parsed number.
			mintent.putExtra("TakeMoney", mstrTakeMoney);
			startActivity(mintent);
			// Back from the keypad starts this screen again, so it is not kept underneath.
			finish();
			break;
		case R.id.img_topBack:
			finish();
			break;
		}
	}
}
