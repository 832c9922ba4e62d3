/*
 * Shows the user's card bag and routes taps on its entries to the matching coupon screen. onCreate
 * builds the title bar, reads the optional BankID and LoadUrl extras that decide where back
 * navigation goes, and clears the shared CardBag_list before a background thread requests the card
 * list. mHandler parses the reply, records success or a server error in
 * UserInfoManager.cardbag_net_b, copies the cards into CardBag_list and builds a one-page pager
 * whose CardBagListFragment receives this activity as its hyIntent callback. jumpToIntent then
 * reads UserInfoManager.select_cardbag_item to choose the detail screen.
 */
package com.quavirex.haoyi.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import com.quavirex.haoyi.activity.RegisteredActivityResult;
import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.fragment.CardBagListFragment;
import com.quavirex.haoyi.adapter.MyFragmentPagerAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.inc.hyIntent;
import com.quavirex.haoyi.node.MyCardBagQuan2_1Node;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.CardBag2_1Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包
 */
public class MyCardBag2_1Activity extends RootBaseActivity implements
		View.OnClickListener, hyIntent {
	
	private static final String TAG = "MyCardBag2_1Activity";
	
	/**
	 * Static, so it points to the most recently created instance; the handler's toasts and the
	 * LoadUrl intents use it.
	 */
	public static Context mcontext = null;
	
	private LinearLayout layout_back;
	
	private ImageView _bt_back;
	
	private ImageView _bt_right;
	
	private TextView _title;
	
	private ViewPager mpager = null;
	
	private int currentCardBagItem = 0;// 卡包条目数
	@SuppressWarnings("unused")
	private int currentJiaXiItem = 0;

	@SuppressWarnings("unused")
	private String JiaXiQuan_count = "0";
	private String BengJingQuan_sum = "0";

	private ProgressDialog mProgressDialog;
	
	private ArrayList<Fragment> fragmentsList;

	private String mstBankID;

	private SharedPreferences mSharedPreferences;
	private String mstrLoadUrl;
	private Resources resources;

	/**
	 * Handles the single reply from myCardbagAction on the main thread. The progress dialog, when
	 * present, is dismissed before any toast. On a null, empty or unparsable reply cardbag_net_b
	 * is not touched and keeps its previous value.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				Toast.makeText(mcontext, "网络异常！",
						Toast.LENGTH_SHORT).show();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			} else {
				if (!msg.obj.equals("")) {
					Gson gson = new Gson();
					String result = msg.obj.toString();
					MyCardBagQuan2_1Node mMyCardBagQuan2_1Node;
					try {
						mMyCardBagQuan2_1Node = gson.fromJson(result, MyCardBagQuan2_1Node.class);
					} catch (JsonSyntaxException e) {
						mMyCardBagQuan2_1Node = null;
					}
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					if (mMyCardBagQuan2_1Node == null
							|| mMyCardBagQuan2_1Node.getCode() == 200 && mMyCardBagQuan2_1Node.getData() == null) {
						Toast.makeText(mcontext, "请求失败！",
								Toast.LENGTH_SHORT).show();
					} else if (mMyCardBagQuan2_1Node.getCode() == 200) {
						
						// Set to true before the cards are copied and the pager is built.
						UserInfoManager.getInstance().cardbag_net_b = true;
						
						currentCardBagItem =  mMyCardBagQuan2_1Node.getData().getCard_list().size();
						// With zero cards the list is not cleared here; it is already empty
						// because initView cleared it when the screen opened.
						if (currentCardBagItem != 0) {
							GetCardBagInfo(mMyCardBagQuan2_1Node.getData().getCard_list());
						}
						initPagerViewer();
					} else {
						
						// Any code other than 200 marks the request as failed, and the pager is
						// not built.
						UserInfoManager.getInstance().cardbag_net_b = false;
						
						Toast.makeText(mcontext,
								mMyCardBagQuan2_1Node.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mcontext, "请求失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_my_cardbag21, "", false, true);
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		mcontext = this;
		initView();
		ResetItems();
		SelectItem(3);
		// initView runs before this line and so calls getResources() directly.
		resources = getResources();
		// Started last, after the views exist and CardBag_list has been cleared.
		myCardbagAction();
	}


	private void initView() {

		// Both extras may be null. BankID "1" or a non-null LoadUrl changes where the back button
		// and back key lead.
		mstBankID= getIntent().getStringExtra("BankID");
		mstrLoadUrl =getIntent().getStringExtra("LoadUrl");
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_back.setBackgroundColor(getResources().getColor(android.R.color.white));
		layout_back.setOnClickListener(this);

		_bt_back = (ImageView) findViewById(R.id.img_Back);
		_bt_back.setOnClickListener(this);
		_bt_back.setBackgroundResource(R.drawable.bt_back);

		_bt_right = (ImageView) findViewById(R.id.img_right);
		_bt_right.setVisibility(View.GONE);

		_title = (TextView) findViewById(R.id.tv_title);
		_title.setText(R.string.my_info_kabao);

		// Without this clear, cards from an earlier visit would stay in the shared list until a
		// reply arrived.
		UserInfoManager.getInstance().CardBag_list.clear();

	}


	private void initPagerViewer() {
		mpager = (ViewPager) findViewById(R.id.product_quan);
		fragmentsList = new ArrayList<Fragment>();
		CardBagListFragment cb_list = new CardBagListFragment();
		// Makes this activity the callback, so jumpToIntent and UrlToIntent here receive the
		// fragment's requests.
		cb_list.setHyIntent(this);
		fragmentsList.add(cb_list);
		
		mpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mpager.setCurrentItem(0);
	}

	// 获取我的卡包
	private void myCardbagAction() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account", "");

				String strRet = RequestNode.MyCardBagRequest2_1(Mem_account, Mem_TOKEN);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Builds new CardBag2_1Util objects holding only pic_path, sum, title and type.
	 */
	private void GetCardBagInfo(List<CardBag2_1Util> cardbag_List) {

		//卡包
		UserInfoManager.getInstance().CardBag_list.clear();
		for (int i = 0; i < cardbag_List.size(); i++) {
			CardBag2_1Util b_util = new CardBag2_1Util();
			b_util.setPic_path(cardbag_List.get(i).getPic_path());
			b_util.setSum(cardbag_List.get(i).getSum());
			b_util.setTitle(cardbag_List.get(i).getTitle());
			b_util.setType(cardbag_List.get(i).getType());


			UserInfoManager.getInstance().CardBag_list.add(b_util);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3);
	}

	@Override
	public void onClick(View v) {
		// Only img_Back has a case; layout_back also sends clicks here, and they reach the default
		// branch.
		switch (v.getId()) {
		
		case R.id.img_Back:
			// Checked in order: BankID "1" wins even when LoadUrl is set. The first two targets
			// finish this screen, but the MyActivity fallback does not.
			if("1".equals(mstBankID)){
				Intent intent1 = new Intent(this, RegisteredActivityResult.class);
				startActivity(intent1);
				finish();
				break;
			}
			if (null != mstrLoadUrl){
				Intent intent = new Intent(mcontext,
						FoundProbleomActivity.class);
				// Passes the same URL back, so the problem screen can reload the page it opened
				// this screen from.
				intent.putExtra("LoadUrl", mstrLoadUrl);
				startActivity(intent);
				finish();
				break;
			}
			Intent intent1 = new Intent(this, MyActivity.class);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Follows the same order as the img_Back click, and the key is always consumed.
		case KeyEvent.KEYCODE_BACK:
			if("1".equals(mstBankID)){
				Intent intent1 = new Intent(this, RegisteredActivityResult.class);
				startActivity(intent1);
				finish();
			}else{
				if(null != mstrLoadUrl){
					Intent intent = new Intent(mcontext,
							FoundProbleomActivity.class);
					intent.putExtra("LoadUrl", mstrLoadUrl);
					startActivity(intent);
					finish();
				}else{
					Intent intent1 = new Intent(this, MyActivity.class);
					startActivity(intent1);
				}
			}

			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	public void jumpToIntent() {
		// select_cardbag_item must not be null, because equals is called on it. Values other than
		// "1" to "5" open nothing.
		if(UserInfoManager.getInstance().select_cardbag_item.equals("1")){
			Intent intent = new Intent(this, MyCardBagBengJingQuanActivity.class);
			startActivity(intent);

		}else if(UserInfoManager.getInstance().select_cardbag_item.equals("2")){
			Intent intent = new Intent(this, MyCardBagJiaXiQuanActivity.class);
			startActivity(intent);
		}else if(UserInfoManager.getInstance().select_cardbag_item.equals("3")){
			Intent intent = new Intent(this, MyCardBagTeQuanActivity.class);
			startActivity(intent);
		}else if(UserInfoManager.getInstance().select_cardbag_item.equals("4")){
			Intent intent = new Intent(this, MyCardBagJiangLiActivity.class);
			startActivity(intent);
		}else if(UserInfoManager.getInstance().select_cardbag_item.equals("5")){

			// The cash red-packet screen opens only when mstrXjMoney holds a value ("" until
			// MyActivity's earnings reply sets it). Otherwise a toast tells the user there is none.
			if(!"".equals(UserInfoManager.getInstance().mstrXjMoney)) {
				Intent intentd = new Intent(this, MyXjMainActivity.class);
				startActivity(intentd);
			}else{
				Toast.makeText(this,"您未有现金红包",Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Empty, so UrlToIntent requests from the fragment do nothing on this screen.
	 */
	@Override
	public void UrlToIntent() {
	}
	

}
