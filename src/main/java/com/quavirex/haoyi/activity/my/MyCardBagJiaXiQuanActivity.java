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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.JiaXiList2_1Adapter;
import com.quavirex.haoyi.adapter.MyFragmentPagerAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MyCardBagQuanNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.JiaXiQuanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rate coupons (加息券) of the card bag, opened from MyCardBag2_1Activity. Loads getCardAll.do
 * into UserInfoManager.jxq_list and shows it with JiaXiList2_1Adapter.
 */
public class MyCardBagJiaXiQuanActivity extends RootBaseActivity implements View.OnClickListener {
	private TextView _title;
	private LinearLayout layout_back;
	private TextView lay_bange_title;
	private SharedPreferences mSharedPreferences;
	Context mcontext;

	private ViewPager mpager = null;
	private ArrayList<Fragment> fragmentsList;
	private ProgressDialog mProgressDialog;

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
			if (msg.obj == null) {
				Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
			} else if (!msg.obj.equals("")) {
				Gson gson = new Gson();
				String result = msg.obj.toString();
				MyCardBagQuanNode mMyCardBagQuanNode = gson.fromJson(result, MyCardBagQuanNode.class);
				if (mMyCardBagQuanNode.getCode() == 200) {
					GetJiaxiQuanInfo(mMyCardBagQuanNode.getData().getCard_records_jxq());
					if (UserInfoManager.getInstance().jxq_list.size() == 0) {
						lay_bange_title.setText("您当前没有加息券");
					} else {
						lay_bange_title.setText(mcontext.getString(R.string.my_cardbag_jiaxi_titile));
					}
					initPagerViewer();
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
		this.SetBodyView(R.layout.activity_my_cardbag_jiaxiquan, "", false, true);
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		mcontext = this;
		initView();
	}

	private void initView() {
		_title = (TextView) this.findViewById(R.id.tv_title);
		_title.setText(R.string.my_cardbag_tab_jiaxi);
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
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account", "");
				String strRet = RequestNode.MyCardBagRequest(Mem_account, Mem_TOKEN);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Replaces the shared jxq_list with copies holding every field JiaXiList2_1Adapter reads.
	 */
	private void GetJiaxiQuanInfo(List<JiaXiQuanUtil> JXQList) {
		UserInfoManager.getInstance().jxq_list.clear();
		for (int i = 0; i < JXQList.size(); i++) {
			JiaXiQuanUtil jxq_util = new JiaXiQuanUtil();
			jxq_util.setCard_id(JXQList.get(i).getCard_id());
			jxq_util.setKyje(JXQList.get(i).getKyje());
			jxq_util.setSyzh(JXQList.get(i).getSyzh());
			jxq_util.setTitle(JXQList.get(i).getTitle());
			jxq_util.setGqdate(JXQList.get(i).getGqdate());
			jxq_util.setGqtatus(JXQList.get(i).getGqtatus());
			jxq_util.setUsestatus(JXQList.get(i).getUsestatus());
			jxq_util.setSum(JXQList.get(i).getSum());
			UserInfoManager.getInstance().jxq_list.add(jxq_util);
		}
	}

	/**
	 * One-page pager holding the coupon list.
	 */
	private void initPagerViewer() {
		mpager = (ViewPager) this.findViewById(R.id.product_list);
		fragmentsList = new ArrayList<Fragment>();
		ListFragment jxq = new ListFragment();
		jxq.setListAdapter(new JiaXiList2_1Adapter(this, UserInfoManager.getInstance().jxq_list));
		fragmentsList.add(jxq);
		mpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mpager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			Intent intent = new Intent(MyCardBagJiaXiQuanActivity.this, MyCardBag2_1Activity.class);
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
			Intent intent = new Intent(MyCardBagJiaXiQuanActivity.this, MyCardBag2_1Activity.class);
			startActivity(intent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
