/*
 * Runs a two-step password reset screen: the user passes an image captcha and requests an SMS code
 * for an 11-digit phone number, then submits a new 6–18 character password that is MD5-hashed
 * before it is sent. Network calls run on new threads and report back through mHandler: what 1 for
 * the SMS reply, 0 for the password change, and 2 to redraw the captcha. All UI work therefore
 * stays on the main thread. A separate handler drives the 60-second resend countdown. The SMS step
 * must come first, because it sets mstrBoolean and, on success, the Milliseconds value that the
 * password change sends along; after a successful change a popup shows and the screen closes three
 * seconds later.
 */
package com.quavirex.haoyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.ModifyNode;
import com.quavirex.haoyi.node.RegisterMessage;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MD5;
import com.quavirex.haoyi.util.BPUtil;
import com.quavirex.haoyi.util.Tools;
import com.quavirex.haoyi.util.Utility;

/**
 * 修改密码界面
 * 
 */
@SuppressLint("HandlerLeak")
public class ChangePasswordActivity extends Activity implements
		OnClickListener {
	private EditText mNewPassword;
	LinearLayout linerarwo;
	private Button mbtnRegister;
	private EditText mYcode;
	private String mStrPassword;
	private String mstrCodes;
	private ImageView mimg_changeps_dback;
	private ProgressDialog mProgressDialog;
	/**
	 * Seconds left before the SMS code can be requested again; it is reset to 60 on each request
	 * and counted down by handler.
	 */
	private int mIseconds = 60;
	private TextView mTextVerification;
	private String mstrUserPhone;
	private EditText meditCellNumber;
	private TextView mtext_title;
	private String mstrTitle;
	private SharedPreferences mSharedPreferences;
	private Context mcontext;
	/**
	 * Set when the SMS request is sent, not when its reply arrives; the submit button refuses to
	 * send the password change until then.
	 */
	private Boolean mstrBoolean=false;
	/**
	 * Taken from a successful SMS reply's sms_Milliseconds and passed unchanged with the password
	 * change; it stays null until such a reply arrives.
	 */
	private String Milliseconds;
	private String mstrtype;
	private CheckBox login_checkbox;
	private EditText checkEditText;
	private ImageView showImageView;
	/**
	 * Captcha source: createBitmap draws a new image, and getCode(false) returns the text that the
	 * typed captcha is compared with, ignoring case.
	 */
	private BPUtil bp;
	PopupWindow popupMenu;
	/**
	 * Countdown ticker: each message lowers mIseconds by one and posts itself again one second
	 * later while time remains.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mIseconds--;
			// Starting from 60, the first tick shows 59; the sixtieth tick brings mIseconds to 0,
			// so the button is enabled again about 60 seconds after the tap and no further message
			// is posted.
			if (mIseconds > 0) {
				((TextView) findViewById(R.id.text_Verificationcode)).setText(String
						.format("重新发送(%d)", mIseconds));
				((TextView) findViewById(R.id.text_Verificationcode)).setEnabled(false);
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				((TextView) findViewById(R.id.text_Verificationcode)).setText("重新发送");
				((TextView) findViewById(R.id.text_Verificationcode)).setEnabled(true);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_changepassword);
		mcontext = this;
		// These preferences supply the saved account that prefills the phone field.
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		initView();
	}

	private void initView() {
		showImageView = (ImageView) findViewById(R.id.activity_main_show_imageviewxg);
		showImageView.setOnClickListener(this);
		checkEditText = (EditText) findViewById(R.id.activity_main_edittextxg);
		// The captcha answer is typed in the clear.
		checkEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		bp = BPUtil.getInstance();
		showImageView.setImageBitmap(bp.createBitmap());
		Log.i("bitmap", bp.getCode(false));
		
		linerarwo = (LinearLayout)findViewById(R.id.linerarwochapppss);
		mtext_title = (TextView) findViewById(R.id.text_title);
		mNewPassword = (EditText) findViewById(R.id.edit_new);
		// A mstrTitleID of "0" selects the find-password wording and any other value selects the
		// reset wording; only the title and hint differ, and the flow is the same.
		if(UserInfoManager.getInstance().mstrTitleID.equals("0"))
		{
			mtext_title.setText("找回密码");
			mNewPassword.setHint("新密码(6-18位)");
		}
		else
		{
			mtext_title.setText("重置登录密码");
			mNewPassword.setHint("请输入6-18位密码");
		}
		meditCellNumber = (EditText) findViewById(R.id.edit_mStripond);
		String Mem_account = mSharedPreferences.getString("mem_account", "");
		// A saved account is filled in and made unfocusable, so the request goes to that number;
		// otherwise the user types the number.
		if(Mem_account!=null&&!Mem_account.equals(""))
		{
			meditCellNumber.setText(Mem_account);
			meditCellNumber.setFocusable(false);
		}
		else
		{
			meditCellNumber.setText("");
			meditCellNumber.setFocusable(true);
		}	
		mimg_changeps_dback = (ImageView) findViewById(R.id.img_changeps_dback);
		mimg_changeps_dback.setOnClickListener(this);
		mYcode = (EditText) findViewById(R.id.edit_code);
		mTextVerification = (TextView) findViewById(R.id.text_Verificationcode);
		mTextVerification.setOnClickListener(this);
		mbtnRegister = (Button) findViewById(R.id.button_register);
		mbtnRegister.setOnClickListener(this);
		login_checkbox = (CheckBox) findViewById(R.id.img_check);
		login_checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Switches the new-password field between visible and masked text. The setChecked
				// calls repeat the current state, so CompoundButton does not fire this listener
				// again.
				if (login_checkbox.isChecked()) {
					login_checkbox.setChecked(true);
					EditText pass = (EditText) findViewById(R.id.edit_new);
					pass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					EditText pass = (EditText) findViewById(R.id.edit_new);
					pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					login_checkbox.setChecked(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_changeps_dback:
			finish();
			break;
		// Tapping the captcha image clears the typed answer and asks mHandler to draw a new image.
		case R.id.activity_main_show_imageviewxg:
			checkEditText.setText("");
			mHandler.sendEmptyMessage(2);
			break;
		case R.id.text_Verificationcode:
			mstrUserPhone = meditCellNumber.getText().toString().trim();
			String check=checkEditText.getText().toString().trim();
			Tools.closeImm(ChangePasswordActivity.this);
			// Checks run in order and stop at the first failure: empty phone, isMobileNO, length
			// other than 11, empty captcha, wrong captcha.
			if ("".equals(mstrUserPhone)) {
				Toast.makeText(mcontext, "请输入手机号码！", Toast.LENGTH_SHORT).show();
			} else if (!Utility.isMobileNO(mstrUserPhone)) {
				Toast.makeText(mcontext, "手机号码输入有误！", Toast.LENGTH_SHORT)
				.show();
			}
			else if (mstrUserPhone.length() != 11) {
				Toast.makeText(mcontext, "请输入正确的手机号码！", Toast.LENGTH_SHORT)
				.show();
			} else if ("".equals(check)) {
				Toast.makeText(mcontext, "请输入验证码！", Toast.LENGTH_SHORT)
				.show();
			}else if(!(bp.getCode(false).equalsIgnoreCase(check))){
				 Toast.makeText(ChangePasswordActivity.this, "验证码错误！", 5000).show();
				 checkEditText.setText("");
	        	 mHandler.sendEmptyMessage(2);
			}
			else {
				mbtnRegister.setTextColor(Color.parseColor(getString(R.color.white)));
				mstrBoolean=true;
				mIseconds = 60;
				((TextView) findViewById(R.id.text_Verificationcode)).setEnabled(false);
				// Starts the countdown; the first tick arrives one second later.
				handler.sendEmptyMessageDelayed(0, 1000);
				// The reply comes back on mHandler as what 1.
				UserMessage(mstrUserPhone, "1","2");
			}
			break;
		case R.id.button_register:
			mStrPassword = mNewPassword.getText().toString().trim();
			mstrCodes = mYcode.getText().toString().trim();
			mstrUserPhone = meditCellNumber.getText().toString().trim();
			String check1=checkEditText.getText().toString().trim();
			Tools.closeImm(ChangePasswordActivity.this);
			// Submit repeats the phone and captcha checks, then requires a non-empty SMS code and
			// a trimmed password of 6 to 18 characters; a 5-character password gets the "less than
			// 6" toast and a 19-character one gets the "more than 18" toast.
			if ("".equals(mstrUserPhone)) {
				Toast.makeText(mcontext, "请输入手机号码！", Toast.LENGTH_SHORT).show();
			} else if (!Utility.isMobileNO(mstrUserPhone)) {
				Toast.makeText(mcontext, "手机号码输入有误！", Toast.LENGTH_SHORT)
				.show();
			}
			else if (mstrUserPhone.length() != 11) {
				Toast.makeText(mcontext, "请输入正确的手机号码！", Toast.LENGTH_SHORT)
				.show();
			} else if ("".equals(check1)) {
				Toast.makeText(mcontext, "请输入验证码！", Toast.LENGTH_SHORT)
				.show();
			}
			else if(!(bp.getCode(false).equalsIgnoreCase(check1))){
				 Toast.makeText(ChangePasswordActivity.this, "验证码错误！", 5000).show();
				 checkEditText.setText("");
	        	 mHandler.sendEmptyMessage(2);
			}
			else if ("".equals(mstrCodes)) {
				Toast.makeText(mcontext, "短信验证码不能为空！", Toast.LENGTH_SHORT)
						.show();
			} else if ("".equals(mStrPassword)) {
				Toast.makeText(mcontext, "新密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (mStrPassword.length() < 6) {
				Toast.makeText(mcontext, "新密码长度不能小于6", Toast.LENGTH_SHORT)
						.show();
			} else if (mStrPassword.length() > 18) {
				Toast.makeText(mcontext, "新密码长度不能大于18", Toast.LENGTH_SHORT)
						.show();
			}else if(mstrBoolean){
				mProgressDialog = ProgressDialog.show(mcontext, null,
						getApplication().getResources().getString(
								R.string.logining_regins_wating));
				// Only the MD5 digest of the password bytes is sent, together with the phone, the
				// SMS code and Milliseconds.
				UserModify(mstrUserPhone,
						MD5.getMessageDigest(mStrPassword.getBytes()),mstrCodes,Milliseconds);
			}
			else{
				 Toast.makeText(mcontext, "未获取短信验证码", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求验证码类
	 */
	void UserMessage(final String strPhone, final String android,
			final String register) {
		// The request runs on a new thread, and the raw response string, or null, goes to mHandler
		// as what 1, so parsing and toasts happen on the main thread.
		new Thread(new Runnable() {
			public void run() {
				String strRet = RequestNode.RegisterMessage(strPhone, android,
						register);
				Message message = new Message();
				message.what = 1;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 网络请求修改密码类
	 */
	void UserModify(final String strPhone, final String strPassword,final String strCodes,final String strMilliseconds) {
		// Same pattern as UserMessage, reported as what 0.
		new Thread(new Runnable() {
			public void run() {
				String strRet = RequestNode.UserlongforRequest(strPhone,
						strPassword,strCodes,strMilliseconds);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Handler:跟踪数据变化
	 */

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 is the password-change reply, 1 is the SMS reply, and 2 is a captcha redraw
			// request.
			switch (msg.what) {
			case 0:
				// A null reply shows as a network error and an empty string as a failed request;
				// unparsable JSON is caught and treated as a failed request.
				if (msg.obj == null) {
					Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT)
							.show();
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				} else {
					if (!msg.obj.equals("")) {
						Gson gson = new Gson();
						String result = msg.obj.toString();
						ModifyNode mModifyNode;
						try {
							mModifyNode = gson.fromJson(result, ModifyNode.class);
						} catch (JsonSyntaxException e) {
							mModifyNode = null;
						}
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}

						if (mModifyNode == null) {
							Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
						} else if (mModifyNode.getCode() == 200) {
							initPopupMenu();
							mHandlery.postDelayed(mRunnable, 3000);
						}
						else if(mModifyNode.getCode() == 402){
							  Toast.makeText(mcontext,
				                "短信验证码错误或不存在，请重新发送",
				                Toast.LENGTH_SHORT).show();
						}
						else if(mModifyNode.getCode()==403 )
						{
							 Toast.makeText(mcontext,
				                "短信验证码已过期,请重新发送",
				                Toast.LENGTH_SHORT).show();
						}
						else {
							Toast.makeText(mcontext,
									mModifyNode.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case 1:
				if (msg.obj == null) {
					Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (!msg.obj.equals("")) {
						Gson gson = new Gson();
						String result = msg.obj.toString();
						RegisterMessage mRegisterNode;
						try {
							mRegisterNode = gson.fromJson(result, RegisterMessage.class);
						} catch (JsonSyntaxException e) {
							mRegisterNode = null;
						}
						// A 200 reply without data counts as a failure, so getData is only read
						// when it is non-null; Milliseconds then keeps its earlier value.
						if (mRegisterNode == null || mRegisterNode.getCode() == 200 && mRegisterNode.getData() == null) {
							Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
						} else if (mRegisterNode.getCode() == 200) {
							Milliseconds = mRegisterNode.getData().getSms_Milliseconds();
						} else {
							Toast.makeText(mcontext,
									mRegisterNode.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT)
								.show();
					}

				}
				break;
			case 2:
				showImageView.setImageBitmap(bp.createBitmap());
				break;
			default:
				break;
			}
		}
	};

	Handler mHandlery = new Handler();
	/**
	 * Runs only after initPopupMenu has shown the popup, so popupMenu is set when it is dismissed
	 * here.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			popupMenu.dismiss();	
			finish();
		}
	};

	private void initPopupMenu() {

		// The popup view is built once, sized to the full display, and reused if success comes
		// again.
		if (popupMenu == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = inflater.inflate(R.layout.activity_houyuan_set_rz, null);
			TextView mtext_view = (TextView) v
					.findViewById(R.id.tet_view_xiaw);

			mtext_view.setText("已成功！");

			popupMenu = new PopupWindow(v, getApplicationContext()
					.getResources().getDisplayMetrics().widthPixels, getApplicationContext()
					.getResources().getDisplayMetrics().heightPixels,
					true);
		}

		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		popupMenu.showAtLocation(linerarwo,
				Gravity.CENTER, 0, 0);
		popupMenu.showAsDropDown(mbtnRegister);

	}
}
