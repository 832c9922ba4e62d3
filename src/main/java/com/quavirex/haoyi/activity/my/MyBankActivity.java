/*
 * Shows the user's bound bank card and lets them submit a branch (zhihang) value for it. onCreate
 * shows a loading dialog and fetches bank records with RequestNode.MyBankRequest on a worker
 * thread. That response reaches mHandler as what 0, is parsed into MyBankInfoNode, and fills the
 * labels, bank_id and the logo. Submitting the branch asks for confirmation, then
 * RequestNode.MyBankZhiHangRequest sends bank_id with the typed text. The reply returns as what 1
 * and is parsed into MyBankZhiHangNode, whose data refreshes the labels. currentItem gates
 * submission, and bank_id is set only by a successful load or submit.
 */
package com.quavirex.haoyi.activity.my;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MyBankInfoNode;
import com.quavirex.haoyi.node.MyBankZhiHangNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.BankUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.List;

public class MyBankActivity extends RootBaseActivity implements View.OnClickListener {
	private final static String TAG = MyBankActivity.class.getSimpleName();
	/**
	 * Subdirectory name given to StorageUtils.getOwnCacheDirectory for the image disc cache; being
	 * public static, it is read at the moment initImageLoader runs.
	 */
	public static String IMAGE_CACHE_PATH = "imageloader/Cache"; //图片缓存路径
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private TextView tv_bankname, tv_bankuser, tv_bank_number, tv_zhihang, _title;
	private EditText et_zhihang;
	private String bank_id;
	private Button bt_bank_submit;
	private ImageView _bt_back, _bt_right;
	private ImageView mimg_bank_icon;
	private LinearLayout layout_back;
	private ProgressDialog mProgressDialog;

	private ImageLoader mImageLoader;
	private DisplayImageOptions options; // 图片显示选项
	/**
	 * Number of bank records from the last successful load; it stays 0 until then, and onClick
	 * refuses to submit while it is 0.
	 */
	private int currentItem = 0;

	Context mcontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_my_bank, "", false, true);

		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		mcontext = this;
		initView();
		// The same reset and selection pair is repeated in onNewIntent.
		ResetItems();
		SelectItem(3);

		// mHandler dismisses this dialog in every case-0 branch, whether the response is null,
		// empty or parsed.
		mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
		myBankAction();

		// 缓存图片
		mImageLoader = ImageLoader.getInstance();
		initImageLoader();

	}

	// 初始化图片加载器
	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), IMAGE_CACHE_PATH);
		// These default options make every displayImage call cache in memory and on disc.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		// Memory cache is 12 * 1024 * 1024 = 12,582,912 bytes under LRU eviction. Tasks run LIFO,
		// so the most recently requested image loads first. Threads run at NORM_PRIORITY - 2,
		// which is 3, below normal priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MyBankActivity.this)
				.defaultDisplayImageOptions(defaultOptions).memoryCache(new LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024).discCacheSize(32 * 1024 * 1024).discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(cacheDir)).threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Configures the process-wide ImageLoader singleton that mImageLoader refers to.
		ImageLoader.getInstance().init(config);
	}

	private void initView() {

		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_back.setBackgroundColor(getResources().getColor(android.R.color.white));
		layout_back.setOnClickListener(this);

		_bt_back = (ImageView) findViewById(R.id.img_Back);
		_bt_back.setOnClickListener(this);
		_bt_back.setBackgroundResource(R.drawable.bt_back);

		_bt_right = (ImageView) findViewById(R.id.img_right);
		_bt_right.setBackgroundResource(R.drawable.my_btn_list);
		_bt_right.setVisibility(View.GONE);

		_title = (TextView) findViewById(R.id.tv_title);
		_title.setText(R.string.my_info_bank);

		tv_bankname = (TextView) findViewById(R.id.tv_bankname);
		tv_bankuser = (TextView) findViewById(R.id.tv_bankuser);
		tv_bank_number = (TextView) findViewById(R.id.tv_bank_number);
		tv_zhihang = (TextView) findViewById(R.id.tv_zhihang);
		et_zhihang = (EditText) findViewById(R.id.et_zhihang);
		bt_bank_submit = (Button) findViewById(R.id.bt_bank_submit);
		bt_bank_submit.setOnClickListener(this);

		mimg_bank_icon = (ImageView) findViewById(R.id.img_bank_icon);
	}

	/**
	 * Reads the account and token from preferences on the worker thread and posts the raw response
	 * to mHandler as what 0.
	 */
	private void myBankAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account", "");
				String strRet = RequestNode.MyBankRequest(Mem_account, Mem_TOKEN);

				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Loads the given URL into mimg_bank_icon through the configured ImageLoader with the options
	 * field; any exception is only printed.
	 */
	protected void FindImageUrl(String mstrImage)
	{
		try {
	        ImageView imageViewy = new ImageView(mcontext);
	        mImageLoader.displayImage(mstrImage, mimg_bank_icon, options);
	        imageViewy.setTag(mstrImage);
	        imageViewy.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * what 0 carries the bank-records response and what 1 the branch-submit response. Both treat
	 * null as a network error and an empty string as a failed request, and parse anything else.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (msg.obj == null) {
					Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				} else if (!msg.obj.equals("")) {
					Gson gson = new Gson();
					String result = msg.obj.toString();
					MyBankInfoNode mMyBankInfoNode;
					try {
						mMyBankInfoNode = gson.fromJson(result, MyBankInfoNode.class);
					} catch (JsonSyntaxException e) {
						mMyBankInfoNode = null;
					}

					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					// && binds tighter than ||, so this reads "unparseable, or code 200 with no
					// data"; both show failure instead of dereferencing null data.
					if (mMyBankInfoNode == null
							|| mMyBankInfoNode.getCode() == 200 && mMyBankInfoNode.getData() == null) {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
					} else if (mMyBankInfoNode.getCode() == 200) {
						// The record count is kept in currentItem. With 0 records the
						// my_bank_log_show message appears, the labels stay unset and submission
						// remains blocked.
						currentItem = mMyBankInfoNode.getData().getBank_records().size();
						if (currentItem == 0) {
							Toast.makeText(mcontext, mcontext.getString(R.string.my_bank_log_show), Toast.LENGTH_SHORT).show();
							return;
						} else {
							GetBankInfo(mMyBankInfoNode.getData().getBank_records());
						}

					} else {
						Toast.makeText(mcontext, mMyBankInfoNode.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
				}
				break;

			case 1:
				if (msg.obj == null) {
					Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				} else if (!msg.obj.equals("")) {
					Gson gson = new Gson();
					String result = msg.obj.toString();
					MyBankZhiHangNode mMyBankZhiHangNode;
					try {
						mMyBankZhiHangNode = gson.fromJson(result, MyBankZhiHangNode.class);
					} catch (JsonSyntaxException e) {
						mMyBankZhiHangNode = null;
					}

					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					if (mMyBankZhiHangNode == null) {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
					} else if (mMyBankZhiHangNode.getCode() == 200) {
						// On success the server message is shown, the labels and bank_id are
						// refreshed from the returned record, and the input field is cleared.
						Toast.makeText(mcontext, mMyBankZhiHangNode.getMessage(), Toast.LENGTH_SHORT).show();
						GetBankZhiHangInfo(mMyBankZhiHangNode.getData());
						et_zhihang.setText("");
					} else {
						Toast.makeText(mcontext, mMyBankZhiHangNode.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
				}
				break;

			default:

				break;
			}
		}
	};

	/**
	 * Sends the bank_id set by the last load or submit along with the current branch text, and
	 * posts the response to mHandler as what 1.
	 */
	private void myBankZhiHangAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account", "");
				String str_zhihang = et_zhihang.getText().toString();
				String strRet = RequestNode.MyBankZhiHangRequest(Mem_account, Mem_TOKEN, bank_id, str_zhihang);
				Message message = new Message();
				message.what = 1;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Each iteration overwrites the same views and bank_id, so the last record in the list is what
	 * stays shown and what a later submit targets; with 2 records, index 1 wins. An exception is
	 * only printed and leaves whatever was already set.
	 */
	protected void GetBankInfo(List<BankUtil> BankList) {
		try {
			for (int i = 0; i < BankList.size(); i++) {
				tv_bankname.setText(BankList.get(i).getBank());
				tv_bankuser.setText(BankList.get(i).getName());
				tv_bank_number.setText(BankList.get(i).getBankCardNumber());
				tv_zhihang.setText(BankList.get(i).getZhihang());
				bank_id = BankList.get(i).getBank_id();
				FindImageUrl(BankList.get(i).getBank_logo());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the same fields as GetBankInfo but leaves the logo unchanged; an exception, such as
	 * from a null record, is printed and leaves earlier values in place.
	 */
	protected void GetBankZhiHangInfo(BankUtil bankUtil) {
		try {
			tv_bankname.setText(bankUtil.getBank());
			tv_bankuser.setText(bankUtil.getName());
			tv_bank_number.setText(bankUtil.getBankCardNumber());
			tv_zhihang.setText(bankUtil.getZhihang());
			bank_id = bankUtil.getBank_id();

		} catch (Exception e) {
			e.printStackTrace();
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
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_bank_submit:
			// The blank check uses the trimmed text, while the confirmation dialog and the request
			// use the text as typed.
			if (currentItem > 0) {
				if (!et_zhihang.getText().toString().trim().equals("")) {
					dialog();
				} else {
					Toast.makeText(mcontext, "补充内容不能为空！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mcontext, "您未绑定银行卡！", Toast.LENGTH_LONG).show();
			}
			break;
		// Both back controls start MyActivity rather than finishing this activity.
		case R.id.layout_back:
			intent = new Intent(this, MyActivity.class);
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

	/**
	 * Only the positive button shows the progress dialog and starts the request; the negative
	 * button does nothing beyond the dialog closing.
	 */
	private void dialog() {
		DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				case DialogInterface.BUTTON_POSITIVE:
					mProgressDialog = ProgressDialog.show(mcontext, null, "提交中，请稍等......");
					myBankZhiHangAction();
					break;
				default:
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(MyBankActivity.this);
		builder.setTitle("提示");
		builder.setMessage("是否确认提交: " + et_zhihang.getText().toString());
		builder.setIcon(R.drawable.my_hyserver_icon_question);
		builder.setPositiveButton("确认", dialogOnclicListener);
		builder.setNegativeButton("取消", dialogOnclicListener);
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (true is returned) and opens MyActivity; every other key goes
		// to the default handling.
		boolean temp = true;
		Intent intent;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			intent = new Intent(this, MyActivity.class);
			startActivity(intent);
		} else {
			temp = super.onKeyDown(keyCode, event);
		}
		return temp;
	}
}
