/*
 * Loads the user's card-bag records from the server and shows the physical-reward list on a
 * one-page ViewPager. initView opens a progress dialog and starts myQuanAction, which runs the
 * request on a worker thread and posts the raw string to mHandler. mHandler runs on the main
 * thread and parses the JSON with Gson. It copies the reward records into the UserInfoManager
 * singleton's jl_list before calling initPagerViewer, so the shared list is filled before the
 * fragment is created. jumpToIntent places a phone call to the number held in
 * UserInfoManager.select_call_phone.
 */
package com.quavirex.haoyi.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.fragment.CardBagJiangLiListFragment;
import com.quavirex.haoyi.adapter.MyFragmentPagerAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.inc.hyIntent;
import com.quavirex.haoyi.node.MyCardBagQuanNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.BengJingQuanUtil;
import com.quavirex.haoyi.util.JiaXiQuanUtil;
import com.quavirex.haoyi.util.JiangLiUtil;
import com.quavirex.haoyi.util.TeQuanUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCardBagJiangLiActivity extends RootBaseActivity implements
		View.OnClickListener, hyIntent {

	private static final String TAG = "MyCardBagTeQuanActivity";

	private TextView _title;

	private LinearLayout layout_back;

	private SharedPreferences mSharedPreferences;

	Context mcontext;

	/**
	 * Record counts from the last successful response, one per card list; mHandler sets each from
	 * the size of the matching list.
	 */
	private int currentBendJingItem = 0;
	private int currentJiaXiItem = 0;
	private int currentTeQuanItem = 0;
	private int currentJiangliItem = 0;
	private int currentItem = 0;

	private ViewPager mpager = null;
	private TextView lay_bange_title;
	private ArrayList<Fragment> fragmentsList;
	private ProgressDialog mProgressDialog;

	/**
	 * The field is initialized on the main thread, so the no-argument Handler binds to the main
	 * Looper and handleMessage may update views and dismiss the dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null body is treated as a network error. An empty string falls through to the
			// failed-request toast below, which also closes the dialog.
			if (msg.obj == null) {
				Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			} else {
				if (!msg.obj.equals("")) {
					Gson gson = new Gson();
					String result = msg.obj.toString();
					MyCardBagQuanNode mMyCardBagQuanNode;
					try {
						// Malformed JSON becomes null, so it joins the failed-request branch below
						// instead of escaping from the handler.
						mMyCardBagQuanNode = gson.fromJson(result, MyCardBagQuanNode.class);
					} catch (JsonSyntaxException e) {
						mMyCardBagQuanNode = null;
					}
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					// A 200 code with no data block counts as failure. Any non-200 code falls to
					// the last branch, which toasts the server's own message.
					if (mMyCardBagQuanNode == null
							|| mMyCardBagQuanNode.getCode() == 200 && mMyCardBagQuanNode.getData() == null) {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
					} else if (mMyCardBagQuanNode.getCode() == 200) {
						// All four lists are sized, so each must be present in a 200 response for
						// size() to succeed. For example, three reward records give
						// currentJiangliItem = 3, the title from my_cardbag_jiangli_title, and
						// jl_list rebuilt with three entries.
						currentBendJingItem = mMyCardBagQuanNode.getData()
								.getCard_records_bjq().size();
						currentJiaXiItem = mMyCardBagQuanNode.getData()
								.getCard_records_jxq().size();
						currentTeQuanItem = mMyCardBagQuanNode.getData()
								.getCard_records_tqbj().size();
						currentJiangliItem = mMyCardBagQuanNode.getData()
								.getCard_records_swjl().size();
						if (currentJiangliItem == 0) {
							lay_bange_title.setText("您当前没有实物奖励");
						} else {
							lay_bange_title
									.setText(mcontext
											.getString(R.string.my_cardbag_jiangli_title));
							// Fills jl_list before initPagerViewer below creates the list
							// fragment.
							GetJiangLiInfo(mMyCardBagQuanNode.getData()
									.getCard_records_swjl());
						}
						// Runs on every 200 response with data, including one with no rewards, so
						// the pager is built even when only the empty-state title applies.
						initPagerViewer();
					} else {
						Toast.makeText(mcontext,
								mMyCardBagQuanNode.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.SetBodyView(R.layout.activity_my_cardbag_jiangli, "", false, true);
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		mcontext = this;
		initView();

		ResetItems();
		SelectItem(0);
	}

	private void initView() {
		_title = (TextView) this.findViewById(R.id.tv_title);

		_title.setText(R.string.my_cardbag_tab_jiangli);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		mcontext = this;
		layout_back = (LinearLayout) findViewById(R.id.layout_back);

		lay_bange_title = (TextView) this.findViewById(R.id.lay_bange_title);
		// Shown before the request starts. mHandler dismisses it on every response.
		mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
		myQuanAction();

	}

	/**
	 * Reads token and account from shared preferences, each defaulting to an empty string when
	 * absent. It performs the request off the main thread and posts the string result, possibly
	 * null, as msg.obj. The what value is 0, and mHandler does not check it.
	 */
	private void myQuanAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString(
						"mem_account", "");
				String strRet = RequestNode.MyCardBagRequest(Mem_account,
						Mem_TOKEN);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Clears the singleton's bjq_list, then adds a fresh copy of each record's gqdate, gqtatus and
	 * sum, so the list holds only the records passed in.
	 */
	private void GetBengJingQuanInfo(List<BengJingQuanUtil> BJQList) {
		UserInfoManager.getInstance().bjq_list.clear();
		for (int i = 0; i < BJQList.size(); i++) {
			BengJingQuanUtil bjq_util = new BengJingQuanUtil();
			bjq_util.setGqdate(BJQList.get(i).getGqdate());
			bjq_util.setGqtatus(BJQList.get(i).getGqtatus());
			bjq_util.setSum(BJQList.get(i).getSum());
			UserInfoManager.getInstance().bjq_list.add(bjq_util);
		}
	}

	private void GetJiaxiQuanInfo(List<JiaXiQuanUtil> JXQList) {
		UserInfoManager.getInstance().jxq_list.clear();
		for (int i = 0; i < JXQList.size(); i++) {
			JiaXiQuanUtil jxq_util = new JiaXiQuanUtil();
			jxq_util.setGqdate(JXQList.get(i).getGqdate());
			jxq_util.setGqtatus(JXQList.get(i).getGqtatus());
			jxq_util.setSum(JXQList.get(i).getSum());
			UserInfoManager.getInstance().jxq_list.add(jxq_util);
		}
	}

	/**
	 * Same pattern for tq_list, copying card_id, gqdate, ksdate, sum and usestatus for each
	 * record.
	 */
	private void GetTeQuanInfo(List<TeQuanUtil> TQList) {
		UserInfoManager.getInstance().tq_list.clear();
		for (int i = 0; i < TQList.size(); i++) {
			TeQuanUtil tq_util = new TeQuanUtil();
			tq_util.setCard_id(TQList.get(i).getCard_id());
			tq_util.setGqdate(TQList.get(i).getGqdate());
			tq_util.setKsdate(TQList.get(i).getKsdate());
			tq_util.setSum(TQList.get(i).getSum());
			tq_util.setUsestatus(TQList.get(i).getUsestatus());
			UserInfoManager.getInstance().tq_list.add(tq_util);
		}
	}

	/**
	 * Clears the shared jl_list, then adds a new JiangLiUtil per record carrying its six copied
	 * fields, so the list mirrors only this response. An empty input leaves it empty.
	 */
	private void GetJiangLiInfo(List<JiangLiUtil> JLList) {
		UserInfoManager.getInstance().jl_list.clear();
		for (int i = 0; i < JLList.size(); i++) {
			JiangLiUtil jl_util = new JiangLiUtil();

			jl_util.setGqdate(JLList.get(i).getGqdate());
			jl_util.setGqtatus(JLList.get(i).getGqtatus());
			jl_util.setIntime(JLList.get(i).getIntime());
			jl_util.setTitle(JLList.get(i).getTitle());
			jl_util.setUsestatus(JLList.get(i).getUsestatus());
			jl_util.setKfphone(JLList.get(i).getKfphone());
			UserInfoManager.getInstance().jl_list.add(jl_util);
		}
	}

	/**
	 * Each call creates a new fragment list and a new adapter holding a single
	 * CardBagJiangLiListFragment.
	 */
	private void initPagerViewer() {

		mpager = (ViewPager) this.findViewById(R.id.product_list_jangli);
		fragmentsList = new ArrayList<Fragment>();

		CardBagJiangLiListFragment jiangLiList = new CardBagJiangLiListFragment();
		// Gives the fragment this activity as its hyIntent, through which it can reach
		// jumpToIntent and UrlToIntent.
		jiangLiList.setHyIntent(this);
		fragmentsList.add(jiangLiList);

		mpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mpager.setCurrentItem(0);
	}

	/**
	 * When an existing instance receives a new intent, item 2 is selected, whereas onCreate
	 * selects item 0.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(2);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_back:
			intent = new Intent(MyCardBagJiangLiActivity.this,
					MyCardBag2_1Activity.class);
			// CLEAR_TOP finishes the activities above an existing MyCardBag2_1Activity in the
			// task, this one included, instead of stacking a new copy on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		

		}
	}

	@Override
	public void jumpToIntent() {
		// The number comes from the shared UserInfoManager field rather than a parameter, so it
		// must be set before this runs. ACTION_CALL dials directly and needs the CALL_PHONE
		// permission. A blank or whitespace-only number gets a toast instead.
		String inputStr = UserInfoManager.getInstance().select_call_phone;
		if (inputStr.trim().length() != 0) {
			Intent phoneIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + inputStr));
			startActivity(phoneIntent);
		} else {
			Toast.makeText(this, "不能输入为空", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void UrlToIntent() {

	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts MyCardBag2_1Activity without CLEAR_TOP and returns true, which consumes the
		// key so the default back handling does not finish this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(MyCardBagJiangLiActivity.this,
					MyCardBag2_1Activity.class);
			startActivity(intent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
