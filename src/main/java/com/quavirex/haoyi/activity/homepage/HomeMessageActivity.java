/*
 * Shows a two-tab message screen for the logged-in user and fetches its message lists from the
 * network. onCreate sizes the sliding underline, then initView wires the tab labels and, only when
 * a stored account and token both exist, shows a progress dialog and starts a background request.
 * The request thread hands the raw response string to mHandler on the main thread. mHandler parses
 * it with Gson, refills the two shared record lists in UserInfoManager, and only on code 200
 * builds the ViewPager and its two fragments. Selecting a page slides the underline and recolors
 * the labels; leaving resets UserInfoManager's getid and returns to HomePageActivity.
 */
package com.quavirex.haoyi.activity.homepage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.fragment.MymessageActivityFragment;
import com.quavirex.haoyi.activity.fragment.MymessageFragment;
import com.quavirex.haoyi.adapter.HomepageMessagePagerAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.inc.MessageIntent;
import com.quavirex.haoyi.node.HomeMessageEvent;
import com.quavirex.haoyi.node.HomeMessageNotification;
import com.quavirex.haoyi.node.HomeMessageNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.ExampleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * mHandler is an anonymous inner subclass of Handler and so holds a reference to this activity;
 * the annotation silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class HomeMessageActivity extends RootBaseActivity implements
		View.OnClickListener, MessageIntent {
	private static final String TAG = "MyMessageActivity";
	private ViewPager mMessagePager = null;
	/**
	 * Read by onPageSelected to pick the slide direction; it starts at 0, matching the underline's
	 * starting place.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bottomLineWidth;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	/**
	 * Set in InitWidth to half the screen width; this is the x distance the underline travels
	 * between the two tabs.
	 */
	private int position_one;// 页卡1 -> 页卡2 偏移量
	private int position_two;// 页卡1 -> 页卡3 偏移量
	private int position_three;// 页卡2 -> 页卡3 偏移量

	private ImageView ImageBack;
	private TextView mtetTitle, mtetActivity, mtetMymessage, mtetSystems;

	private SharedPreferences mSharedPreferences;
	private Resources resources;// Resource对象，用于访问资源文件
	private ArrayList<Fragment> fragmentList;// Fragment的集合
	private ProgressDialog mProgressDialog;
	private ImageView ivBottomLine;// 动画图片
 
	// 标题
	public static final String KEY_TITLE = "title";
	// 消息内容
	public static final String KEY_MESSAGE = "message";
	// 额外内容
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Set in onCreate and used as the context for every toast and for the progress dialog.
	 */
	public static Context mcontext = null;

	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.quavirex.haoyi.MESSAGE_RECEIVED_ACTION";
	public static boolean isForeground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_homepage_message, "", false, true);
		mcontext = this;
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		resources = this.getResources();
		// Runs before any page can be selected, so position_one is ready when onPageSelected
		// builds an animation.
		InitWidth();
		initView();
	}

	private void initView() {
		ImageBack = (ImageView) findViewById(R.id.img_topBack);
		ImageBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
		mtetTitle.setText(getString(R.string.home_head_messges));

		mtetActivity = (TextView) findViewById(R.id.tv_tab_activity);
		mtetActivity.setTextColor(Color.parseColor(getString(R.color.title_colors)));
		mtetMymessage = (TextView) findViewById(R.id.tv_tab_Mymessage);
		mtetSystems = (TextView) findViewById(R.id.tv_tab_systems);
		// Cleared so records from an earlier visit are not left in the shared lists while the new
		// request is running.
		UserInfoManager.getInstance().mem_message_recordsMy.clear();
		UserInfoManager.getInstance().mem_message_recordsHd.clear();

		// Indexes 0 and 1 match the order in which initPagerViewerF adds the fragments.
		mtetActivity.setOnClickListener(new MyOnClickListener(0));
		mtetMymessage.setOnClickListener(new MyOnClickListener(1));

		String Mem_account = mSharedPreferences.getString("mem_account", "");
		String TOKEN = mSharedPreferences.getString("token", "");
		// Without both values no request is sent, so initPagerViewerF never runs and the screen
		// keeps its tabs but has no pages.
		if (!"".equals(Mem_account) && !"".equals(TOKEN)) {
			mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
			HomeMessage(Mem_account, TOKEN);
		}
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// The pager is assigned only after a successful response, so taps before then do
			// nothing.
			if (mMessagePager != null) {
				mMessagePager.setCurrentItem(index);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_topBack:
			// Resetting getid makes the next opening of this screen start on page 0, because
			// initPagerViewerF reads it.
			UserInfoManager.getInstance().getid = 0;
			Intent intent = new Intent(HomeMessageActivity.this, HomePageActivity.class);
			startActivity(intent);
			this.finish();
			break;
		}
	}

	/*** 初始化动画 ***/
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_message);
		ivBottomLine.setBackgroundResource(R.drawable.bg_slider);
		// The width comes from the layout params rather than a measured width, since the view has
		// not been laid out yet during onCreate.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		Log.d(TAG, "cursor imageview width=" + bottomLineWidth);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		int height = dm.heightPixels;
		Log.d(TAG, "cursor imageview width=" + screenW);
		Log.d(TAG, "cursor imageview width=" + height);
		// Centers the underline within a third of the screen, e.g. screenW 1080 and width 100 give
		// (360 - 100) / 2 = 130.
		offset = (int) ((screenW / 3.0 - bottomLineWidth) / 2);
		Log.i("MainActivity", "offset=" + offset);
		/** 设置动画偏移原点 **/
		position_one = (int) (screenW / 2.0);
		// On a 1080-pixel screen, position_one is 540 and position_two is 1080.
		position_two = position_one * 2;
	}

	/**
	 * 初始化页卡
	 */
	private void initPagerViewerF() {
		mMessagePager = (ViewPager) findViewById(R.id.homepage_message_pager);
		fragmentList = new ArrayList<Fragment>();
		MymessageActivityFragment maf = new MymessageActivityFragment();
		maf.setMessageIntent(HomeMessageActivity.this);
		fragmentList.add(maf);

		
		MymessageFragment mf = new MymessageFragment();
		mf.setMessageIntent(HomeMessageActivity.this);
		fragmentList.add(mf);

		mMessagePager.setAdapter(new HomepageMessagePagerAdapter(getSupportFragmentManager(), fragmentList));

		// setCurrentItem runs before a listener is attached, so onPageSelected is called by hand
		// to move the underline and recolor the labels. For getid 1, currIndex is 0 and the
		// underline slides from 0 to position_one. setOnPageChangeListener replaces the previous
		// listener, so only mpcl stays active.
		if (UserInfoManager.getInstance().getid > 0) {
			mMessagePager.setCurrentItem(UserInfoManager.getInstance().getid);
			mMessagePager.setOnPageChangeListener(new MyOnPageChangeListener());
			MyOnPageChangeListener mpcl = new MyOnPageChangeListener();
			mMessagePager.setOnPageChangeListener(mpcl);	
			// 主动调用选中方法，使动画栏与指定的页卡对应
			mpcl.onPageSelected(UserInfoManager.getInstance().getid);
		}
		else{
			// On page 0 the underline stays where the layout put it and currIndex remains 0.
			mMessagePager.setCurrentItem(0);
			mMessagePager.setOnPageChangeListener(new MyOnPageChangeListener());
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * Going from page 0 to page 1 slides the underline from x 0 to position_one and going back
		 * reverses it. The page being left gets fontColor and the selected tab gets title_colors.
		 */
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					mtetMymessage.setTextColor(resources.getColor(R.color.fontColor));
				}
				mtetActivity.setTextColor(resources.getColor(R.color.title_colors));
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
					mtetActivity.setTextColor(resources.getColor(R.color.fontColor));
				}
				mtetMymessage.setTextColor(resources.getColor(R.color.title_colors));
				break;
			}
			// Updated before the animation starts so the next selection knows where the underline
			// now sits.
			currIndex = position;
			// Without fillAfter the underline would jump back to its start once the 300 ms slide
			// ended.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);// 0.3 second
			ivBottomLine.startAnimation(animation);
		}
	}

	@Override
	public void jumpMessageIntent(String type, String message_id) {
		// The message id is handed to the target screen through UserInfoManager rather than the
		// intent, and this activity then finishes. Types that match neither constant do nothing.
		if (type != null) {
			if (type.equals(UserInfoManager.getInstance().MESSAGE_HD)) {
				Intent intent = new Intent(HomeMessageActivity.this, MessageHDActivity.class);
				UserInfoManager.getInstance().select_message_id = message_id;
				startActivity(intent);
				HomeMessageActivity.this.finish();
			} else if (type.equals(UserInfoManager.getInstance().MESSAGE_MY)) {
				Intent intent = new Intent(HomeMessageActivity.this, MessageMYActivity.class);
				UserInfoManager.getInstance().select_message_id = message_id;
				startActivity(intent);
				HomeMessageActivity.this.finish();
			}
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Registers for MESSAGE_RECEIVED_ACTION at the highest priority an IntentFilter allows.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is handled, and the extras line is added only when extras is not
			// empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
			}
		}
	}

	/**
	 * Built during field initialization on the main thread, so handleMessage runs on the UI thread
	 * where toasts, the dialog and the pager may be touched.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null result is reported as a network error and an empty string as a failed
			// request. Any other value is parsed as JSON, and one that isn't JSON is also shown as a
			// failed request. Every path dismisses the dialog if one was shown.
			if (msg.obj == null) {
				Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			} else if (msg.obj.equals("")) {
				Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			} else {
				Gson gson = new Gson();
				String result = msg.obj.toString();
				// Clearing before parsing makes each response replace the lists instead of
				// appending to them.
				UserInfoManager.getInstance().mem_message_recordsMy.clear();
				UserInfoManager.getInstance().mem_message_recordsHd.clear();
				HomeMessageNode mMessageNode;
				try {
					mMessageNode = gson.fromJson(result, HomeMessageNode.class);
				} catch (JsonSyntaxException e) {
					Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					return;
				}
				// The dialog is closed before the code is checked, so it goes away for both
				// success and server errors.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Any code other than 200 shows the server's message and leaves the pager unbuilt.
				// Empty record lists are skipped and nothing is copied for them.
				if (mMessageNode.getCode() == 200) {
					if (mMessageNode.getData().getMem_message_recordsHd().size() > 0) {
						EventReminder(mMessageNode.getData().getMem_message_recordsHd());
					}
					if (mMessageNode.getData().getMem_message_recordsMy().size() > 0) {
						MessageNotification(mMessageNode.getData().getMem_message_recordsMy());
					}
					// The pager is built after both lists are filled, so the fragments read
					// complete records.
					initPagerViewerF();
				} else {
					Toast.makeText(mcontext, mMessageNode.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}

		// Each parsed record is copied field by field into a new HomeMessageEvent before it goes
		// into the shared list.
		private void EventReminder(List<HomeMessageEvent> mEvent) {
			for (int i = 0; i < mEvent.size(); i++) {
				HomeMessageEvent mHomeMessageEvent = new HomeMessageEvent();
				mHomeMessageEvent.setMessage_id(mEvent.get(i).getMessage_id());
				mHomeMessageEvent.setMessage_title(mEvent.get(i).getMessage_title());
				mHomeMessageEvent.setMessage_date(mEvent.get(i).getMessage_date());
				mHomeMessageEvent.setMessage_content(mEvent.get(i).getMessage_content());
				mHomeMessageEvent.setMessage_pic(mEvent.get(i).getMessage_pic());
				mHomeMessageEvent.setRead_status(mEvent.get(i).getRead_status());
				UserInfoManager.getInstance().mem_message_recordsHd.add(mHomeMessageEvent);
			}
		}

		// Only id, date, content and read status are copied; these records carry no title or
		// picture here.
		private void MessageNotification(List<HomeMessageNotification> mNotification) {
			for (int i = 0; i < mNotification.size(); i++) {
				HomeMessageNotification mHomeMessageNotification = new HomeMessageNotification();
				mHomeMessageNotification.setMessage_id(mNotification.get(i).getMessage_id());
				mHomeMessageNotification.setMessage_date(mNotification.get(i).getMessage_date());
				mHomeMessageNotification.setMessage_content(mNotification.get(i).getMessage_content());
				mHomeMessageNotification.setRead_status(mNotification.get(i).getRead_status());
				UserInfoManager.getInstance().mem_message_recordsMy.add(mHomeMessageNotification);
			}
		}
	};

	/**
	 * 请求消息列表
	 */
	void HomeMessage(final String mstrAccount, final String mstToken) {
		// The network call runs off the main thread. Its result, possibly null or empty, goes back
		// through mHandler with what set to 0, which handleMessage does not check.
		new Thread(new Runnable() {
			@Override
			public void run() {

				String strRet = RequestNode.HonmepageMessageRequest(mstrAccount, mstToken);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back image: it resets getid, opens HomePageActivity
		// and finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UserInfoManager.getInstance().getid = 0;
			Intent intent = new Intent(HomeMessageActivity.this, HomePageActivity.class);
			startActivity(intent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
