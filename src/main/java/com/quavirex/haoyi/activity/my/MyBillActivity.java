/*
 * Loads the signed-in user's bills and shows them in a one-page pager. On creation the screen
 * stores itself in the shared UserInfoManager, builds the title bar and starts a background thread
 * that reads the saved token and account, copies them into UserInfoManager and requests the bill
 * records. The reply string is posted to mHandler on the main thread, which parses it with Gson,
 * refills UserInfoManager's shared bill_list through GetBillInfo, and only then builds the pager
 * holding a BillListFragment. A failed or rejected request shows a toast and leaves the pager
 * unset.
 */
package com.quavirex.haoyi.activity.my;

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
import com.quavirex.haoyi.activity.fragment.BillListFragment;
import com.quavirex.haoyi.adapter.MyFragmentPagerAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MyBillListNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.BillUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的->账单
 */
public class MyBillActivity extends RootBaseActivity implements View.OnClickListener {
	private static final String TAG = "MyBillActivity";

	private LinearLayout layout_back;

	private ImageView _bt_back;

	private ImageView _bt_right;

	private TextView _title;

	private ViewPager mpager = null;// 页卡内容


	private ArrayList<Fragment> fragmentsList;

	private int currentItem = 0;

	private SharedPreferences mSharedPreferences;
	Context mcontext;


	/**
	 * Created with no looper argument while the activity is built on the main thread, so replies
	 * from the worker thread are handled there. A null obj counts as a network error; an empty
	 * string counts as a failed request.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 处理信息
			if (msg.obj == null) {
				Toast.makeText(mcontext, "网络异常！",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!msg.obj.equals("")) {
					Gson gson = new Gson();
					String result = msg.obj.toString();
					MyBillListNode mMyBillListNode;
					try {
						mMyBillListNode = gson.fromJson(result, MyBillListNode.class);
					} catch (JsonSyntaxException e) {
						mMyBillListNode = null;
					}
					// Because && binds tighter than ||, this catches unparsable JSON (null) or a
					// 200 reply with no data. Any other code falls to the last branch and shows
					// the server's message.
					if (mMyBillListNode == null
							|| mMyBillListNode.getCode() == 200 && mMyBillListNode.getData() == null) {
						Toast.makeText(mcontext, "请求失败！",
								Toast.LENGTH_SHORT).show();
					} else if (mMyBillListNode.getCode() == 200) {
						// Holds the number of returned bill entries. With zero entries GetBillInfo
						// is skipped and the shared bill_list is emptied, so no earlier bills show.
						currentItem =mMyBillListNode.getData().getBilling_details().size();

						if (currentItem != 0) {
							GetBillInfo(mMyBillListNode.getData().getBilling_details());
						} else {
							UserInfoManager.getInstance().bill_list.clear();
						}
						// Runs on every 200 reply, including zero entries, and always after
						// bill_list has been updated.
						initPagerViewer();
					} else {
						Toast.makeText(mcontext,
								mMyBillListNode.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mcontext, "请求失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_my_bill, "", false, true);
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();

		mcontext = this;
		// Exposes this activity's context to other code through the singleton.
		UserInfoManager.getInstance().Billcontext = mcontext;
		//添加对控件的初始化
		initView();
		ResetItems();
		SelectItem(3);

	}


	private void initView() {

		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_back.setBackgroundColor(getResources().getColor(android.R.color.white));
		layout_back.setOnClickListener(this);

		_bt_back = (ImageView) findViewById(R.id.img_Back);
		_bt_back.setBackgroundResource(R.drawable.bt_back);

		_bt_right = (ImageView) findViewById(R.id.img_right);
		_bt_right.setVisibility(View.GONE);

		_title = (TextView) findViewById(R.id.tv_title);
		_title.setText(R.string.my_bill);

		// The request starts inside initView, so during onCreate it begins before ResetItems and
		// SelectItem run; its reply is handled later.
		myBillAction();

	}


	private void myBillAction() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Missing preferences give empty strings, which are still stored and sent
				// unchanged.
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account", "");

				UserInfoManager.getInstance().TOKEN = Mem_TOKEN;
				UserInfoManager.getInstance().ACCOUNT = Mem_account;

				// 获取账单记录
				String strRet = RequestNode.MyBillRequest(Mem_account, Mem_TOKEN, "", "");

				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}


	/**
	 * Clears the shared list, then copies seven fields of each entry into a new BillUtil. start_id
	 * takes the first entry's id and end_id the last; for ids 31, 30, 29 that gives start_id 31
	 * and end_id 29. An exception stops the loop, leaving the entries copied so far.
	 */
	protected void GetBillInfo(List<BillUtil> BillList) {
		try {

			UserInfoManager.getInstance().bill_list.clear();

			for (int i = 0; i < BillList.size(); i++) {
				if(i==0){
					UserInfoManager.getInstance().start_id = BillList.get(i).getBill_id();
				}
				UserInfoManager.getInstance().end_id = BillList.get(i).getBill_id();
				BillUtil bu_util = new BillUtil();

				bu_util.setIs_first(BillList.get(i).getIs_first());
				bu_util.setBill_id(BillList.get(i).getBill_id());
				bu_util.setBilling_date(BillList.get(i).getBilling_date());
				bu_util.setBilling_status(BillList.get(i).getBilling_status());
				bu_util.setBilling_sum(BillList.get(i).getBilling_sum());
				bu_util.setBilling_title(BillList.get(i).getBilling_title());
				bu_util.setBilling_type(BillList.get(i).getBilling_type());

				UserInfoManager.getInstance().bill_list.add(bu_util);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3);
	}



	/**
	 * Each call makes a new fragment list and adapter, so a later reply replaces the earlier page.
	 */
	private void initPagerViewer() {
		mpager = (ViewPager) findViewById(R.id.product_bill);
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new BillListFragment());

		mpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mpager.setCurrentItem(0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back://返回
			// MyActivity is started without finish(), so this screen stays in the back stack.
			Intent intent = new Intent(this, MyActivity.class);
			startActivity(intent);
			break;
		case R.id.img_Back:
			intent = new Intent(this, MyActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// The back key is consumed (true) and opens MyActivity instead of closing this screen the
		// default way.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, MyActivity.class);
			startActivity(intent);
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

}
