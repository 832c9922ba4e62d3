/*
 * Loads the member's coupon card bag on a background thread and shows one kind of coupon as a
 * one-page pager. initView shows a progress dialog and starts myQuanAction, whose raw reply is
 * posted to mHandler on the main thread. mHandler parses it with Gson, asks couponAdapter for the
 * list adapter, picks the header text by whether the list is empty, and builds the pager. A
 * subclass changes screenTitle, listTitle and noCoupons in an instance initializer and overrides
 * couponAdapter, while the layout, request and reply handling stay shared. Back, by button or by
 * key, returns to MyCardBag2_1Activity.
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
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.BengJingList2_1Adapter;
import com.quavirex.haoyi.adapter.MyFragmentPagerAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MyCardBagQuanNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.BengJingQuanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Principal coupons (本金券) of the card bag, opened from MyCardBag2_1Activity. Loads getCardAll.do
 * into UserInfoManager.bjq_list and shows it with BengJingList2_1Adapter. MyCardBagJiaXiQuanActivity
 * is the same screen for the rate coupons: it gives its own titles and couponAdapter.
 */
public class MyCardBagBengJingQuanActivity extends RootBaseActivity implements View.OnClickListener {
	private TextView _title;
	private LinearLayout layout_back;
	private TextView lay_bange_title;
	private SharedPreferences mSharedPreferences;
	Context mcontext;

	private ViewPager mpager = null;
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Shown by initView before the request starts and dismissed on every reply, whatever its
	 * outcome.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * These three are read only from initView and mHandler, after construction, so values a
	 * subclass assigns in an instance initializer (which runs before onCreate) are the ones used.
	 */
	protected int screenTitle = R.string.my_cardbag_tab_bengjing;
	protected int listTitle = R.string.my_cardbag_bengjing_title;
	protected String noCoupons = "您当前没有本金券";

	/**
	 * Built on the main thread; receives the raw reply posted by myQuanAction.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// A null reply means no answer at all; an empty string falls through to the
			// request-failed toast at the end.
			if (msg.obj == null) {
				Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
			} else if (!msg.obj.equals("")) {
				Gson gson = new Gson();
				String result = msg.obj.toString();
				MyCardBagQuanNode mMyCardBagQuanNode;
				try {
					mMyCardBagQuanNode = gson.fromJson(result, MyCardBagQuanNode.class);
				} catch (JsonSyntaxException e) {
					mMyCardBagQuanNode = null;
				}
				// Reads as null || (200 && no data), since && binds tighter; the 200-without-data
				// case must be caught here because couponAdapter dereferences getData(). Any code
				// other than 200 shows the server's own message.
				if (mMyCardBagQuanNode == null
						|| mMyCardBagQuanNode.getCode() == 200 && mMyCardBagQuanNode.getData() == null) {
					Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
				} else if (mMyCardBagQuanNode.getCode() == 200) {
					BaseAdapter adapter = couponAdapter(mMyCardBagQuanNode);
					// The row count picks the header: 0 rows shows noCoupons, any other count
					// shows the listTitle string.
					if (adapter.getCount() == 0) {
						lay_bange_title.setText(noCoupons);
					} else {
						lay_bange_title.setText(mcontext.getString(listTitle));
					}
					// The pager is created only here, so nothing shows in it until a successful
					// reply arrives.
					initPagerViewer(adapter);
				} else {
					Toast.makeText(mcontext, mMyCardBagQuanNode.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same layout serves both coupon screens; it must hold tv_title, layout_back,
		// lay_bange_title and the product_list ViewPager looked up later.
		this.SetBodyView(R.layout.activity_my_cardbag_jiaxiquan, "", false, true);
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		mcontext = this;
		initView();
	}

	private void initView() {
		_title = (TextView) this.findViewById(R.id.tv_title);
		_title.setText(screenTitle);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		lay_bange_title = (TextView) this.findViewById(R.id.lay_bange_title);
		mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
		myQuanAction();
	}

	private void myQuanAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Read on the worker thread from the app-wide preferences; missing keys become
				// empty strings and are sent as they are.
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account", "");
				// The request blocks, which is why it runs off the main thread; its result goes to
				// mHandler untouched, so all parsing and UI work happens on the main thread.
				String strRet = RequestNode.MyCardBagRequest(Mem_account, Mem_TOKEN);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Fills this screen's UserInfoManager list from the reply and gives the adapter that shows it.
	 */
	protected BaseAdapter couponAdapter(MyCardBagQuanNode node) {
		// getData() is non-null here because mHandler rejects a 200 reply without data before
		// calling this.
		GetBengJingQuanInfo(node.getData().getCard_records_bjq());
		return new BengJingList2_1Adapter(this, UserInfoManager.getInstance().bjq_list);
	}

	/**
	 * Replaces the shared bjq_list with copies holding every field BengJingList2_1Adapter reads.
	 */
	private void GetBengJingQuanInfo(List<BengJingQuanUtil> BJQList) {
		// Cleared first so a reload replaces rather than appends; the adapter is given this same
		// shared list, so it and any other reader of bjq_list see the new contents. An empty reply
		// list leaves it empty and the header shows noCoupons.
		UserInfoManager.getInstance().bjq_list.clear();
		for (int i = 0; i < BJQList.size(); i++) {
			BengJingQuanUtil bjq_util = new BengJingQuanUtil();
			bjq_util.setCard_id(BJQList.get(i).getCard_id());
			bjq_util.setKyje(BJQList.get(i).getKyje());
			bjq_util.setSyzh(BJQList.get(i).getSyzh());
			bjq_util.setKsdate(BJQList.get(i).getKsdate());
			bjq_util.setGqdate(BJQList.get(i).getGqdate());
			bjq_util.setGqtatus(BJQList.get(i).getGqtatus());
			bjq_util.setUsestatus(BJQList.get(i).getUsestatus());
			bjq_util.setSum(BJQList.get(i).getSum());
			UserInfoManager.getInstance().bjq_list.add(bjq_util);
		}
	}

	/**
	 * One-page pager holding the coupon list.
	 */
	private void initPagerViewer(BaseAdapter adapter) {
		mpager = (ViewPager) this.findViewById(R.id.product_list);
		fragmentsList = new ArrayList<Fragment>();
		// A plain ListFragment is enough because its adapter is stored now and bound once the
		// pager creates its view; the single entry makes position 0 the only page.
		ListFragment page = new ListFragment();
		page.setListAdapter(adapter);
		fragmentsList.add(page);
		mpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mpager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			Intent intent = new Intent(this, MyCardBag2_1Activity.class);
			// CLEAR_TOP finishes this screen and anything above an existing MyCardBag2_1Activity
			// instead of stacking a new copy; the back key below starts it without this flag, so
			// the two exits differ when the card bag is already in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MyCardBag2_1Activity.class);
			startActivity(intent);
			// Returning true consumes the key, so the default finish does not run and this screen
			// stays in the stack beneath the card bag.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
