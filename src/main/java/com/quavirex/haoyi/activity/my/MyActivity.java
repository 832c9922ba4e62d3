/*
 * Shows the signed-in user's account page: asset and profit figures, the avatar, and entries that
 * open the bill, purchase, card, withdrawal, case, service and security screens. The figures first
 * come from the cached login nodes in UserInfoManager. A background thread then fetches fresh
 * figures and posts the reply as message 0 to mHandler, which fills the views and saves the values
 * to shared preferences. Each window focus change with a stored account and token starts a second
 * request; its reply, message 1, carries the avatar path that MsgFindPic hands to the configured
 * ImageLoader. Clicks go through onClick, and several of them branch on the preference values
 * mem_account, mem_bankcard and txpwd_status.
 */
package com.quavirex.haoyi.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.LoginActivity;
import com.quavirex.haoyi.activity.SetupPasswordActivity;
import com.quavirex.haoyi.activity.homepage.HomeHeadActivity;
import com.quavirex.haoyi.activity.homepage.HomePaymentCardActivity;
import com.quavirex.haoyi.activity.product.ProductActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.CircleImageView;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.HomeHeadNode;
import com.quavirex.haoyi.node.MyShouyiNode;
import com.quavirex.haoyi.node.RequestNode;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Registers itself as the click listener for every tappable view in initView, so all navigation
 * from this screen goes through onClick.
 */
public class MyActivity extends RootBaseActivity implements View.OnClickListener {

	private static final String TAG = "MyActivity";
	// 标题
	private TextView _title;
	// 头像
	private CircleImageView img_back;
	// 账单
	private ImageView img_right;
	//历史交易
	private RelativeLayout layout_my_buy;
	//客服
	private RelativeLayout layout_hyserver;
	//我的卡包
	private RelativeLayout layout_my_cardbag;
	// 我的银行卡
	private RelativeLayout layout_my_bank;
	//我的案例
	private RelativeLayout layout_my_case;
	//安全中心
    private RelativeLayout rela_satefy;
	// 我的收益 昨日收益
	private TextView tv_yesterday_profit;
	// 可用资产
	private TextView tv_ownedAssets;
	// 待领红包
	private TextView tv_privilegedAssets;
	// 累积收益
	private TextView tv_cumulative_profit;
	// 在线资产
	private TextView tv_assets;
	//持有银行卡数量
	private TextView tv_count_bank;
	// 提现
	private RelativeLayout mrela_withdarwcash_right;

	// 创建共享参数文件对象
	private SharedPreferences mSharedPreferences;
	/**
	 * Reassigned on each successful figures reply: a fresh editor is taken from mSharedPreferences
	 * and committed at the end of that branch.
	 */
	private SharedPreferences.Editor mEditor;
	Context mcontext;

	// 图片加载
	private ImageLoader mImageLoader;
	/**
	 * Avatar display options, where the stub, empty-URI and failure cases all fall back to the
	 * headimage drawable; built in onCreate and needed before MsgFindPic runs.
	 */
	private DisplayImageOptions options;
	// 图片缓存路径
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";

	// 等待应答设置
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_my, "", false, false);

		// The token, mem_account, mem_bankcard and txpwd_status values read throughout this class
		// all come from this application-wide store.
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		mcontext = this;
		// This class only writes these four values on the shared UserInfoManager and never reads
		// them back.
		UserInfoManager.getInstance().mstrSkipIDSY = "1";
		UserInfoManager.getInstance().mstrSkipIDCP = "1";
		UserInfoManager.getInstance().mstrSkipIDFX = "1";
		UserInfoManager.getInstance().mstrSkipIDwMD = "4";
		// initView runs first so the cached figures are on screen before the network reply can
		// replace them.
		initView();
		ResetItems();
		SelectItem(3);

		// The dialog must exist before the request starts, because every branch of the message 0
		// handler dismisses it.
		mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
		// The image loader setup below still finishes first, since the avatar request is only
		// started from onWindowFocusChanged, which comes after onCreate returns.
		myShouYiAction();
		// 1、创建ImageLoader对象
		mImageLoader = ImageLoader.getInstance();
		// 2、创建配置DisplayImageOptions的Builder对象
		options = new DisplayImageOptions.Builder() // 5、创建一个DisplayImageOptions.Builder对象
					.showStubImage(R.drawable.headimage) // 6、设置正在下载时显示的图片
				.showImageForEmptyUri(R.drawable.headimage) // 7、设置空uri加载出来的图片
				.showImageOnFail(R.drawable.headimage) // 8、设置加载失败时的图片
				.cacheInMemory(true) // 9、设置使用默认的存储器存储
				.cacheOnDisc(true) // 10、设置使用默认的硬盘存储器存储
				.bitmapConfig(Bitmap.Config.RGB_565) // 11、设置图片的颜色质量
				.imageScaleType(ImageScaleType.EXACTLY) // 12、设置图片的伸缩方式
				.build(); // 13、build创建option对象
				// 3、初始化ImageLoaderConfiguration
		initImageLoader();
	}

	// 初始化ImageLoader的配置文件
	private void initImageLoader() {
		// 根据路径，使用StorageUtils中的getOwnCacheDirectory方法获取缓存目录
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), IMAGE_CACHE_PATH);
		// 1、创建一个DisplayImageOptions对象，作为默认的显示配置
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Memory cache of 12 * 1024 * 1024 = 12,582,912 bytes with an LRU policy; disk cache under
		// cacheDir sized 32 * 1024 * 1024 = 33,554,432 bytes and 100 files; loader threads at
		// NORM_PRIORITY - 2, that is 5 - 2 = 3; and LIFO order, so the newest queued request is
		// served first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024)
				.discCacheSize(32 * 1024 * 1024).discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// 2、将配置好的ImageLoaderConfiguration设置给ImageLoader
		ImageLoader.getInstance().init(config);
	}

	// 我的收益请求
	void myShouYiAction() {
		// Keeps the network call off the main thread. The credentials are read inside the thread,
		// and a missing key gives an empty string rather than null. The raw result goes to
		// mHandler as what 0, where null and empty replies are handled separately.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString(
						"mem_account", "");
				String strRet = RequestNode.MyShouYiRequest(Mem_account,
						Mem_TOKEN);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}

		}).start();
	}

	// 加载用户头像
	protected void MsgFindPic(String str_url) {
		try {
			// displayImage loads asynchronously, so the catch only sees what the call itself
			// throws; a failed download shows the showImageOnFail drawable from options instead.
			mImageLoader.displayImage(str_url, img_back, options);
			img_back.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 接口回调信息
	Handler mHandler = new Handler() {
		// Created as a field while the activity is built, so it binds to the main thread's looper
		// and can update views here. Message 0 is the figures reply and message 1 the avatar
		// reply; any other code is ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null reply counts as a network error and an empty string as a failed request;
				// both branches still close the progress dialog.
				if (msg.obj == null) {
					Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT)
							.show();
					mProgressDialog.dismiss();
				} else if (msg.obj.equals("")) {
					mProgressDialog.dismiss();
					Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
				} else {
					Gson gson = new Gson();
					String result = msg.obj.toString();
					// Closed before parsing, so it also goes away when the JSON is malformed or
					// the server reports an error.
					mProgressDialog.dismiss();
					MyShouyiNode mMyShouyiNode;
					try {
						mMyShouyiNode = gson.fromJson(result, MyShouyiNode.class);
					} catch (JsonSyntaxException e) {
						// Malformed JSON becomes null so it falls into the same failure branch as
						// a missing body.
						mMyShouyiNode = null;
					}
					// && binds tighter than ||, so this reads: no node, or code 200 with no data.
					// A non-200 code with null data skips this branch and shows the server
					// message.
					if (mMyShouyiNode == null
							|| mMyShouyiNode.getCode() == 200 && mMyShouyiNode.getData() == null) {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
					} else if (mMyShouyiNode.getCode() == 200) {
						// initView resets this to an empty string on each creation, so it is
						// non-empty only after a successful reply.
						UserInfoManager.getInstance().mstrXjMoney=mMyShouyiNode.getData().getSum_xianjinhongbao();
						tv_yesterday_profit.setText(mMyShouyiNode.getData()
								.getmem_yesterday_profit());
						tv_ownedAssets.setText(mMyShouyiNode.getData()
								.getmem_ownedAssets());
						tv_privilegedAssets.setText(mMyShouyiNode.getData()
								.getmem_privilegedAssets());
						tv_cumulative_profit.setText(mMyShouyiNode.getData()
								.getmem_cumulative_profit());
						tv_assets.setText(mMyShouyiNode.getData()
								.getmem_assets());
						tv_count_bank.setText(mMyShouyiNode.getData()
								.getmem_count_bank());
						// The same six values are saved under keys matching their getters; commit
						// writes synchronously on the main thread before the handler returns.
						mEditor = mSharedPreferences.edit();
						mEditor.putString("mem_yesterday_profit",
								mMyShouyiNode.getData().getmem_yesterday_profit());
						mEditor.putString("mem_ownedAssets",
								mMyShouyiNode.getData().getmem_ownedAssets());
						mEditor.putString("mem_privilegedAssets", mMyShouyiNode
								.getData().getmem_privilegedAssets());
						mEditor.putString("mem_cumulative_profit", mMyShouyiNode
								.getData().getmem_cumulative_profit());
						mEditor.putString("mem_assets", mMyShouyiNode.getData()
								.getmem_assets());
						mEditor.putString("mem_count_bank", mMyShouyiNode.getData()
								.getmem_count_bank());
						mEditor.commit();
					} else {
						Toast.makeText(mcontext, mMyShouyiNode.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				// Avatar reply: the same null, empty and parse-failure handling as case 0, but
				// with long toasts and no dialog to close.
				if (msg.obj == null) {
					Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT)
							.show();
				} else if (msg.obj.equals("")) {
					Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
				} else {
					Gson gson = new Gson();
					String result = msg.obj.toString();
					HomeHeadNode mHeadhomeNode;
					try {
						mHeadhomeNode = gson.fromJson(result, HomeHeadNode.class);
					} catch (JsonSyntaxException e) {
						mHeadhomeNode = null;
					}
					if (mHeadhomeNode == null
							|| mHeadhomeNode.getCode() == 200 && mHeadhomeNode.getData() == null) {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
					} else if (mHeadhomeNode.getCode() == 200) {
						// A null path leaves the current image or stub in place; an empty string
						// is still passed on, and the loader then shows the showImageForEmptyUri
						// drawable.
						if (mHeadhomeNode.getData().getMem_headpic_path() != null) {
							MsgFindPic(mHeadhomeNode.getData()
									.getMem_headpic_path());
						}
					} else {
						Toast.makeText(mcontext, mHeadhomeNode.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}
	};

	/**
	 * Repeats the ResetItems and SelectItem(3) pair from onCreate, so an instance brought forward
	 * by a new intent gets the same item state; the figures are not fetched again here.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3);
	}

	private void initView() {
		// Cleared here; only a successful message 0 reply sets it again.
		UserInfoManager.getInstance().mstrXjMoney="";
		_title = (TextView) findViewById(R.id.tv_title);
		_title.setText(R.string.my_title);
		// 我的收益 昨日收益
		tv_yesterday_profit = (TextView) findViewById(R.id.tv_yesterday_profit);
		// 可用资产
		tv_ownedAssets = (TextView) findViewById(R.id.tv_ownedAssets);
		// 待领红包
		tv_privilegedAssets = (TextView) findViewById(R.id.tv_privilegedAssets);
		// 累积收益
		tv_cumulative_profit = (TextView) findViewById(R.id.tv_cumulative_profit);
		// 在线资产
		tv_assets = (TextView) findViewById(R.id.tv_assets);
		//持有银行卡数量
		tv_count_bank = (TextView) findViewById(R.id.tv_count_bank);
		// 账单
		img_right = (ImageView) findViewById(R.id.img_right);
		img_right.setBackgroundResource(R.drawable.my_btn_list);
		img_right.setOnClickListener(MyActivity.this);
		// 头像
		img_back = (CircleImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(MyActivity.this);
		//客服
		layout_hyserver = (RelativeLayout) findViewById(R.id.layout_hyserver);
		layout_hyserver.setOnClickListener(this);
		// 我的卡包
		layout_my_cardbag = (RelativeLayout)findViewById(R.id.layout_my_cardbag);
		layout_my_cardbag.setOnClickListener(MyActivity.this);
		// 我的银行卡
		layout_my_bank = (RelativeLayout) findViewById(R.id.layout_my_bank);
		layout_my_bank.setOnClickListener(MyActivity.this);
		//我的案例
		layout_my_case = (RelativeLayout) findViewById(R.id.layout_my_case);
		layout_my_case.setOnClickListener(this);
		//安全中心
        rela_satefy = (RelativeLayout)findViewById(R.id.rela_satefy);
        rela_satefy.setOnClickListener(this);
		// 历史交易记录
		layout_my_buy = (RelativeLayout) findViewById(R.id.layout_my_buy);
		layout_my_buy.setOnClickListener(MyActivity.this);
		// 提现
		mrela_withdarwcash_right = (RelativeLayout) findViewById(R.id.rela_withdarwcash_right);
		mrela_withdarwcash_right.setOnClickListener(MyActivity.this);
		
		// Each pass overwrites the same six views, so with several login nodes only the last
		// node's figures remain; an empty list leaves the layout's default text.
		if (UserInfoManager.getInstance().mLoginNode.size()>0) {
			for (int i = 0; i < UserInfoManager.getInstance().mLoginNode.size(); i++) {
				tv_yesterday_profit.setText(UserInfoManager
						.getInstance().mLoginNode.get(i)
						.getMem_yesterday_profit());
				tv_ownedAssets.setText(UserInfoManager
						.getInstance().mLoginNode.get(i)
						.getMem_ownedAssets());
				tv_privilegedAssets.setText(UserInfoManager
						.getInstance().mLoginNode.get(i)
						.getMem_privilegedAssets());
				tv_cumulative_profit.setText(UserInfoManager
						.getInstance().mLoginNode.get(i)
						.getMem_cumulative_profit());
				tv_assets.setText(UserInfoManager
						.getInstance().mLoginNode.get(i)
						.getMem_assets());
				tv_count_bank.setText(UserInfoManager
						.getInstance().mLoginNode.get(i)
						.getMem_count_bank());
			}
		}
	}

	/**
	 * Fetches the avatar data on a new thread and posts the raw reply as what 1; the caller checks
	 * that both credentials are non-empty first.
	 */
	void HonmepageHead(final String mstrAccount, final String mstrToken) {
		new Thread(new Runnable() {
			public void run() {
				String strRet = RequestNode.HonmepageHeadRequest(mstrAccount,
						mstrToken);
				Message message = new Message();
				message.what = 1;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		//点击头像：已登录进入头像设置，否则登录
		case R.id.img_back:
			// Only the account decides the branch. An empty or missing account opens login;
			// otherwise the avatar screen opens with mstrThouxiang set to "1". Both paths set
			// mstrMyID to "1".
			String Mem_TOKEN = mSharedPreferences
					.getString("token", "");
			String Mem_account = mSharedPreferences.getString(
					"mem_account", "");
			if (Mem_account == null || "".equals(Mem_account)) {
				UserInfoManager.getInstance().mstrMyID = "1";
				Intent intent = new Intent(this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				UserInfoManager.getInstance().mstrThouxiang = "1";
				UserInfoManager.getInstance().mstrMyID = "1";
				Intent intent = new Intent(MyActivity.this,
						HomeHeadActivity.class);
				startActivity(intent);		
			}
			break;
			
			// 点击进入账单
		case R.id.img_right:
			Intent intent_bill = new Intent(MyActivity.this,
					MyBillActivity.class);
			startActivity(intent_bill);
			break;

			// 我的购买
		case R.id.layout_my_buy: // 历史单子
			Intent intent_buy = new Intent(MyActivity.this,
					ProductActivity.class);
			startActivity(intent_buy);
			break;

			// 提现
		case R.id.rela_withdarwcash_right:
			// Three outcomes. No stored bank card opens card binding; a card with txpwd_status "1"
			// opens withdrawal; any other status, including a missing one, sets mstrTitleyID to
			// "0" and opens password setup. For example, a stored card with txpwd_status "0" lands
			// on SetupPasswordActivity.
			String Mem_txpwdstatus=mSharedPreferences.getString("txpwd_status", "");
			String bankcard = mSharedPreferences.getString("mem_bankcard", "");
			if (bankcard.equals("")) {
				Intent intent_bankcard = new Intent(
						MyActivity.this,
						HomePaymentCardActivity.class);
				startActivity(intent_bankcard);
			}else{
			if ("1".equals(Mem_txpwdstatus)) {
				Intent intent1 = new Intent(MyActivity.this,
						MyTakeActivity.class);
				startActivity(intent1);
			} else {
				UserInfoManager.getInstance().mstrTitleyID = "0";
				Intent intent21 = new Intent(MyActivity.this,
						SetupPasswordActivity.class);
				startActivity(intent21);
			}
			}
			break;
			
		case R.id.layout_my_case:
			Intent intent_my_case=new Intent(MyActivity.this,MyCaseActivity.class);
			startActivity(intent_my_case);
			break;
			
		case R.id.layout_my_cardbag://我的卡包
			Intent intent_my_cardbag=new Intent(MyActivity.this,MyCardBag2_1Activity.class);
			startActivity(intent_my_cardbag);
			break;
			
		case R.id.layout_my_bank: // 我的银行卡
			// Same empty-card check as the withdrawal entry: no card opens
			// HomePaymentCardActivity, otherwise MyBankActivity opens.
			String bankcard1 = mSharedPreferences.getString("mem_bankcard", "");
			if (bankcard1.equals("")) {
				Intent intent_bankcard = new Intent(
						MyActivity.this,
						HomePaymentCardActivity.class);
				startActivity(intent_bankcard);
			} else {
				Intent intent_toacount = new Intent(MyActivity.this,
						MyBankActivity.class);
				startActivity(intent_toacount);
			}
			break;
			case R.id.layout_hyserver:
				Intent intent_myhyserver=new Intent(MyActivity.this,
						MyHyServerActivity.class);
				startActivity(intent_myhyserver);
				break;
				//安全中心
			case R.id.rela_satefy:
				Intent intent_satefy = new Intent(this,
						MySatefy.class);
				startActivity(intent_satefy);
				break;
		default:
			break;
		}
	}

	/**
	 * Called both when focus is gained and when it is lost. Each change with a stored account and
	 * token therefore starts one more avatar request thread. The title view receives the focus
	 * state first.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		_title.onWindowFocusChanged(hasWindowFocus);
		// 加载用户头像
		String Mem_TOKEN = mSharedPreferences.getString("token", "");
		String Mem_account = mSharedPreferences.getString("mem_account", "");
		if (!"".equals(Mem_account) && !"".equals(Mem_TOKEN)) {
			HonmepageHead(Mem_account, Mem_TOKEN);
		}
	}
}
