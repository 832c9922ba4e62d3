/*
 * Loads the contract records for the id in UserInfoManager.select_zhaiquan_id and shows them
 * through a one-page ViewPager. initView shows a progress dialog and starts a worker thread, which
 * reads the token and account from shared preferences, sends the request and posts the raw reply
 * string to mHandler. On the main thread the handler parses the reply with Gson and dismisses the
 * dialog. It then copies any records into the shared UserInfoManager.HeTong_list through
 * GetZhaiQuanHeTongInfo and only after that builds the pager, so the list is filled before the
 * fragment is created. Both back controls and the device back key finish the activity.
 */
package com.quavirex.haoyi.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.fragment.ZhaiQuanHeTongFragment;
import com.quavirex.haoyi.adapter.MyFragmentPagerAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MyHeTongListNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.MyHeTongUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCaseMonthZhaiQuanHeTongActivity extends RootBaseActivity implements
		View.OnClickListener {
	private static final String TAG = "MyCaseMonthZhaiQuanHeTongActivity";

	private LinearLayout layout_back;
	private ImageView _bt_back;
	private ImageView _bt_right;
	private TextView _title;
	private ProgressDialog mProgressDialog;

	private ArrayList<Fragment> fragmentsList;
	private SharedPreferences mSharedPreferences;
	private int currentItem = 0;
	private ViewPager mpager = null;
	/**
	 * Assigned in onCreate before initView, because initView shows the progress dialog with it;
	 * the handler also uses it for its toasts.
	 */
	Context mcontext;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. A null reply
	 * means the request itself failed, an empty string counts as a failed request, and anything
	 * else is parsed.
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
				MyHeTongListNode mMyHeTongListNode = null;
				try {
					mMyHeTongListNode = gson.fromJson(result,
							MyHeTongListNode.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Only code 200 counts as success. Any other code shows the server's own message,
				// and a reply that is not JSON shows the failure text.
				if (mMyHeTongListNode == null) {
					Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
				} else if (mMyHeTongListNode.getCode() == 200) {
					// currentItem is reused to hold the record count; three records give 3 and
					// take the else branch.
					currentItem = mMyHeTongListNode.getData().getRecords()
							.size();
					if (currentItem == 0) {
						Toast.makeText(
								mcontext,
								mcontext.getString(R.string.my_case_month_show),
								Toast.LENGTH_SHORT).show();
						// Clearing here keeps records from an earlier load out of the shared list
						// when this reply is empty.
						UserInfoManager.getInstance().HeTong_list.clear();
					} else {
						GetZhaiQuanHeTongInfo(mMyHeTongListNode.getData()
								.getRecords());

					}
					// The pager is built for an empty reply too, and each successful reply sets a
					// fresh adapter.
					initPagerViewer();
				} else {
					Toast.makeText(mcontext, mMyHeTongListNode.getMessage(),
							Toast.LENGTH_SHORT).show();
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
		SetBodyView(R.layout.activity_my_hetong, "", false, true);
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		mcontext = this;
		initView();
		ResetItems();
		SelectItem(3);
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
		_title.setText(R.string.my_case_month_item_zhaiquan);

		// Shown before the request thread starts and dismissed only by mHandler, on every result.
		mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");

		myMonthZhaiQuanHeTongAction();

	}

	/**
	 * 我的债权合同action
	 */
	private void myMonthZhaiQuanHeTongAction() {
		// The request blocks, so it runs off the main thread; the token and account are also
		// written into the UserInfoManager singleton before the call.
		Thread thread = new Thread() {
			public void run() {
				// 获取TOKEN，用户ID
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString(
						"mem_account", "");
				UserInfoManager.getInstance().TOKEN = Mem_TOKEN;
				UserInfoManager.getInstance().ACCOUNT = Mem_account;
				// The id is read at the moment the thread runs, not when the activity was created.
				String str_id = UserInfoManager.getInstance().select_zhaiquan_id;
				String strRet = RequestNode.MyZhaiQuanHeTongRequest(Mem_account, Mem_TOKEN,
						 str_id);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		};
		thread.start();
	}

	private void initPagerViewer() {
		// 从xml文件中获取ViewPager的引用
		mpager = (ViewPager) findViewById(R.id.product_hetong);
		// 创建一个List，把所有Fragment放进来
		fragmentsList = new ArrayList<Fragment>();
		// A single fragment, so the pager has exactly one page and setCurrentItem(0) selects it.
		fragmentsList.add(new ZhaiQuanHeTongFragment());

		mpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mpager.setCurrentItem(0);
	}

	/**
	 * 封装合同信息
	 * 
	 * @param HeTongList
	 */
	protected void GetZhaiQuanHeTongInfo(List<MyHeTongUtil> HeTongList) {
		try {
			// The shared list is emptied, then refilled with one fresh MyHeTongUtil per record,
			// copying six fields; two records give a list of two. Any exception is only printed,
			// so a failure mid-loop leaves the list partly filled.
			UserInfoManager.getInstance().HeTong_list.clear();

			{
				for (int i = 0; i < HeTongList.size(); i++) {
					MyHeTongUtil ht_util = new MyHeTongUtil();
					ht_util.setBorrowers(HeTongList.get(i).getBorrowers());
					ht_util.setIdentity_card(HeTongList.get(i)
							.getIdentity_card());
					ht_util.setLoan_sum(HeTongList.get(i).getLoan_sum());
					ht_util.setRepayment_date(HeTongList.get(i)
							.getRepayment_date());
					ht_util.setRepayment_status(HeTongList.get(i)
							.getRepayment_status());
					ht_util.setSurplus_date(HeTongList.get(i).getSurplus_date());
					UserInfoManager.getInstance().HeTong_list.add(ht_util);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeats the same base-class calls as onCreate but does not reload the contracts.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back: {
			finish();
		}
			break;
		case R.id.img_Back: {
			finish();
		}
			break;

		}
	}

	/**
	 * 监听是否点击了手机自带的返回键，点击返回键同时结束当前活动
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Returning true consumes the back key, so the default handling does not run as well.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
