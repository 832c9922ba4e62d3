/*
 * Shows a member's fund-flow records for a chosen recent period, fetched from the server off the
 * main thread and delivered back through a Handler. Picking a period in the spinner stores it in
 * the UserInfoManager singleton, opens a progress dialog and starts myLiuShuiAction.
 * myLiuShuiAction sends the saved token and account, the type from the launching intent and that
 * period. The handler parses the JSON reply with Gson and, on success, refills the singleton's
 * LiuShui_list before rebuilding the ViewPager with a single LuiShuiFragment.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.fragment.LuiShuiFragment;
import com.quavirex.haoyi.adapter.MyFragmentPagerAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MyLiuShuiListNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.LiuShuiUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCaseLiuShuiActivity extends RootBaseActivity implements View.OnClickListener{
	private static final String TAG = "MyCaseLiuShuiActivity";
	/**
	 * Despite its name, this holds the number of records in the last successful reply, not a pager
	 * index; zero selects the empty-period branch.
	 */
	private int currentItem = 0; // 流水记录条数
	private ImageView _bt_back;
	private ImageView _bt_right;
	private TextView _title;
	
	private LinearLayout layout_back;//返回
	
	private ProgressDialog mProgressDialog;
	private RelativeLayout layout_show_liushui;
	private TextView tv_bt_cancel;//流水显示界面<>按钮
	private Spinner spinner;
	private List<String> data_list;
	private ArrayAdapter<String> arr_adapter;
	
	private ViewPager mpager = null;
	private ArrayList<Fragment> fragmentsList;
	
	private SharedPreferences mSharedPreferences;
	private String liushui_type;
	/**
	 * Set in onCreate and used by the handler and spinner listener to show toasts and the progress
	 * dialog.
	 */
	public static Context mcontext = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_my_case_liushui, "", false, true);
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		mcontext = MyCaseLiuShuiActivity.this;
		// Must run before initView, because the spinner listener set up there starts a request
		// that reads liushui_type on the worker thread. The intent must carry a "bundle" extra:
		// getBundleExtra returns null otherwise, and getString then throws.
		initBundle();
		initView();
		ResetItems();
		SelectItem(3);
	}
	
	private void initBundle()
	{
		Bundle bundle = getIntent().getBundleExtra("bundle");
		liushui_type = bundle.getString("liushui_type");
	}
	
	private void myLiuShuiAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Missing preferences fall back to empty strings, which are still copied into the
				// singleton and sent.
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account", "");
				UserInfoManager.getInstance().TOKEN = Mem_TOKEN; // 保存到单例对象
				UserInfoManager.getInstance().ACCOUNT = Mem_account; // 保存到单例对象

				// Holds "1", "2" or "3", written by the spinner listener before this thread
				// starts.
				String strMonth = UserInfoManager.getInstance().select_spinner_item;
				
				String strRet = RequestNode.MyLiuShuiRequest(Mem_account,
						Mem_TOKEN, liushui_type, strMonth);

				// The handler checks only obj, not what; a null result from the request becomes
				// the network-error toast.
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there, where toasts, the dialog and the
	 * pager may be touched.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj==null)
			{
				Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}else
			{
				if (!msg.obj.equals("")) {
					// 实例化Gson
					Gson gson = new Gson();
					// 获取返回给handler的数据
					String result = msg.obj.toString();
					// 将result的值转为实体类
					MyLiuShuiListNode mMyLiuShuiListNode = null;
					try {
						mMyLiuShuiListNode = gson.fromJson(result,
								MyLiuShuiListNode.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					// Only code 200 counts as success. Any other code shows the server's message
					// and leaves the pager as it was; so does a reply that is not JSON, with the
					// failure text.
					if (mMyLiuShuiListNode == null) {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
					} else if (mMyLiuShuiListNode.getCode() == 200) 
					{
						currentItem = mMyLiuShuiListNode.getData().getMem_fund_records().size();
						if(currentItem==0)
						{
							Toast.makeText(mcontext, mcontext.getString(R.string.my_case_month_liushui_show),
									Toast.LENGTH_SHORT).show();
							// Emptying the shared list keeps records from an earlier period from
							// reappearing in the rebuilt page.
							UserInfoManager.getInstance().LiuShui_list.clear();
						}else
						{
							GetLiuShuiInfo(mMyLiuShuiListNode.getData().getMem_fund_records());
						}
						
						initPagerViewer();
						
					} else {
						Toast.makeText(mcontext, mMyLiuShuiListNode.getMessage(), Toast.LENGTH_SHORT).show();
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

	/**
	 * Copies the date, status and sum of each record into new LiuShuiUtil objects in the shared
	 * list. Clearing first stops results from piling up across requests: three records followed by
	 * a five-record reply leaves five, not eight. An exception partway through is only printed and
	 * leaves the list partly filled.
	 */
	private void GetLiuShuiInfo(List<LiuShuiUtil> LiuShuiList) {
		try {
			LiuShuiUtil ls_util;
			UserInfoManager.getInstance().LiuShui_list.clear();
			for (int i = 0; i < LiuShuiList.size(); i++) {
				ls_util = new LiuShuiUtil();
				// 将服务端读取到的数据放到LiuShui_list中

				ls_util.setFund_date(LiuShuiList.get(i).getFund_date());
				ls_util.setFund_status(LiuShuiList.get(i).getFund_status());
				ls_util.setFund_sum(LiuShuiList.get(i).getFund_sum());
				UserInfoManager.getInstance().LiuShui_list.add(ls_util);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化pager
	 */
	private void initPagerViewer() {
		mpager = (ViewPager) findViewById(R.id.product_liushui);
		// Each call builds a new fragment list and adapter, so every successful reply replaces the
		// pager's single page.
		fragmentsList = new ArrayList<Fragment>();

		LuiShuiFragment fragment = new LuiShuiFragment();

		fragmentsList.add(fragment);

		// 给ViewPager设置适配器
		mpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));

		mpager.setCurrentItem(0);// 设置当前显示标签页为第一页
	}


	private void initView() {
		layout_back = (LinearLayout)findViewById(R.id.layout_back);
		layout_back.setBackgroundColor(getResources().getColor(android.R.color.white));
		layout_back.setOnClickListener(this);
		
		_bt_back = (ImageView) findViewById(R.id.img_Back);
		_bt_back.setOnClickListener(this);
		_bt_back.setBackgroundResource(R.drawable.bt_back);
		_bt_right = (ImageView) findViewById(R.id.img_right);
		_bt_right.setVisibility(View.GONE);
		_title = (TextView) findViewById(R.id.tv_title);
		_title.setText(R.string.my_case_month_head_liushui);
		
		tv_bt_cancel = (TextView)findViewById(R.id.tv_bt_cancel);
		tv_bt_cancel.setOnClickListener(this);
		
		layout_show_liushui = (RelativeLayout)findViewById(R.id.layout_show_liushui);
		
		layout_show_liushui.setVisibility(View.VISIBLE);
		
		spinner = (Spinner) findViewById(R.id.spinner_month);
		// 数据
		data_list = new ArrayList<String>();

		data_list.add("最近一个月");
		data_list.add("最近二个月");
		data_list.add("最近三个月");

		// 适配器
		arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list);
		// 设置样式
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// 加载适配器
		spinner.setAdapter(arr_adapter);
		// A Spinner reports its first selection once laid out, so this listener sends the first
		// request too, for the period the list shows.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("spinner ="+ position);
				// Turns the zero-based position into the period sent to the server: "最近一个月" at
				// position 0 becomes "1".
				UserInfoManager.getInstance().select_spinner_item = String.valueOf(position+1);
				// Every handler branch dismisses this dialog once the reply arrives.
				mProgressDialog = ProgressDialog.show(mcontext, null,"加载中，请稍等......");
				myLiuShuiAction();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// liushui_type is not read again here, so the type from the first intent stays in use.
		ResetItems();
		SelectItem(3);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) 
		{
		case R.id.tv_bt_cancel:
			// Hides the record panel that initView made visible; no code here shows it again.
			layout_show_liushui.setVisibility(View.GONE);
			break;
		case R.id.layout_back:
			finish();
			break;
		case R.id.img_Back:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly and consumes the event, so the superclass never
		// handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
