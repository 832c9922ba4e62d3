/*
 * Shows the fixed-term product screen: a row of five tab labels over a ViewPager, with an image
 * line under the selected tab. onCreate sizes the line, wires the tabs, shows a progress dialog
 * and starts a background request. The reply comes back through mHandler on the main thread, where
 * it is parsed with Gson. On code 200 the product figures are stored in
 * UserInfoManager.mProductDate, and only then are the pager and its five fragments built. After
 * that, tab taps and swipes both go through the pager. Its page listener recolours the tab labels
 * and slides the line from the old tab's position to the new one.
 */
package com.quavirex.haoyi.activity.product;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.fragment.AprilFragment;
import com.quavirex.haoyi.activity.fragment.NewNovoiceFragment;
import com.quavirex.haoyi.activity.fragment.SeasonSixFragment;
import com.quavirex.haoyi.activity.fragment.SeasonTreeFragment;
import com.quavirex.haoyi.activity.fragment.YearFragment;
import com.quavirex.haoyi.adapter.MyFragmentPagerAdapter;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.ProductData;
import com.quavirex.haoyi.node.ProductNode;
import com.quavirex.haoyi.node.RequestNode;

import java.util.ArrayList;

/**
 * 定期
 */
public class ProductActivity extends RootBaseActivity {
	private static final String TAG = "ProductActivity";
	/**
	 * Static and set in onCreate; the progress dialog and every toast in mHandler use it as their
	 * Context.
	 */
	public static Context mcontext = null;
	private ViewPager mpager = null;
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Tab labels in pager order 0 to 4, which is the order used by MyOnClickListener, the
	 * onPageSelected cases and fragmentsList.
	 */
	private TextView mtxt_newNovice,  mtxt_month,  mtxt_seasonTree,  mtxt_seasonsix,  mtxt_year,mtext_title;

	private Resources resources;
	private ImageView ivBottomLine;
	/**
	 * Index of the tab the bottom line is under. onPageSelected reads it as the animation's start
	 * before overwriting it.
	 */
	private int currIndex = 0;
	private int bottomLineWidth;
	private int offset = 0;
	/**
	 * X offsets of tabs 1 to 4, relative to the line's laid-out place under tab 0; tab 0 is offset
	 * 0.
	 */
	private int position_four;
	private int position_three;
	private int position_one;
	private int position_two;
	private String mstrRate;
	private String mstrMaxRate;
	private String mstrBuyCount;
	private String mstrAmount;
	private String mstrSurplusAmount;
	// 加载对话框
	private ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Must run before any findViewById call, because InitWidth and initView look up views in
		// this layout.
		SetBodyView(R.layout.product_activity, "",false, false);	
		// Set before initView, because ProgressDialog.show there takes mcontext as its Context.
		mcontext = this;
		UserInfoManager.getInstance().mstrSkipIDSY="1";
		UserInfoManager.getInstance().mstrSkipIDFX="1";
		UserInfoManager.getInstance().mstrSkipIDMD="1";
		UserInfoManager.getInstance().mstrSkipIDwMD="1";	
		UserInfoManager.getInstance().mstrSkipIDCP="4";		
		resources = getResources(); 	
		InitWidth();
		initView();
		ResetItems();
		SelectItem(1);
	 

	}
	/**
	 * 初始化动画宽度
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_lineSS);
		// Reads the width declared in the layout rather than a measured width, since nothing has
		// been measured yet during onCreate. A match_parent or wrap_content width comes back as a
		// negative constant.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		Log.d("ProductActivity", "cursor imageview width=" + bottomLineWidth);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Half the spare room in one fifth of the screen; with a 1080 px screen and a 100 px line,
		// (216 - 100) / 2 = 58.
		offset = (int) ((screenW / 5.0 - bottomLineWidth) / 2);
		Log.i("MainActivity", "offset=" + offset);
		// One fifth of the screen less 5 px; for 1080 px that is 211, giving 422, 633 and 844 for
		// tabs 2 to 4.
		position_one = (int) (screenW / 5.0) - 5;
		position_two = position_one * 2;
		position_three = position_one * 3;
		position_four = position_one * 4;
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		mtxt_newNovice = (TextView) findViewById(R.id.tv_tab_newNovice);
		mtxt_month = (TextView) findViewById(R.id.tv_tab_month);
		mtxt_seasonTree = (TextView) findViewById(R.id.tv_tab_seasonTree);
		mtxt_seasonsix = (TextView) findViewById(R.id.tv_tab_seasonsix);
		mtxt_year = (TextView) findViewById(R.id.tv_tab_year);
		

		mtxt_newNovice.setOnClickListener(new MyOnClickListener(0));
		mtxt_month.setOnClickListener(new MyOnClickListener(1));
		mtxt_seasonTree.setOnClickListener(new MyOnClickListener(2));
		mtxt_seasonsix.setOnClickListener(new MyOnClickListener(3));
		mtxt_year.setOnClickListener(new MyOnClickListener(4));

	 
		// 加载对话框
		mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
		 
		ProductHomeage();
	}

	/**
	 * 初始化数据
	 */
	private void initPagerViewer() {
		mpager = (ViewPager) findViewById(R.id.product_pager);
		fragmentsList = new ArrayList<Fragment>();
		NewNovoiceFragment newNovoiceFragment = new NewNovoiceFragment();		
		AprilFragment mAprilFragment = new AprilFragment();
		SeasonTreeFragment mSeasonTreeFragment = new SeasonTreeFragment();
		SeasonSixFragment mSeasonSixFragment = new SeasonSixFragment();
		YearFragment mYearFragment = new YearFragment();
		fragmentsList.add(newNovoiceFragment);		
		fragmentsList.add(mAprilFragment);
		fragmentsList.add(mSeasonTreeFragment);
		fragmentsList.add(mSeasonSixFragment);
		fragmentsList.add(mYearFragment);
		// The list order fixes which fragment each page index and each tab shows.
		mpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mpager.setCurrentItem(0);
		
		// Attached after setCurrentItem(0), so the first selection fires no animation; currIndex
		// already starts at 0 to match.
		mpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 标题点击
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			// mpager stays null until the first code-200 response builds the pager; until then a tap does nothing.
			if (mpager != null) {
				mpager.setCurrentItem(index);
			}
		}
	}

	/**
	 * ViewPager滑动监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
	 

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// Each case slides the line from the old tab's x (chosen by currIndex) to the new
			// tab's x and resets the old label to fontColor. For example, going from tab 1 to tab
			// 3 moves the line from 211 to 633 with a 1080 px screen.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					mtxt_month.setTextColor(resources.getColor(R.color.fontColor));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
					mtxt_seasonTree.setTextColor(resources.getColor(R.color.fontColor));
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three, 0, 0, 0);
					mtxt_seasonsix.setTextColor(resources.getColor(R.color.fontColor));
				}else if (currIndex == 4) {
					animation = new TranslateAnimation(position_four, 0, 0, 0);
					mtxt_year.setTextColor(resources.getColor(R.color.fontColor));
				}		
				// After the switch on the old tab, the newly selected label always gets the
				// highlight colour.
				mtxt_newNovice.setTextColor(resources.getColor(R.color.title_colors));
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
					mtxt_newNovice.setTextColor(resources.getColor(R.color.fontColor));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, position_one, 0, 0);
					mtxt_seasonTree.setTextColor(resources.getColor(R.color.fontColor));
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three, position_one, 0, 0);
					mtxt_seasonsix.setTextColor(resources.getColor(R.color.fontColor));
				}else if (currIndex == 4) {
					animation = new TranslateAnimation(position_four, position_one, 0, 0);
					mtxt_year.setTextColor(resources.getColor(R.color.fontColor));
				}		
				mtxt_month.setTextColor(resources.getColor(R.color.title_colors));
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_two, 0, 0);
					mtxt_newNovice.setTextColor(resources.getColor(R.color.fontColor));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, position_two, 0, 0);
					mtxt_month.setTextColor(resources.getColor(R.color.fontColor));
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three, position_two, 0, 0);
					mtxt_seasonsix.setTextColor(resources.getColor(R.color.fontColor));
				}else if (currIndex == 4) {
					animation = new TranslateAnimation(position_four, position_two, 0, 0);
					mtxt_year.setTextColor(resources.getColor(R.color.fontColor));
				}
				mtxt_seasonTree.setTextColor(resources.getColor(R.color.title_colors));
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_three, 0, 0);
					mtxt_newNovice.setTextColor(resources.getColor(R.color.fontColor));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, position_three, 0, 0);
					mtxt_month.setTextColor(resources.getColor(R.color.fontColor));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, position_three, 0, 0);
					mtxt_seasonTree.setTextColor(resources.getColor(R.color.fontColor));
				}else if (currIndex == 4) {
					animation = new TranslateAnimation(position_four, position_three, 0, 0);
					mtxt_year.setTextColor(resources.getColor(R.color.fontColor));
				}
				mtxt_seasonsix.setTextColor(resources.getColor(R.color.title_colors));
				break;
			case 4:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_four, 0, 0);
					mtxt_newNovice.setTextColor(resources.getColor(R.color.fontColor));
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, position_four, 0, 0);
					mtxt_month.setTextColor(resources.getColor(R.color.fontColor));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, position_four, 0, 0);
					mtxt_seasonTree.setTextColor(resources.getColor(R.color.fontColor));
				}else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three, position_four, 0, 0);
					mtxt_seasonsix.setTextColor(resources.getColor(R.color.fontColor));
				}
				mtxt_year.setTextColor(resources.getColor(R.color.title_colors));
				break;
			default:
				break;
			}
			// Updated only after the switch, because every case needs the previous index to pick
			// the start position.
			currIndex = position;
			// Keeps the line at the end spot after the animation, so the next animation can start
			// from the old tab's x and it lines up.
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
			 
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	// Reset and select again when the running activity is brought back with a new intent.
	ResetItems();
	SelectItem(1);
	}
	/**
	 * 首页请求
	 */
	void ProductHomeage() {
		// 请求网络	
		new Thread(new Runnable() {			
			@Override
			public void run() {
				// A blocking network call, so it runs on this worker thread rather than the main
				// thread.
				String strRet = RequestNode.ProductHomeagRequest();
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				// mHandler was created with the activity on the main thread, so sending the reply
				// here moves all parsing and UI work back onto that thread.
				mHandler.sendMessage(message);
			}
		}).start();
	}	
	//获取数剧
	Handler mHandler = new Handler() {
	 public void handleMessage(Message msg) {
	 super.handleMessage(msg);
	 if (msg.obj == null) {
	 mProgressDialog.dismiss();
	 Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
	 } else if (!msg.obj.equals("")) {
		 Gson gson = new Gson();
		 String result = msg.obj.toString();
		 // A reply that isn't JSON (an error page) leaves mProductNode null and counts as a failed request.
		 ProductNode mProductNode;
		 try {
			 mProductNode = gson.fromJson(result, ProductNode.class);
		 } catch (JsonParseException e) {
			 mProductNode = null;
		 }
		 if (mProgressDialog != null) {			 	
		 mProgressDialog.dismiss();
		 }
		 if (mProductNode == null) {
			 Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
		 } else if (mProductNode.getCode()==200) {
		 ProductData mProductDate = new ProductData();
		 // The list is cleared before the add, so after each successful load it holds exactly one
		 // ProductData.
		 UserInfoManager.mProductDate.clear();
		 // Copies each per-term field from the reply's data object into a fresh ProductData, field
		 // by field.
		 mProductDate.setBuyCount_xsb(mProductNode.getData().getBuyCount_xsb());//购买人
		 mProductDate.setBuyCount_1yue(mProductNode.getData().getBuyCount_1yue());//购买人
		 mProductDate.setBuyCount_3yue(mProductNode.getData().getBuyCount_3yue());//购买人
		 mProductDate.setBuyCount_6yue(mProductNode.getData().getBuyCount_6yue());//购买人
		 mProductDate.setBuyCount_12yue(mProductNode.getData().getBuyCount_12yue());//购买人
		 
		 mProductDate.setRate_xsb(mProductNode.getData().getRate_xsb());/////预计年化收益
		 mProductDate.setRate_1yue(mProductNode.getData().getRate_1yue());/////预计年化收益
		 mProductDate.setRate_3yue(mProductNode.getData().getRate_3yue());/////预计年化收益
		 mProductDate.setRate_6yue(mProductNode.getData().getRate_6yue());/////预计年化收益
		 mProductDate.setRate_12yue(mProductNode.getData().getRate_12yue());/////预计年化收益
		 
		 mProductDate.setAmount_xsb(mProductNode.getData().getAmount_xsb());//总金额
		 mProductDate.setAmount_1yue(mProductNode.getData().getAmount_1yue());//总金额
		 mProductDate.setAmount_3yue(mProductNode.getData().getAmount_3yue());//总金额
		 mProductDate.setAmount_6yue(mProductNode.getData().getAmount_6yue());//总金额
		 mProductDate.setAmount_12yue(mProductNode.getData().getAmount_12yue());//总金额
		 
		 mProductDate.setSurplusAmount_xsb(mProductNode.getData().getSurplusAmount_xsb());//可抢余额
		 mProductDate.setSurplusAmount_1yue(mProductNode.getData().getSurplusAmount_1yue());//可抢余额
		 mProductDate.setSurplusAmount_3yue(mProductNode.getData().getSurplusAmount_3yue());//可抢余额
		 mProductDate.setSurplusAmount_6yue(mProductNode.getData().getSurplusAmount_6yue());//可抢余额
		 mProductDate.setSurplusAmount_12yue(mProductNode.getData().getSurplusAmount_12yue());//可抢余额
		 
		 mProductDate.setMaxRate_1yue(mProductNode.getData().getMaxRate_1yue());//最高利率
		 mProductDate.setMonthAddRate_1yue(mProductNode.getData().getMonthAddRate_1yue());//月增加利率
		
		 // The pager is built after this add, so its fragments are created with the new figures
		 // already stored.
		 UserInfoManager.getInstance().mProductDate.add(mProductDate);
		 initPagerViewer();
		 } else {
			 // For any other code, the server's own message is shown, and the pager stays unbuilt.
			 Toast.makeText(mcontext, mProductNode.getMessage(), Toast.LENGTH_LONG).show();
		 }
	 } else {
	 // An empty reply string ends up here.
	 mProgressDialog.dismiss();
	 Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
	 }
	 }
	};
}
