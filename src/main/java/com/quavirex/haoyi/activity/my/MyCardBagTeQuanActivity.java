/*
 * Loads the user's card-bag records and shows the tqbj coupon list on a one-page ViewPager.
 * initView hides the lay_bange block, opens a progress dialog and starts myQuanAction, which runs
 * the request on a worker thread and posts the raw response to mHandler on the main thread. For a
 * 200 response, mHandler copies each non-empty list (bjq, jxq, tqbj) into the UserInfoManager
 * singleton and then calls initPagerViewer, so the shared lists are filled before the fragment
 * exists. The back control and the back key both lead to MyCardBag2_1Activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.fragment.CardBagTeQuanListFragment;
import com.quavirex.haoyi.adapter.MyFragmentPagerAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MyCardBagQuanNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.BengJingQuanUtil;
import com.quavirex.haoyi.util.JiaXiQuanUtil;
import com.quavirex.haoyi.util.TeQuanUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCardBagTeQuanActivity extends RootBaseActivity implements View.OnClickListener {
	private static final String TAG = "MyCardBagTeQuanActivity";
	private TextView _title;
	private LinearLayout layout_back;
	private SharedPreferences mSharedPreferences;
	Context mcontext;
	
	/**
	 * Record counts from the last 200 response, each taken from the size of the matching list in
	 * mHandler.
	 */
	private int currentBendJingItem = 0;
	private int currentJiaXiItem = 0;
	private int currentTeQuanItem = 0;
	private int currentJiangliItem = 0;
	private int currentItem = 0;

	private ViewPager mpager = null;
	private TextView lay_bange_title;
	private ArrayList<Fragment> fragmentsList;
	private LinearLayout lay_bange;
	private ProgressDialog mProgressDialog;
	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes this field, the
	 * main thread here, so handleMessage can touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
						// Parse errors become null, so they reach the failed-request toast below.
						mMyCardBagQuanNode = gson.fromJson(result, MyCardBagQuanNode.class);
					} catch (JsonSyntaxException e) {
						mMyCardBagQuanNode = null;
					}
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					// Covers unparseable input and a 200 code without data. A non-200 code matches
					// neither branch, so only the dialog is dismissed and no message is shown.
					if (mMyCardBagQuanNode == null
							|| mMyCardBagQuanNode.getCode() == 200 && mMyCardBagQuanNode.getData() == null) {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
					} else if (mMyCardBagQuanNode.getCode() == 200) {
						/** 本金券 **/
						
						 currentBendJingItem =
						 mMyCardBagQuanNode.getData().getCard_records_bjq().size();
						 if(currentBendJingItem!=0 ){
						 GetBengJingQuanInfo(mMyCardBagQuanNode.getData().getCard_records_bjq());
						 
						 }


						/** 加息券 **/
						 currentJiaXiItem = mMyCardBagQuanNode.getData().getCard_records_jxq().size();
						 if(currentJiaXiItem!=0 ){
						 GetJiaxiQuanInfo(mMyCardBagQuanNode.getData().getCard_records_jxq());
						 }

						/** 特权本金券 **/
						 currentTeQuanItem = mMyCardBagQuanNode.getData().getCard_records_tqbj().size();
						 // With no tqbj records, the title shows the empty-state text. Otherwise
						 // the title is hidden and tq_list is refilled; for example, two records
						 // give currentTeQuanItem = 2 and two entries in tq_list.
						 if(currentTeQuanItem==0){
							 lay_bange_title.setText("您当前没有特权本金券"); 
						 }else{
							 lay_bange_title.setVisibility(View.GONE);
						 GetTeQuanInfo(mMyCardBagQuanNode.getData().getCard_records_tqbj()); 
						 }
						
						 // Runs after the copies above, on every 200 response that has data.
						 initPagerViewer();
					} 
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.SetBodyView(R.layout.activity_my_cardbag_jiaxiquan, "", false,
				true);
		
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		mcontext = this;
		initView();

		ResetItems();
		SelectItem(0);
	}

	private void initView() {
		_title = (TextView) this.findViewById(R.id.tv_title);

		_title.setText(R.string.my_cardbag_tab_tequan);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		mcontext = this;
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		// lay_bange starts hidden and no code in this class makes it visible again; mHandler only
		// changes its title text or hides the title.
		lay_bange = (LinearLayout) findViewById(R.id.lay_bange);
		lay_bange.setVisibility(View.GONE);
		lay_bange_title = (TextView) this.findViewById(R.id.lay_bange_title);
		mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
		myQuanAction();

	}
	
	/**
	 * Token and account default to empty strings when missing. The request runs off the main
	 * thread, and its result, possibly null, goes to mHandler as msg.obj.
	 */
	private void myQuanAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account", "");
				String strRet = RequestNode.MyCardBagRequest (
						Mem_account, Mem_TOKEN);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Clears the shared bjq_list and adds a fresh copy of each record's gqdate, gqtatus and sum,
	 * so the list reflects only this call.
	 */
	private void GetBengJingQuanInfo(List<BengJingQuanUtil> BJQList){
		UserInfoManager.getInstance().bjq_list.clear();
		for(int i=0;i<BJQList.size();i++){
			BengJingQuanUtil bjq_util=new BengJingQuanUtil();
			bjq_util.setGqdate(BJQList.get(i).getGqdate());
			bjq_util.setGqtatus(BJQList.get(i).getGqtatus());
			bjq_util.setSum(BJQList.get(i).getSum());
			UserInfoManager.getInstance().bjq_list.add(bjq_util);
		}
	}
	/**
	 * Same pattern for jxq_list, with the same three fields per record.
	 */
	private void GetJiaxiQuanInfo(List<JiaXiQuanUtil> JXQList){
		UserInfoManager.getInstance().jxq_list.clear();
		for(int i=0;i<JXQList.size();i++){
			JiaXiQuanUtil jxq_util=new JiaXiQuanUtil();
			jxq_util.setGqdate(JXQList.get(i).getGqdate());
			jxq_util.setGqtatus(JXQList.get(i).getGqtatus());
			jxq_util.setSum(JXQList.get(i).getSum());
			UserInfoManager.getInstance().jxq_list.add(jxq_util);
		}
	}
	/**
	 * Rebuilds tq_list, copying card_id, gqdate, ksdate, sum, usestatus and gqtatus for each
	 * record.
	 */
	private void GetTeQuanInfo(List<TeQuanUtil> TQList){
		UserInfoManager.getInstance().tq_list.clear();
		for(int i=0;i<TQList.size();i++){
			TeQuanUtil tq_util=new TeQuanUtil();
			tq_util.setCard_id(TQList.get(i).getCard_id());
			tq_util.setGqdate(TQList.get(i).getGqdate());
			tq_util.setKsdate(TQList.get(i).getKsdate());
			tq_util.setSum(TQList.get(i).getSum());
			tq_util.setUsestatus(TQList.get(i).getUsestatus());
			tq_util.setGqtatus(TQList.get(i).getGqtatus());
			UserInfoManager.getInstance().tq_list.add(tq_util);
		}
	}
	

	/**
	 * Each call makes a new adapter on R.id.product_list holding a single
	 * CardBagTeQuanListFragment, shown at position 0.
	 */
	private void initPagerViewer() {		
		mpager = (ViewPager) this.findViewById(R.id.product_list);
		fragmentsList = new ArrayList<Fragment>();
		
		CardBagTeQuanListFragment teQuanList = new CardBagTeQuanListFragment ();
		fragmentsList.add(teQuanList);
		
		mpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
	    mpager.setCurrentItem(0) ;
	}

	/**
	 * When an existing instance receives a new intent, item 2 is selected instead of the item 0
	 * chosen in onCreate.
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
			
			intent = new Intent(MyCardBagTeQuanActivity.this, MyCardBag2_1Activity.class);
			// CLEAR_TOP finishes everything above an existing MyCardBag2_1Activity, this screen
			// included, rather than adding another copy.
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
		// Returning true consumes the back key, so this activity is not finished by default
		// handling; MyCardBag2_1Activity is started without CLEAR_TOP.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(MyCardBagTeQuanActivity.this,
					MyCardBag2_1Activity.class);
			startActivity(intent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
