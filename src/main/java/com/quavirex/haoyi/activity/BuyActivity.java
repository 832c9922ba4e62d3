/*
 * Lets the user enter an amount, sends a buy request on a worker thread, and on a successful reply
 * opens PaymentCardActivity with the returned order details. Worker threads hand replies to
 * mHandler, which runs on the main thread: what 0 carries the buy reply and what 1 the buy-result
 * confirmation. onActivityResult confirms a purchase using strOnumber, which only a successful
 * what-0 reply sets, and a successful confirmation shows a full-screen popup. The amount field is
 * filtered as the user types so that it keeps only digits and dots.
 */
package com.quavirex.haoyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.BuyNode;
import com.quavirex.haoyi.node.RequestNode;
import com.wangyin.wepay.TradeResultInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BuyActivity extends Activity implements OnClickListener {

	private static String privateKey = "YOUR_PRIVATE_KEY";

	private ImageView mImgback;
	private Button mbtnBuyNode;
	private EditText medit_money;
	private String mstrMoney;
	private TextView mtext_data;
	private TextView mtext_fengxian;
	private TextView mtext_yuezh;
	private TextView mtext_touzi;


	private Context mContext;
	/**
	 * Order details from the last successful buy reply; strOnumber stays null until one arrives
	 * and is reused by onActivityResult for the confirmation request.
	 */
	private String strAccount;
	private String strOnumber;
	private String strSum;
	private String strNotifyurl;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private TextView tradeNameTxt;
	private TextView merchantNumTxt;
	private TextView  merchantSignTxt;
	private TextView tradeNumTxt;
	private TextView tradeTimeTxt;
	private TextView tradeAmountTxt;
	private TextView currencyTxt;
	private TextView notifyUrlTxt;
	TextView tokenTxt = null;
	/**
	 * Intent extras read once in initView and passed unchanged to the buy request.
	 */
	private String mstrAccountType;
	private String mstrMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy);
		mContext = this;
		//初始化应用
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();

		initView();
		initDate();
	}

	private void initDate() {
		
	}

	private void initView() {
		// Anchor for initPopupMenu, so it must be bound before any what-1 reply can show the
		// popup.
		linerarwo=(LinearLayout)findViewById(R.id.linaera3);
		mImgback = (ImageView) findViewById(R.id.img_buy_back);
		mImgback.setOnClickListener(this);
		
		medit_money=(EditText)findViewById(R.id.edit_money);
		
		mbtnBuyNode = (Button) findViewById(R.id.btn_buy);
		mbtnBuyNode.setOnClickListener(this);
		
		mtext_data = (TextView) findViewById(R.id.text_data);
		// Today's date in the device's default time zone.
		mtext_data.setText(new SimpleDateFormat("yyyy-MM-dd")
		.format(new Date()));
		
		mtext_touzi = (TextView) findViewById(R.id.text_touzi);
		mtext_touzi.setOnClickListener(this);
		
		// Read before the hint check and the label text below; it is also forwarded to
		// PaymentCardActivity as text_yuezh.
		mstrText_yuezh = ((Activity) mContext).getIntent().getStringExtra(
				"Text_yuezh");
		if("年账户".equals(mstrText_yuezh)){
			// Only the hint changes; onClick itself checks nothing but emptiness.
			medit_money.setHint("最低1000元起");
		}
		
		mstrAccountType = ((Activity) mContext).getIntent().getStringExtra(
				"AccountType");
		mstrMonth = ((Activity) mContext).getIntent().getStringExtra("Month");
		
		mtext_yuezh = (TextView) findViewById(R.id.text_yuezh);
		mtext_yuezh.setText(mstrText_yuezh);
		
		mtext_fengxian = (TextView) findViewById(R.id.text_fengxian);
		mtext_fengxian.setOnClickListener(this);
		// Installs the character filter once, at view setup.
		TextChanged();
		
	}
	LinearLayout linerarwo;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_buy_back:
			finish();
			break;
		case R.id.btn_buy:
		
			// The watcher has already removed every character other than digits and dots, so only
			// emptiness is checked here.
			this.mstrMoney = ((EditText) findViewById(R.id.edit_money))
					.getText().toString().trim();
			if ("".equals(mstrMoney)) {
				Toast.makeText(mContext, "请输入买入金额！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			String Mem_account = mSharedPreferences.getString("mem_account",
					"");
			String TOKEN = mSharedPreferences.getString("token", "");

			// Disabled so repeated taps cannot send duplicate requests; the what-0 branch of
			// mHandler enables it again whatever the outcome.
			mbtnBuyNode.setEnabled(false);
			new Thread(new Runnable() {
				public void run() {
					Message message = new Message();
					message.what = 0;
					message.obj = RequestNode.BuyyRequest(Mem_account, TOKEN, mstrAccountType, mstrMoney, "", "", "", "1");
					mHandler.sendMessage(message);
				}
			}).start();
			break;
		
		default:
			break;
		}
	}
	private String mstrText_yuezh;
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 0 is handled. A null payResult shows a failure
		// toast, and a result whose token is null does nothing.
		if (requestCode == 1 && resultCode == 0) {
			if (null == data)
				return;
			Bundle bundle = data.getExtras();
			if (bundle == null)
				return;
			TradeResultInfo resultInfo = (TradeResultInfo) bundle
					.getSerializable("payResult");
			if (resultInfo != null) {
					if (resultInfo.token != null) {
					String Mem_account = mSharedPreferences.getString("mem_account",
							"");
					String TOKEN = mSharedPreferences.getString("token", "");
					// The reply comes back as what 1; if no buy reply has succeeded yet,
					// strOnumber is still null.
					UserBuyResult(Mem_account, TOKEN, strOnumber);
					
					// commit writes synchronously on the main thread.
					mEditor=mSharedPreferences.edit();
					mEditor.putString("tiao_token", resultInfo.token);
					mEditor.commit();
					
					}
			} else {
				Toast.makeText(this, "买入失败", Toast.LENGTH_LONG).show();
			
			}
		}
	}
	/**
	 * Created during construction on the main thread, so every handleMessage runs there and may
	 * touch views.
	 */
	@SuppressLint("HandlerLeak") Handler mHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:// 买入

				mbtnBuyNode.setEnabled(true);

				// null means the request failed at the network level, an empty string means the
				// request failed, and anything else is parsed as BuyNode JSON.
				if (msg.obj == null) {
					Toast.makeText(mContext, "网络异常！",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!msg.obj.equals("")) {
						Gson gson = new Gson();
						String result = msg.obj.toString();
						BuyNode mBuyNode = gson
								.fromJson(result, BuyNode.class);
						// Code 200 opens payment; the identity-not-verified message sends the user
						// to AuthenticationActivity and closes this screen; any other reply shows
						// the server's message.
						if (mBuyNode.getCode() == 200) {

							strAccount = mBuyNode.getData().getMem_account();
							strOnumber = mBuyNode.getData().getOnumber();
							strSum = mBuyNode.getData().getSum();
							strNotifyurl = mBuyNode.getData().getNotify_url();

							Intent intent=new Intent(mContext,PaymentCardActivity.class);
							intent.putExtra("mem_account",strAccount);
							intent.putExtra("onumber", strOnumber);
							intent.putExtra("sum", strSum);
							intent.putExtra("notify_url", strNotifyurl);
							intent.putExtra("text_yuezh",mstrText_yuezh);
							
							startActivity(intent);

						} else if ("身份未认证".equals(mBuyNode.getMessage())) {
							startActivity(new Intent(mContext,
									AuthenticationActivity.class));
							finish();
						}else {
							Toast.makeText(mContext,
									mBuyNode.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, "请求失败！",
								Toast.LENGTH_SHORT).show();
					}
				}

				break;
			// Unlike case 0, this branch leaves the buy button as it is.
			case 1:// 买入结果
				if (msg.obj == null) {
					Toast.makeText(mContext, "网络异常！",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!msg.obj.equals("")) {
						Gson gson = new Gson();
						String result = msg.obj.toString();
						BuyNode mBuyNode = gson
								.fromJson(result, BuyNode.class);
						if (mBuyNode.getCode() == 200) {
							initPopupMenu();

						} else {
							Toast.makeText(mContext,
									mBuyNode.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, "请求失败！",
								Toast.LENGTH_SHORT).show();
					}
				}

				break;

			default:
				break;
			}
		};
	};
 /**
  * Runs the buy-result request on a worker thread and posts its string, possibly null, to mHandler
  * as what 1.
  */
 void UserBuyResult(final String strAccount,final String strToken,final String strONumber) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调取接口
				String strRet = RequestNode.UserBuyResultRequest( strAccount,  strToken, strONumber);

				Message message = new Message();
				message.what = 1;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
 /**
  * Created lazily on the first successful confirmation and reused after that.
  */
 PopupWindow popupMenu;
	
private void initPopupMenu() {
	
	if (popupMenu == null) {
		View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_houyuan_set_rz, null);
		TextView textView = (TextView) v.findViewById(R.id.tet_view_xia);
		textView.setText("买入成功");
		
		// Sized to the full display, and the last argument makes it focusable.
		popupMenu = new PopupWindow(v,getApplicationContext().getResources().getDisplayMetrics().widthPixels, getApplicationContext().getResources().getDisplayMetrics().heightPixels,true);
	}
	// A background drawable is needed for outside touches to dismiss a PopupWindow.
	popupMenu.setBackgroundDrawable(new BitmapDrawable());
	// 点击非PopupWindow区域。该popup可以消失
	popupMenu.setFocusable(true);
	// 点击空白处时，隐藏掉pop窗口
	popupMenu.setOutsideTouchable(true);
	popupMenu.update();
	popupMenu.showAtLocation(linerarwo, Gravity.BOTTOM, 0, 0);
	popupMenu.showAsDropDown(mbtnBuyNode);
	
}
/**
 * Adds a watcher that rewrites the amount field so it contains only the characters in digits and
 * keeps the cursor where it was before the edit.
 */
public void TextChanged() {

	((EditText) findViewById(R.id.edit_money))
			.addTextChangedListener(new TextWatcher() {
				// Holds the text before each change, or the filtered text after a rewrite; the
				// equality check in afterTextChanged relies on it.
				String tmp = "";
				String digits = ".0123456789";
				int location = 0;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int before, int after) {
					tmp = s.toString();
					// Cursor position before the edit, restored after filtering.
					location = ((EditText) findViewById(R.id.edit_money))
							.getSelectionStart();

				}

				@Override
				public void afterTextChanged(Editable s) {
					String str = s.toString();
					// setText below re-enters this watcher, and the nested pass returns here once
					// the text already equals the filtered tmp, which ends the recursion.
					if (str.equals(tmp)) {
						return;
					} else {
						// A lone dot is cleared to an empty field.
						if (".".equals(str)) {
							((EditText) findViewById(R.id.edit_money)).setText("");
							return;
						}
						// Keeps each character found in digits, in order; for example, "a1.5"
						// becomes "1.5".
						StringBuffer buffer = new StringBuffer();
						for (int i = 0; i < str.length(); i++) {

							if (digits.indexOf(str.charAt(i)) >= 0) {
								buffer.append(str.charAt(i));
							}
						}

						tmp = buffer.toString();
						((EditText) findViewById(R.id.edit_money)).setText(tmp);
						Editable etable = ((EditText) findViewById(R.id.edit_money)).getText();
						Selection.setSelection(etable, location);
					}

				}
			});

}
}
