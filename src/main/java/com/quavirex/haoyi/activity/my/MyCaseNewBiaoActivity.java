/*
 * Loads the user's asset records of the type given by UserInfoManager.NEWBIAO and shows a summary
 * of them. onCreate looks up the views, shows a progress dialog and starts a worker thread, which
 * reads the token and account from shared preferences and posts the raw reply to mHandler. On the
 * main thread the handler parses the reply into MyCaseInfoNode, dismisses the dialog, shows the
 * total asset value and passes the records to GetNewBiaoInfo. That method copies them into the
 * shared UserInfoManager.case_list and fills the labels. The flow link opens
 * MyCaseLiuShuiActivity, and the back controls return to MyCaseActivity instead of finishing.
 */
package com.quavirex.haoyi.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MyCaseInfoNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.CaseUtil;

import java.util.List;

public class MyCaseNewBiaoActivity extends RootBaseActivity implements
		View.OnClickListener {
	private static final String TAG = "MyCaseNewBiaoActivity";

	private LinearLayout layout_back;
	private ImageView _bt_back;
	private ImageView _bt_right;
	private TextView _title;
	private ProgressDialog mProgressDialog;

	private SharedPreferences mSharedPreferences;

	private TextView tv_zhzc;
	private TextView tv_rate;

	private TextView tv_shouyi;
	private TextView tv_start_date;

	private TextView tv_zybj;
	private TextView tv_end_date;

	private TextView tv_liushui;
	private LinearLayout mlinearlaysout;

	/**
	 * Static and set in onCreate to this activity; the handler uses it for toasts and string
	 * lookups.
	 */
	public static Context mcontext = null;
	/**
	 * Holds the number of records in the last successful reply.
	 */
	public int currentItem = 0;
	/**
	 * Created on the main thread so it can update views. A null reply shows a network error and an
	 * empty string a request failure. Any other reply is parsed, and the dialog is dismissed
	 * before any outcome is shown.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			} else if (!msg.obj.equals("")) {
				Gson gson = new Gson();
				String result = msg.obj.toString();
				MyCaseInfoNode mMyCaseInfoNode = null;
				try {
					mMyCaseInfoNode = gson.fromJson(result,
							MyCaseInfoNode.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (mMyCaseInfoNode == null) {
					Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
				} else if (mMyCaseInfoNode.getCode() == 200) {
					currentItem = mMyCaseInfoNode.getData().getMem_accounts()
							.size();
					if (currentItem == 0) {
						Toast.makeText(
								mcontext,
								mcontext.getString(R.string.my_case_newbiao_message),
								Toast.LENGTH_SHORT).show();

					} else {
						// The summary panel, hidden in initView, becomes visible only when at
						// least one record arrives; with none it stays hidden and a message is
						// shown instead.
						mlinearlaysout.setVisibility(View.VISIBLE);
						tv_zhzc.setText(mMyCaseInfoNode.getData()
								.getMem_account_asset());
						GetNewBiaoInfo(mMyCaseInfoNode.getData()
								.getMem_accounts());

					}
				} else {
					// Any code other than 200 shows the same fixed failure text; the server's
					// message is not read.
					Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();

				}
			} else {
				Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_my_case_newbiao, "", false, true);
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		mcontext = this;
		initView();
		ResetItems();
		SelectItem(3);
		// Shown after initView, so the views exist before the request can answer. It is dismissed
		// only inside mHandler, on every result.
		mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");

		MyCaseNewBiaoAction();
	}

	private void initView() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_back.setBackgroundColor(getResources().getColor(android.R.color.white));
		layout_back.setOnClickListener(this);
		_bt_back = (ImageView) findViewById(R.id.img_Back);
		_bt_back.setOnClickListener(this);
		_bt_back.setBackgroundResource(R.drawable.bt_back);
		_bt_right = (ImageView) findViewById(R.id.img_right);
		_bt_right.setVisibility(View.GONE);
		_title = (TextView) findViewById(R.id.tv_title);
		_title.setText(R.string.my_case_newbiao);

		tv_zhzc = (TextView) findViewById(R.id.tv_zhzc);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_shouyi = (TextView) findViewById(R.id.tv_shouyi);
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_zybj = (TextView) findViewById(R.id.tv_zybj);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);

		tv_liushui = (TextView) findViewById(R.id.tv_liushui);
		tv_liushui.setOnClickListener(this);

		mlinearlaysout = (LinearLayout) findViewById(R.id.linearlaysout);
		mlinearlaysout.setVisibility(View.GONE);

	}

	/**
	 * 我的新标action
	 */
	private void MyCaseNewBiaoAction() {
		// The blocking request runs on a worker thread, and the raw reply goes to mHandler in
		// msg.obj.
		Thread thread = new Thread() {
			public void run() {
				// 获取TOKEN，用户ID
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString(
						"mem_account", "");
				String strRet = RequestNode.MyAssetsRequest(Mem_account, Mem_TOKEN,
						UserInfoManager.getInstance().NEWBIAO);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		};
		thread.start();
	}

	/**
	 * 封装用户信息
	 * 
	 * @param CaseList
	 */
	private void GetNewBiaoInfo(List<CaseUtil> CaseList) {
		try {
			// case_list is emptied, then refilled with one fresh CaseUtil per record, copying nine
			// fields. Any exception is only printed, leaving the list partly filled.
			UserInfoManager.getInstance().case_list.clear();
			for (int i = 0; i < CaseList.size(); i++) {
				CaseUtil cu = new CaseUtil();
				cu.setDq_status(CaseList.get(i).getDq_status());
				cu.setEnd_date(CaseList.get(i).getEnd_date());
				cu.setAccount_id(CaseList.get(i).getAccount_id());
				cu.setIstq(CaseList.get(i).getIstq());
				cu.setPrincipal(CaseList.get(i).getPrincipal());
				cu.setRate(CaseList.get(i).getRate());
				cu.setRest_profit(CaseList.get(i).getRest_profit());
				cu.setStart_date(CaseList.get(i).getStart_date());
				cu.setZyzc(CaseList.get(i).getZyzc());

				UserInfoManager.getInstance().case_list.add(cu);

				// The labels are rewritten on each pass, so they end up showing the last record;
				// with two records, the values at index 1.
				tv_rate.setText(CaseList.get(i).getRate() + "%");
				tv_shouyi.setText(CaseList.get(i).getRest_profit());
				tv_start_date.setText(CaseList.get(i).getStart_date());
				tv_zybj.setText(CaseList.get(i).getPrincipal());
				tv_end_date.setText(CaseList.get(i).getEnd_date());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Repeats the same base-class calls as onCreate but does not reload the assets.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3);
	};

	@Override
	public void onClick(View v) {
		// Only the flow entry uses this bundle; it nests inside the intent under the key "bundle"
		// and carries liushui_type "5".
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_liushui: {
			Intent intent = new Intent(this, MyCaseLiuShuiActivity.class);
			bundle.putString("liushui_type", "5");
			intent.putExtra("bundle", bundle);
			UserInfoManager.getInstance().LiuShui_list.clear();
			// 必须清除上次的流水信息
			this.startActivity(intent);
		}
			break;
		case R.id.layout_back: {
			// Both on-screen back controls open MyCaseActivity with a plain intent and do not
			// finish this activity.
			Intent intent = new Intent(this, MyCaseActivity.class);
			this.startActivity(intent);
		}
			break;
		case R.id.img_Back: {
			Intent intent = new Intent(this, MyCaseActivity.class);
			this.startActivity(intent);
		}
			break;

		}
	}

	/**
	 * 监听是否点击了手机自带的返回键，点击返回键时回到MyCaseActivity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MyCaseActivity.class);
			// REORDER_TO_FRONT brings an existing MyCaseActivity to the top instead of stacking a
			// new one. Returning true consumes the key, so this activity is not finished here.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
