/*
 * Collects a withdrawal password on a custom keypad and submits a withdrawal in one of two modes,
 * chosen by the TakeID extra. With "1" it uses UserIdHBRequest and the amount held in
 * UserInfoManager; with anything else it uses UserIdCardRequest and the TakeMoney extra. Tapping
 * the read-only password field opens a KeyBoardDialog around a PayPasswordView, and confirming
 * writes the password back into the field. The submit button checks the password, hashes it with
 * MD5 and starts a worker thread, whose reply reaches mHandler tagged with what 0 or 1. Success
 * shows a full-screen popup with the amount, while a wrong password offers reset or retry.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.my.MyXjMainActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.KeyBoardDialog;
import com.quavirex.haoyi.base.PayPasswordView;
import com.quavirex.haoyi.node.PasswordNode;
import com.quavirex.haoyi.node.PasswordaNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MD5;
import com.quavirex.haoyi.util.LoadingDialog;
import com.quavirex.haoyi.util.NotiDialog;
import com.quavirex.haoyi.util.ToastUtil;

import java.text.DecimalFormat;

public class PasswordKeyboardActivity extends Activity implements View.OnClickListener {
	private ImageView mImageBack;
	private EditText mtakePassword;
	private TextView mtext_paymentname,mtext_paymentCardnode;
	private Button mbtnAppleyCent;
	LinearLayout linerarwo;
	private TextView mtetTitle,mtetMoney;
	private Context mContext;
	/**
	 * mstrTakeMoney and mstrTakeID come from the launching intent; mstrMONYE is filled only from a
	 * successful mode-1 reply.
	 */
	private String mstrTakeMoney,mstrTakeID,mstrMONYE;
	private String  mstrTakePassword,mstrTakePasswordtwo;
	private ProgressDialog mProgressDialog;
	private SharedPreferences mSharedPreferences;
	KeyBoardDialog keyboard;
	protected LoadingDialog loadingDialog;
	/**
	 * Amount passed to PayPasswordView; initView sets it according to the mode, so
	 * getDecorViewDialog must run after initView.
	 */
	private String total="";
	private String tips = "请点击忘记密码进行找回或重试";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myapplywithdrawals);
		mContext = this;
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		initView();
	}
	private void initView() {
		linerarwo = (LinearLayout)findViewById(R.id.linearkssl);
		mImageBack = (ImageView)findViewById(R.id.img_topBack);
		mImageBack.setOnClickListener(this);
		mtetTitle = (TextView)findViewById(R.id.tet_topTitle);
		mtetTitle.setText("申请提现");
		//提交提现
		mbtnAppleyCent = (Button)findViewById(R.id.btn_AppleyCent);
		mbtnAppleyCent.setOnClickListener(this);
		mtakePassword = (EditText)findViewById(R.id.keyboard);
		mtakePassword.setOnClickListener(this);
		// Not focusable, so the system keyboard never opens; the field is filled only by the
		// custom keypad through onSurePay.
		mtakePassword.setFocusable(false);
		mstrTakeMoney = getIntent().getStringExtra("TakeMoney");
		mstrTakeID = getIntent().getStringExtra("TakeID");
		mSharedPreferences.getString("txpwd_status", "");
		// If TakeID is "1", the amount comes from UserInfoManager; otherwise TakeMoney is used,
		// unless it is the empty string, in which case total stays empty.
		if ("1".equals(mstrTakeID)) {
			total = UserInfoManager.getInstance().mstrXjMoney;
		}else {
			if (!"".equals(mstrTakeMoney)) {
				total = mstrTakeMoney;
			}
		}
		
		
	}
	
	// 自定义支付控件
	protected View getDecorViewDialog() {
		// Builds a new PayPasswordView on each call. Its listener closes the current keyboard and
		// clears the reference, so keyboard must be assigned before either callback fires.
		PayPasswordView passwordView = PayPasswordView.getInstance(total,
				this, new PayPasswordView.OnPayListener() {
					@Override
					public void onSurePay(final String password) {

						PasswordKeyboardActivity.this.keyboard.dismiss();
						keyboard = null;
						// The loading dialog shows for 1500 ms before the password is written to
						// the field. It is made non-cancelable by outside touch here, after
						// initProgressDialog has made it cancelable.
						initProgressDialog();
						loadingDialog.setCanceledOnTouchOutside(false);
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								dismissProgressDialog();
								mtakePassword.setText(password);
								// These checks only show toasts; nothing is sent until the submit
								// button is pressed, where the same checks run again.
								mstrTakePasswordtwo = mtakePassword.getText()
										.toString().trim();
								if ("".equals(mstrTakePasswordtwo)) {
									Toast.makeText(mContext,
											"请输入提现密码！", Toast.LENGTH_SHORT)
											.show();
								} else {
									if (mstrTakePasswordtwo.length() < 6) {
										Toast.makeText(mContext,
												"提现密码不正确！", Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						}, 1500);
					}

					@Override
					public void onCancelPay() {
						// Cancelling empties the field, so a later submit stops at the
						// empty-password check.
						keyboard.dismiss();
						keyboard = null;
						mtakePassword.setText("");
						Toast.makeText(getApplicationContext(), "交易已取消",
								Toast.LENGTH_LONG).show();
					}
				});
		return passwordView.getView();
	}
	
	/**
	 * Shows a LoadingDialog unless the activity is finishing or one is already showing, and ends
	 * by making it cancelable by outside touch.
	 */
	public void initProgressDialog(){		
		if(loadingDialog==null){
		    loadingDialog = new LoadingDialog(this,R.style.loading_dialog);		
			loadingDialog.setText("加载中...");
		}
		if(!isFinishing()&&!loadingDialog.isShowing()){
			loadingDialog = new LoadingDialog(this, R.style.loading_dialog);		
			loadingDialog.setText("加载中...");	
			loadingDialog.show();
		}
		if(loadingDialog!=null)	
			loadingDialog.setCanceledOnTouchOutside(true);		
	}	
	
	public void dismissProgressDialog(){		
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();		
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.keyboard://密码
			mtakePassword.setText("");
			// A new dialog is made on every tap, and the field is cleared first, so each entry
			// starts from empty.
			keyboard = new KeyBoardDialog(this, getDecorViewDialog());
			keyboard.show();
			break;
		case R.id.btn_AppleyCent://提交信息
			 // Passwords under six characters are refused locally; valid ones are sent only as the
			 // MD5 digest of their default-charset bytes.
			 mstrTakePassword = mtakePassword.getText().toString().trim();
				if ("".equals(mstrTakePassword)) {
					Toast.makeText(mContext, "请输入提现密码！", Toast.LENGTH_SHORT).show();
				}else {
					if (mstrTakePassword.length()<6) {
						Toast.makeText(mContext, "提现密码不正确！", Toast.LENGTH_SHORT).show();
					}else {
						 ////获得md5加密后的字符串 
						 String Mem_account = mSharedPreferences.getString("mem_account", "");
						 String TOKEN = mSharedPreferences.getString("token", "");
						 String mstrPwd = MD5.getMessageDigest(mstrTakePassword.toString().getBytes());
						 // refreshText is paired with ToastUtil.offRefresh, which mHandler calls
						 // on every reply branch of both modes.
						 if ("1".equals(mstrTakeID)) {  
							 ToastUtil.refreshText(R.layout.prodig_log, R.drawable.loading_01,this);
							 UserIdHBRequest(Mem_account,TOKEN,mstrPwd);
						}else {
							ToastUtil.refreshText(R.layout.prodig_log, R.drawable.loading_01,this);
							 //提交申请提现
							UserIdCard(Mem_account,TOKEN,mstrTakeMoney,mstrPwd);
						}
					}
			 }
			break;
	    case R.id.img_topBack:
	    	// Back navigation starts the screen that matches the mode and finishes this one;
	    	// onKeyDown does the same for the back key.
	    	if ("1".equals(mstrTakeID) ) {
	    		Intent intentW = new Intent(mContext,MyXjMainActivity.class);
	    		startActivity(intentW);
				finish();
			}else {
				Intent intent = new Intent(mContext,WithdrawalsActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
	//申请提现
	void UserIdCard(final String strPhone,final String strToken,final String strSum,final String mstrPwd){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String strRet = RequestNode.UserIdCardRequest(strPhone, strToken, strSum, mstrPwd);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Mode "1": sends no amount; the reply arrives as what 1 and carries the cash sum in its data.
	 */
	void UserIdHBRequest(final String strPhone,final String strToken,final String mstrPwd){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = RequestNode.UserIdHBRequest(strPhone, strToken, mstrPwd);
				Message message = new Message();
				message.what = 1;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Bound to the main thread at construction. Both cases follow one pattern. Null means a
	 * network failure, and an empty string or bad JSON means the request failed. Code 200 opens
	 * the success popup. A server message equal to the wrong-password text opens a NotiDialog, and
	 * any other message is toasted.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that comes after the screen was left shows no popup or dialog: its window is gone.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 0:
				if (msg.obj == null) {
					Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				}else {
					if (!msg.obj.equals("")) {
						Gson gson = new Gson();
						String result = msg.obj.toString();
						ToastUtil.offRefresh();
						PasswordNode mPasswordNode;
						try {
							mPasswordNode = gson.fromJson(result,PasswordNode.class);
						} catch (JsonSyntaxException e) {
							mPasswordNode = null;
						}
						if (mPasswordNode == null) {
							Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
						}else if (mPasswordNode.getCode() == 200) {
							//跳出界面 
						       initPopupMenu();
						}else {
							// The positive button clears mstrTitleyID and opens
							// SetupPasswordActivity; the negative button reopens the keypad for
							// another try.
							if ("提现密码错误".equals(mPasswordNode.getMessage())) {
								NotiDialog dialog = new NotiDialog(
										PasswordKeyboardActivity.this,
										tips);
								dialog.show();
								dialog.setTitleStr("密码错误");
								dialog.setOkButtonText("忘记密码");
								dialog.setCancelButtonText("重试");
								dialog.setPositiveListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										UserInfoManager.getInstance().mstrTitleyID = "";
										startActivity(new Intent(mContext,SetupPasswordActivity.class));
									}
								}).setNegativeListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										keyboard = new KeyBoardDialog(PasswordKeyboardActivity.this, getDecorViewDialog());
										keyboard.show();
									}
								});
							}else {
								                Toast.makeText(mContext, mPasswordNode.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					}else {
						ToastUtil.offRefresh();
						Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
           case 1:
        	   if (msg.obj == null) {
					Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				}else {
					if (!msg.obj.equals("")) {
						Gson gson = new Gson();
						String result = msg.obj.toString();
						ToastUtil.offRefresh();
						PasswordaNode mPasswordNodess;
						try {
							mPasswordNodess = gson.fromJson(result,PasswordaNode.class);
						} catch (JsonSyntaxException e) {
							mPasswordNodess = null;
						}
						// && binds tighter than ||, so this catches a null node, or code 200 with
						// no data; without it, getData().getCash_sum() below would fail.
						if (mPasswordNodess == null || mPasswordNodess.getCode() == 200 && mPasswordNodess.getData() == null) {
							Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
						}else if (mPasswordNodess.getCode() == 200) {
							// Stored for initPopupMenuF, which formats it as the displayed amount.
							mstrMONYE = mPasswordNodess.getData().getCash_sum();
							//跳出界面 
						       initPopupMenuF();
						}else {
							if ("提现密码错误".equals(mPasswordNodess.getMessage())) {
								NotiDialog dialog = new NotiDialog(
										PasswordKeyboardActivity.this,
										tips);
								dialog.show();
								dialog.setTitleStr("密码错误");
								dialog.setOkButtonText("忘记密码");
								dialog.setCancelButtonText("重试");
								dialog.setPositiveListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										UserInfoManager.getInstance().mstrTitleyID = "";
										startActivity(new Intent(mContext,SetupPasswordActivity.class));
									}
								}).setNegativeListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										keyboard = new KeyBoardDialog(PasswordKeyboardActivity.this, getDecorViewDialog());
										keyboard.show();
									}
								});
							}else {
								                Toast.makeText(mContext, mPasswordNodess.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					}else {
						ToastUtil.offRefresh();
						Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
					}
				}
        	   break;
			default:
				break;
			}
		}
		
	};
	//申请提现弹窗界面 
		PopupWindow popupMenu;
		private void initPopupMenu() {
			// The popup is built once and shared with initPopupMenuF, so a second success reuses
			// the first view and its amount text.
			if (popupMenu == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.activity_my_tx, null);
				TextView mxia = (TextView)v.findViewById(R.id.text_tcmoney);
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数  
				// mstrTakeMoney must parse as a double. The 0.00 pattern always gives two
				// decimals, e.g. "12.5" becomes "12.50" and "3" becomes "3.00".
				String amountText = df.format(Double.valueOf(mstrTakeMoney));
				mxia.setText(amountText+"元");
				Button mbtnBank = (Button)v.findViewById(R.id.btn_banktc);
				mbtnBank.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This button returns to the withdrawal screen and closes this one.
						startActivity(new Intent(mContext,WithdrawalsActivity.class));
						finish();
					}
				});
				// Sized to the full display width and height and made focusable, so it covers the
				// screen and takes input.
				popupMenu = new PopupWindow(v,getApplicationContext().getResources().getDisplayMetrics().widthPixels,
						getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
			}
			popupMenu.setBackgroundDrawable(new BitmapDrawable());
			popupMenu.setFocusable(true);
			popupMenu.setOutsideTouchable(true);
			popupMenu.update();
			popupMenu.showAtLocation(linerarwo, Gravity.CENTER, 0, 0);
			popupMenu.showAsDropDown(mbtnAppleyCent);
		}
		
		private void initPopupMenuF() {
			if (popupMenu == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.activity_my_tx, null);
				TextView mxia = (TextView)v.findViewById(R.id.text_tcmoney);
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数  
				// The held mode-1 amount is reset to 0.00 before the paid sum is shown, so later
				// readers of mstrXjMoney see zero. This happens only when the popup is first
				// built.
				UserInfoManager.getInstance().mstrXjMoney = "0.00";
				String amountText = df.format(Double.valueOf(mstrMONYE));
				mxia.setText(amountText+"元");
				Button mbtnBank = (Button)v.findViewById(R.id.btn_banktc);
				mbtnBank.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(mContext,MyXjMainActivity.class));
						finish();
					}
				});
				popupMenu = new PopupWindow(v,getApplicationContext().getResources().getDisplayMetrics().widthPixels,
						getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
			}
			popupMenu.setBackgroundDrawable(new BitmapDrawable());
			popupMenu.setFocusable(true);
			popupMenu.setOutsideTouchable(true);
			popupMenu.update();
			popupMenu.showAtLocation(linerarwo, Gravity.CENTER, 0, 0);
			popupMenu.showAsDropDown(mbtnAppleyCent);
		}
		
		//返回键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {  
		    // For the back key, starts the screen for the current mode and finishes this activity,
		    // then still passes the event to the superclass.
		    if (keyCode == KeyEvent.KEYCODE_BACK) { 
		    	if ("1".equals(mstrTakeID) ){
		    		Intent intent = new Intent(mContext,MyXjMainActivity.class);
			    	startActivity(intent);
			    	finish();
				}else {
					Intent intent = new Intent(mContext,WithdrawalsActivity.class);
					startActivity(intent);
					finish();
				}
		    }  
		    return super.onKeyDown(keyCode, event);  
		}  
}
