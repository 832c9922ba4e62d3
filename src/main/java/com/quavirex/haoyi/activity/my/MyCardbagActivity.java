/*
 * Shows the user's card bag with two coupon tabs, principal coupons and interest coupons, backed
 * by a ViewPager with one fragment per tab. onCreate sets up the views and the tab underline
 * geometry and shows a progress dialog. A background thread then fetches the card bag using the
 * stored account and token, and posts the raw response to mHandler on the main thread. The handler
 * parses it with Gson, fills the shared UserInfoManager lists and the header counts, and only then
 * builds the pager, so the fragments are created after the lists are filled. Tab clicks and page
 * swipes both rewrite the same header views, and leaving goes to the found page when a LoadUrl
 * extra was passed, otherwise to MyActivity.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.fragment.BengJingQuanFragment;
import com.quavirex.haoyi.activity.fragment.JiaXiQuanFragment;
import com.quavirex.haoyi.adapter.MyFragmentPagerAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MyCardBagQuanNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.BengJingQuanUtil;
import com.quavirex.haoyi.util.JiaXiQuanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资产---卡包界面
 */
public class MyCardbagActivity extends RootBaseActivity implements View.OnClickListener {

	/**
	 * 输出log使用
	 */
	private static final String TAG = "MyCardbagActivity";

	/**
	 * 共享参数
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * 上下文
	 */
	public static Context mcontext = null;

	/**
	 * 返回按钮
	 */
	private LinearLayout layout_back;

	/**
	 * 返回按钮
	 */
	private ImageView _bt_back;

	/**
	 * 右侧部分
	 */
	private ImageView _bt_right;

	/**
	 * 顶部标题栏
	 */
	private TextView _title;

	/**
	 * 本净券数量
	 */
	private TextView tv_bengjingquan_number;

	/**
	 * "如何获得本净券"
	 */
	private TextView tv_bengjingquan_ruler;

	/**
	 * "本净券(可用)"
	 */
	private TextView tv_bengjingquan;

	/**
	 * Tab：本净券
	 */
	private TextView mtxt_bengjing;

	/**
	 * Tab：加息券
	 */
	private TextView mtxt_jiaxi;

	/**
	 * Tab底部横线宽度
	 */
	private int bottomLineWidth;

	/**
	 * 定义ViewPager对象
	 */
	private ViewPager mpager = null;

	/**
	 * 页卡切换布局内容
	 */
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Tab底部横线
	 */
	private ImageView ivBottomLine;

	/**
	 * 当前页
	 */
	private int currIndex = 0;

	/**
	 * 偏移量
	 */
	private int offset = 0;

	/**
	 * 位置1
	 */
	private int position_one;

	/**
	 * 位置2
	 */
	private int position_two;


	/**
	 * 资源对象
	 */
	private Resources resources;

	/**
	 * 当前本净券记录数
	 */
	private int currentBendJingItem = 0;

	/**
	 * 当前加息券记录数
	 */
	private int currentJiaXiItem = 0;

	/**
	 * 加息券数量
	 */
	private String JiaXiQuan_count = "0";

	/**
	 * 本净券数量
	 */
	private String BengJingQuan_sum = "0";

	/**
	 * 进度提示框
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * 传递过来的URL地址
	 */
	private String mstrLoadUrl;

	/**
	 * 方法描述：创建时执行
	 *
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_my_cardbag, "", false, true);
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		// The handler and the tab listeners use this static context for toasts and strings. It is
		// set before initView and set again after the menu calls.
		mcontext = MyCardbagActivity.this;
		//初始化View
		initView();
		// ResetItems followed by SelectItem(3) comes from the base class, and the same pair runs
		// again in onNewIntent.
		ResetItems();
		SelectItem(3);
		mcontext = MyCardbagActivity.this;

		//获取资源对象
		resources = this.getResources();

		//初始化游标
		InitWidth();
		// The dialog is shown before the request thread starts, so each handler branch can dismiss
		// it once the response arrives.
		mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
		//请求网络数据
		myCardbagAction();

	}

	/**
	 * 方法描述：初始化View
	 */
	private void initView() {

		// This may be null. When it is not null, back navigation goes to FoundProbleomActivity and
		// passes the same URL on.
		mstrLoadUrl = getIntent().getStringExtra("LoadUrl");

		//返回按钮
		layout_back = (LinearLayout)findViewById(R.id.layout_back);
		layout_back.setBackgroundColor(getResources().getColor(android.R.color.white));
		layout_back.setOnClickListener(this);

		_bt_back = (ImageView)findViewById(R.id.img_Back);
		_bt_back.setOnClickListener(this);
		_bt_back.setBackgroundResource(R.drawable.bt_back);

		_bt_right = (ImageView)findViewById(R.id.img_right);
		_bt_right.setVisibility(View.GONE);

		_title = (TextView)findViewById(R.id.tv_title);
		_title.setText(R.string.my_info_kabao);

		tv_bengjingquan_number = (TextView)findViewById(R.id.tv_bengjingquan_number);

		tv_bengjingquan_ruler = (TextView)findViewById(R.id.tv_bengjingquan_ruler);

		tv_bengjingquan_ruler.setOnClickListener(this);

		tv_bengjingquan = (TextView)findViewById(R.id.tv_bengjingquan);


		//Tab：本净券
		mtxt_bengjing = (TextView)findViewById(R.id.tv_tab_bengjingquan);

		//Tab：加息券
		mtxt_jiaxi = (TextView)findViewById(R.id.tv_tab_jiaxiquan);


		//清空集合
		UserInfoManager.getInstance().bjq_list.clear();
		// Both shared lists are emptied at start so records from an earlier visit do not remain if
		// this request fails or returns no records.
		UserInfoManager.getInstance().jxq_list.clear();

		// Index 0 is the principal-coupon tab and 1 is the interest-coupon tab, matching the
		// fragment order in initPagerViewer.
		mtxt_bengjing.setOnClickListener(new MyOnClickListener(0));
		mtxt_jiaxi.setOnClickListener(new MyOnClickListener(1));


	}

	/**
	 * 方法描述：初始化Tab底部横线的宽度与位置
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView)findViewById(R.id.iv_bottom_lineQuan);
		// This is the width declared in the layout params, not a measured width, so it is only a
		// pixel value when the layout gives a fixed size.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		Log.d(TAG, "cursor imageview width=" + bottomLineWidth);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the underline within half the screen. For screenW 1080 and a 100 px line, (540 -
		// 100) / 2 = 220.
		offset = (int)((screenW / 2.0 - bottomLineWidth) / 2);
		Log.i("MainActivity", "offset=" + offset);
		// position_one is one tab width, the distance the underline slides between tabs. With
		// screenW 1080 it is 540.
		position_one = (int)(screenW / 2.0);
		position_two = position_one * 2;


	}

	/**
	 * 方法描述：初始化ViewPager及其页卡
	 */
	private void initPagerViewer() {
		mpager = (ViewPager)findViewById(R.id.product_quan);
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new BengJingQuanFragment());
		fragmentsList.add(new JiaXiQuanFragment());
		// The order of fragments fixes the page indexes used by the tab listeners and
		// onPageSelected: 0 for principal coupons, 1 for interest coupons.
		mpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mpager.setCurrentItem(0);
		mpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 方法描述：卡包请求网络
	 */
	private void myCardbagAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Both values default to empty strings when nothing is stored, and the request is
				// still sent with them.
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account", "");
				// This blocking network call runs off the main thread. The handler treats a null
				// result as a network error and an empty one as a failed request.
				String strRet = RequestNode.MyCardBagRequest(Mem_account, Mem_TOKEN);

				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				// Views may only be changed on the main thread, so the result goes through
				// mHandler instead of being applied here.
				mHandler.sendMessage(message);

			}
		}).start();
	}

	/**
	 * 方法描述：处理卡包请求结果
	 */
	Handler mHandler = new Handler() {

		// The handler is created with the activity and so runs on the main thread. A null result
		// gives a network error toast. An empty string, unparsable JSON, or code 200 without data
		// gives "request failed". Code 200 with data fills the screen. Any other code shows the
		// server's message.
		public void handleMessage(android.os.Message msg) {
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
						mMyCardBagQuanNode = gson.fromJson(result, MyCardBagQuanNode.class);
					} catch (JsonSyntaxException e) {
						mMyCardBagQuanNode = null;
					}

					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}

					// && binds tighter than ||, so this reads as: parsing failed, or code 200
					// arrived with no data.
					if (mMyCardBagQuanNode == null
							|| mMyCardBagQuanNode.getCode() == 200 && mMyCardBagQuanNode.getData() == null) {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
					} else if (mMyCardBagQuanNode.getCode() == 200) {
						//本净券
						currentBendJingItem = mMyCardBagQuanNode.getData().getCard_records_bjq().size();
						// With no principal-coupon records the header shows 0.00, and
						// BengJingQuan_sum keeps its default "0" for later tab switches.
						if (currentBendJingItem == 0) {
							tv_bengjingquan_number.setText("0.00");
						} else {
							BengJingQuan_sum = mMyCardBagQuanNode.getData().getCount_bjq();
							GetBengJingQuanInfo(mMyCardBagQuanNode.getData().getCard_records_bjq());
						}
						//加息券
						currentJiaXiItem = mMyCardBagQuanNode.getData().getCard_records_jxq().size();
						// With no interest-coupon records JiaXiQuan_count keeps its previous
						// value. A server count of the text "null" or an empty string is shown as
						// 0.
						if (currentJiaXiItem != 0) {
							JiaXiQuan_count = mMyCardBagQuanNode.getData().getCount_jxq();
							if (JiaXiQuan_count.equals("null")) {
								JiaXiQuan_count = "0";
							}
							if (JiaXiQuan_count.equals("")) {
								JiaXiQuan_count = "0";
							}
							GetJiaxiQuanInfo(mMyCardBagQuanNode.getData().getCard_records_jxq());
						}

						// The pager is only built on this success path, so after any failure
						// mpager stays null and the tab click listener skips setCurrentItem.
						initPagerViewer();
					} else {
						Toast.makeText(mcontext, mMyCardBagQuanNode.getMessage(), Toast.LENGTH_SHORT).show();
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
	 * 方法描述：获取本净券信息
	 *
	 * @param BJQList
	 */
	private void GetBengJingQuanInfo(List<BengJingQuanUtil> BJQList) {
		// Copies each record's date, status and sum into new objects in the shared list, replacing
		// its earlier contents.
		UserInfoManager.getInstance().bjq_list.clear();
		for (int i = 0; i < BJQList.size(); i++) {
			BengJingQuanUtil bjq_util = new BengJingQuanUtil();
			bjq_util.setGqdate(BJQList.get(i).getGqdate());
			bjq_util.setGqtatus(BJQList.get(i).getGqtatus());
			bjq_util.setSum(BJQList.get(i).getSum());
			UserInfoManager.getInstance().bjq_list.add(bjq_util);
		}
		// ".00" is appended to the sum text, so a sum of "15" shows as 15.00.
		tv_bengjingquan_number.setText(BengJingQuan_sum + ".00");
	}

	/**
	 * 方法描述：获取加息券信息
	 *
	 * @param JXQList
	 */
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
	 * 方法描述：当Activity重新打开时执行，重置并选中底部菜单项
	 *
	 * @param intent
	 */
	protected void onNewIntent(Intent intent) {
		// Runs when this activity is reused for a new intent. Only the base-class menu state is
		// reset; mstrLoadUrl and the loaded data stay unchanged.
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// This label has no branch of its own and falls through into the back-button handling
			// below.
			case R.id.tv_bengjingquan_ruler://"如何获得本金券": the page this screen was opened from
			case R.id.img_Back://头部返回按钮：有URL时回到发现页，否则跳到我的主界面
				// finish is called only on the found-page route. The route to MyActivity leaves
				// this screen on the back stack.
				if (mstrLoadUrl != null) {
					Intent mFoundProbleomActivity = new Intent(mcontext, FoundProbleomActivity.class);
					mFoundProbleomActivity.putExtra("LoadUrl", mstrLoadUrl);
					startActivity(mFoundProbleomActivity);
					finish();
				} else {
					Intent mMyActivity = new Intent(this, MyActivity.class);
					startActivity(mMyActivity);
				}

				break;

		}

	}


	/**
	 * 带参数的页面切换--Tab点击
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			// The header is updated immediately. Then, if the pager exists, it is asked to switch,
			// and a page change makes onPageSelected write the same header values again.
			if (1 == index) {
				tv_bengjingquan_ruler.setVisibility(View.GONE);
				tv_bengjingquan.setText(mcontext.getString(R.string.my_cardbag_quan_jiaxi_title));
				tv_bengjingquan_number.setText(JiaXiQuan_count + " 张");
			} else if (index == 0) {
				tv_bengjingquan_ruler.setVisibility(View.VISIBLE);
				tv_bengjingquan.setText(mcontext.getString(R.string.my_cardbag_quan_title));
				tv_bengjingquan_number.setText(BengJingQuan_sum + ".00");
			}
			if (mpager != null) {
				mpager.setCurrentItem(index);
			}
		}
	}

	/**
	 * 方法描述：ViewPager页卡切换
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
				case 0://第一个条目
					// Slides the underline from one tab width back to 0. The colours for tab 0 are
					// then set whatever the previous index was.
					if (currIndex == 1) {
						animation = new TranslateAnimation(position_one, 0, 0, 0);
						mtxt_jiaxi.setTextColor(resources.getColor(R.color.fontColor));
					}
					mtxt_bengjing.setTextColor(resources.getColor(R.color.title_colors));
					mtxt_jiaxi.setTextColor(resources.getColor(R.color.fontColor));
					tv_bengjingquan_ruler.setVisibility(View.VISIBLE);
					tv_bengjingquan.setText(mcontext.getString(R.string.my_cardbag_quan_title));
					tv_bengjingquan_number.setText(BengJingQuan_sum + ".00");
					break;
				case 1://第二个条目
					if (currIndex == 0) {
						// Slides the underline from 0 to position_one, one tab width to the right.
						animation = new TranslateAnimation(0, position_one, 0, 0);
						mtxt_bengjing.setTextColor(resources.getColor(R.color.fontColor));
					}
					mtxt_bengjing.setTextColor(resources.getColor(R.color.fontColor));
					mtxt_jiaxi.setTextColor(resources.getColor(R.color.title_colors));
					tv_bengjingquan_ruler.setVisibility(View.GONE);
					tv_bengjingquan.setText(mcontext.getString(R.string.my_cardbag_quan_jiaxi_title));
					tv_bengjingquan_number.setText(JiaXiQuan_count + " 张");
					// With no interest-coupon records, a toast explains this every time this page
					// is selected.
					if (currentJiaXiItem == 0) {
						Toast.makeText(mcontext, mcontext.getString(R.string.my_cardbag_jiaxi_show), Toast.LENGTH_SHORT).show();
					}
					break;
			}
			// The index is stored before the animation starts so the next selection knows which
			// direction to slide.
			currIndex = position;
			// With fill-after the underline stays at the end position instead of snapping back
			// when the 300 ms animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {


		}
	}

	/**
	 * 方法描述：按下返回键时，有URL则回到发现页，否则跳到我的主界面
	 *
	 * @param keyCode
	 * @param event
	 * @return boolean
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and navigates the same way as the back button, so the default back
		// behaviour never runs on this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mstrLoadUrl != null) {
				Intent mFoundProbleomActivity = new Intent(mcontext, FoundProbleomActivity.class);
				mFoundProbleomActivity.putExtra("LoadUrl", mstrLoadUrl);
				startActivity(mFoundProbleomActivity);
				finish();
			} else {
				Intent mMyActivity = new Intent(this, MyActivity.class);
				startActivity(mMyActivity);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
