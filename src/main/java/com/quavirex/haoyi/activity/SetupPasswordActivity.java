/*
 * Screen for setting or resetting a six-digit transaction password, after the user proves control
 * of a phone number with an image captcha and an SMS code. Tapping the SMS link checks the phone
 * number and captcha, starts a 60-second countdown on handler, and calls UserMessage on a
 * background thread. That reply reaches mHandler as what=1 and stores the SMS millisecond value.
 * Submitting repeats the checks, requires that an SMS was requested, and sends the MD5 of the
 * password through UserModify, whose reply arrives as what=0. On success it records txpwd_status,
 * shows a popup and finishes two seconds later through mHandlery; what=2 redraws the captcha.
 */
package com.quavirex.haoyi.activity;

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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class SetupPasswordActivity extends Activity implements View.OnClickListener {

	LinearLayout linerarwo_Setup;
	private EditText mNewPassword, mYcode, meditCellNumber;
	private TextView mTextVerification, Mtext_titleID;
	private ImageView mimg_changeps_dback;
	private Button mbtnRegister_Setup;
	/**
	 * Milliseconds is set only from a successful SMS response and is sent back with the modify
	 * request.
	 */
	private String mStrPassword, mstrUserPhone, mstrCodes, Milliseconds;
	private SharedPreferences.Editor mEditor;
	private String mstgetMessage;
	private Context mcontext;
	/**
	 * Shared BPUtil instance: the text typed in checkEditText is compared with bp.getCode(false),
	 * and createBitmap draws the captcha image on first display and on every refresh.
	 */
	private	BPUtil bp;
	private CheckBox login_checkbox; //密码按钮
	private  ImageView showImageView;
	private EditText checkEditText;
	private ProgressDialog mProgressDialog;
	private SharedPreferences mSharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setupchangepassword);
		mcontext = this;
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
	}

	private void initView() {

		//图片验证码
	showImageView = (ImageView) findViewById(R.id.activity_main_show_imageviewxgSetup);
		showImageView.setOnClickListener(this);
		checkEditText = (EditText) findViewById(R.id.activity_main_edittextxgSetup);
		checkEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		//随机生成验证码
		bp=BPUtil.getInstance();
		showImageView.setImageBitmap(bp.createBitmap());
		linerarwo_Setup =(LinearLayout) findViewById(R.id.linerarwoSetup);
		Mtext_titleID = (TextView) findViewById(R.id.text_titleID);
		// A mstrTitleyID of "0" selects the set wording for the title (and for the button below);
		// any other value selects the reset wording.
		if (UserInfoManager.getInstance().mstrTitleyID.equals("0")){
			Mtext_titleID.setText("设置交易密码");
		}else {
			Mtext_titleID.setText("重置交易密码");
		}

		meditCellNumber = (EditText) findViewById(R.id.edit_mStripond_Setup);
		//获取SP里面的mem_account
		String Mem_account = mSharedPreferences.getString("mem_account", "");
		// When an account is stored, the phone field shows that number and is made non-focusable
		// so it cannot be edited; with no account the user types the number.
		if (Mem_account!=null && !Mem_account.equals("")){
			meditCellNumber.setText(Mem_account);
			meditCellNumber.setFocusable(false);
		}else {
			meditCellNumber.setText("");
			meditCellNumber.setFocusable(true);
		}
		mNewPassword = (EditText) findViewById(R.id.edit_new_Setup);
		mimg_changeps_dback = (ImageView) findViewById(R.id.img_changeps_dbackSetup);
		mimg_changeps_dback.setOnClickListener(this);
		mYcode = (EditText) findViewById(R.id.edit_code_Setup);

		mTextVerification = (TextView) findViewById(R.id.text_VerificationcodeSetup);
		mTextVerification.setOnClickListener(this);

		mbtnRegister_Setup = (Button) findViewById(R.id.button_register_Setup);
		mbtnRegister_Setup.setOnClickListener(this);

		if (UserInfoManager.getInstance().mstrTitleyID.equals("0")){
			mbtnRegister_Setup.setText("确认设置");
		}else {
			mbtnRegister_Setup.setText("确认重置");
		}


		login_checkbox=(CheckBox) findViewById(R.id.img_check_Setup);
		login_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the new password as plain text; unchecked masks it again.
				if (login_checkbox.isChecked()) {
					login_checkbox.setChecked(true);
					((EditText) findViewById(R.id.edit_new_Setup)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());

				} else {
					((EditText) findViewById(R.id.edit_new_Setup)).setTransformationMethod(PasswordTransformationMethod.getInstance());
					login_checkbox.setChecked(false);
				}

			}
		});
	}

	/**
	 * mIseconds drives the resend countdown; mstrBoolean becomes true once an SMS request has
	 * passed the local checks, and submission is refused while it is false.
	 */
	private int mIseconds = 60;
	private Boolean mstrBoolean = false;
//倒计时
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The count drops before it is shown. Starting from 60, the first tick after one
			// second shows 59. The tick that reaches 0 re-enables the link and sends no further
			// delayed message, which ends the chain.
			mIseconds--;
			if (mIseconds > 0) {
				((TextView) findViewById(R.id.text_VerificationcodeSetup)).setText(String.format("重新发送(%d)", mIseconds));
				((TextView) findViewById(R.id.text_VerificationcodeSetup)).setEnabled(false);
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				((TextView) findViewById(R.id.text_VerificationcodeSetup)).setText("重新发送");
				((TextView) findViewById(R.id.text_VerificationcodeSetup)).setEnabled(true);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_changeps_dbackSetup:
			finish();
			break;
			case R.id.activity_main_show_imageviewxgSetup://图片验证码
			checkEditText.setText("");//清空
			// Posting what=2 makes mHandler draw a new captcha bitmap, so the old answer is
			// replaced along with the cleared input.
			mHandler.sendEmptyMessage(2);
			break;
			case R.id.text_VerificationcodeSetup://手机验证码

				mstrUserPhone = meditCellNumber.getText().toString().trim();
				final String check = checkEditText.getText().toString();// 判断图片验证码
			//本地的判断校验,关闭键盘
				Tools.closeImm(this);
				if ("".equals(mstrUserPhone)) {
					Toast.makeText(mcontext, "请输入手机号码！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The format check runs before the 11-character check, so each kind of bad input
				// gets its own message and the request is never sent.
				if (!Utility.isMobileNO(mstrUserPhone)) {

					Toast.makeText(mcontext, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
					return;
				} else if (mstrUserPhone.length() != 11) {

					Toast.makeText(mcontext, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();

					return;
				}

				if ("".equals(check)) {
				Toast.makeText(mcontext, "请输入验证码！", Toast.LENGTH_SHORT).show();
				return;
			}
				// 判断图片验证码是否正确
				// 相等则表示图形验证码输入正确
				if (!bp.getCode(false).equalsIgnoreCase(check)) {
					Toast.makeText(mcontext, "验证码错误！", 5000).show();
					checkEditText.setText("");//清空
					mHandler.sendEmptyMessage(2);
					return;
				}

				// The flag is set and the countdown started before the request is sent, so the
				// link stays disabled for 60 seconds even if the SMS request later fails.
				mbtnRegister_Setup.setTextColor(Color.parseColor(getString(R.color.white)));
				mstrBoolean = true;
				// 当点击获取验证码的时候，禁用获取验证码按钮

				mIseconds = 60;
			handler.sendEmptyMessageDelayed(0, 1000);
			UserMessage(mstrUserPhone, "1","4");

			break;
			case R.id.button_register_Setup:
				// Submitting re-reads and re-checks phone and captcha, because the fields may have
				// changed since the SMS was requested.
				mStrPassword = mNewPassword.getText().toString().trim();
				mstrCodes = mYcode.getText().toString().trim();
				mstrUserPhone = meditCellNumber.getText().toString().trim();
				String check02 = checkEditText.getText().toString();// 判断图片验证码
				//本地的判断校验,关闭键盘
				Tools.closeImm(this);

				if ("".equals(mstrUserPhone)) {
					Toast.makeText(mcontext, "请输入手机号码！", Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (!Utility.isMobileNO(mstrUserPhone)) {

						Toast.makeText(mcontext, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
						return;
					}
					if (mstrUserPhone.length() != 11) {

						Toast.makeText(mcontext, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();

						return;
					}
				}
				if ("".equals(check02)) {
					Toast.makeText(mcontext, "请输入验证码！", Toast.LENGTH_SHORT).show();
					return;
				}
				// 相等则表示图形验证码输入正确
				// 判断图片验证码是否正确
				if (!bp.getCode(false).equalsIgnoreCase(check02)) {
					Toast.makeText(mcontext, "验证码错误！", 5000).show();
					checkEditText.setText("");//清空
					mHandler.sendEmptyMessage(2);
					return;
				}
				if ("".equals(mstrCodes)) {
					Toast.makeText(mcontext, "短信验证码不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}

				if ("".equals(mStrPassword)) {

					Toast.makeText(mcontext, "交易密码不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}

				// Exactly six characters are required; for example "12345" and "1234567" are both
				// rejected here.
				if (mStrPassword.length() != 6) {

					Toast.makeText(mcontext, "请输入6位数交易密码", Toast.LENGTH_LONG).show();
					return;

				}
				// The progress dialog shown here is dismissed in mHandler case 0 on each reply
				// path.
				if (mstrBoolean) {
					mProgressDialog = ProgressDialog.show(mcontext,
							null,getApplication().getResources().
									getString(R.string.logining_regins_wating));

					// Only the MD5 digest of the password bytes is passed to the request, together
					// with the phone number, SMS code and stored Milliseconds.
					UserModify(mstrUserPhone, MD5.getMessageDigest(mStrPassword.getBytes()), mstrCodes,Milliseconds);
				} else {

					Toast.makeText(mcontext, "未获取短信验证码", Toast.LENGTH_LONG).show();

				}
			break;
			default:
			break;
		}
	}

	//交易密码请求
	void UserModify(final String strPhone, final String strPassword, final String strCodes,final String strMilliseconds) {
		// The request runs off the main thread; its result, which may be null or "", is posted to
		// mHandler as what=0 so that all view changes happen on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = RequestNode.UserTransactionRequest(strPhone, strPassword, strCodes,strMilliseconds);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = strRet;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
//短信验证码请求
	void UserMessage(final String strPhone, final String type ,final String register) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = RequestNode.RegisterMessage(strPhone, type,register);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = strRet;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there even for results posted by the worker threads.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// 获取用户请求信息返回。
					Gson gson = null;

					// A null result is reported as a network error; an empty or unparseable result
					// is reported as a failed request.
					if (null == msg.obj) {
						Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
						if (null != mProgressDialog) {
							mProgressDialog.dismiss();
						}
						return;
					}
					if (!msg.obj.equals("")) {
						gson = new Gson();
						String result = msg.obj.toString();
						ModifyNode mModifyNode;
						try {
							mModifyNode = gson.fromJson(result, ModifyNode.class);
						} catch (JsonSyntaxException e) {
							mModifyNode = null;
						}
						if (null != mProgressDialog) {
							mProgressDialog.dismiss();
						}
						// Code 200 is success, 402 and 403 get fixed SMS-code messages, and any
						// other code shows the server's own message.
						if (null == mModifyNode) {
							Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
						} else if (mModifyNode.getCode() == 200) {
							mstgetMessage = mModifyNode.getMessage();

							mEditor = mSharedPreferences.edit();
							// Stores "1" under txpwd_status as the record that a transaction
							// password has now been set.
							mEditor.putString("txpwd_status", "1");
							mEditor.commit();
							//存了话显示弹出值
							initPopupMenu();
							// The success popup appears at once, and mRunnable dismisses it and
							// closes the screen 2000 ms later.
							mHandlery.postDelayed(mRunnable, 2000);// 打开定时器,2s后执行

						} else if (mModifyNode.getCode() == 402) {

							Toast.makeText(mcontext, "短信验证码错误或不存在，请重新发送", Toast.LENGTH_SHORT).show();


						} else if (mModifyNode.getCode() == 403) {

							Toast.makeText(mcontext, "短信验证码已过期,请重新发送", Toast.LENGTH_SHORT).show();


						} else {
							Toast.makeText(mcontext, mModifyNode.getMessage(), Toast.LENGTH_SHORT).show();
						}
					} else {
						if (null != mProgressDialog) {
							mProgressDialog.dismiss();
						}
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Gson gsonReg = null;
					String resultReg;
					//获取短信验证码
					if (null == msg.obj) {
						Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!msg.obj.equals("")) {
						gsonReg = new Gson();
						resultReg = msg.obj.toString();
						RegisterMessage mRegisterNode;
						try {
							mRegisterNode = gsonReg.fromJson(resultReg, RegisterMessage.class);
						} catch (JsonSyntaxException e) {
							mRegisterNode = null;
						}
						// && binds tighter than ||, so this branch covers an unparsed reply and a
						// code of 200 with no data. That keeps the next branch from calling
						// getData() on null.
						if (null == mRegisterNode || mRegisterNode.getCode() == 200 && null == mRegisterNode.getData()) {
							Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
						} else if (mRegisterNode.getCode() == 200) {
							// Only this path updates Milliseconds; after an error reply it keeps
							// its earlier value.
							Milliseconds = mRegisterNode.getData().getSms_Milliseconds();
						} else {

							Toast.makeText(mcontext, mRegisterNode.getMessage(), Toast.LENGTH_SHORT).show();

						}
					} else {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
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



	PopupWindow popupMenu;

	Handler mHandlery = new Handler();
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {

			// Posted only right after initPopupMenu has run, so popupMenu is already built when
			// this executes.
			popupMenu.dismiss();
			finish();
		}
	};
	/**
	 * Built once on the first success with the text "已成功！", sized to the full display, and
	 * re-shown on any later success.
	 */
	private	void initPopupMenu() {
		if (popupMenu == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.activity_houyuan_set_rz, null);
			TextView mtet_view_xiaw = (TextView) v.findViewById(R.id.tet_view_xiaw);
		mtet_view_xiaw.setText("已成功！");

			popupMenu = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels, getApplicationContext().getResources().getDisplayMetrics().heightPixels,
					true);
		}
		popupMenu.setBackgroundDrawable(new BitmapDrawable());// 点击popupWindow外面区域,popupWindow会dimiss
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		popupMenu.showAtLocation(linerarwo_Setup, Gravity.BOTTOM, 0, 0);
		popupMenu.showAsDropDown(mbtnRegister_Setup);
	}
}
