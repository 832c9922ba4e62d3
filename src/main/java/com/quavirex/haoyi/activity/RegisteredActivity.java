/*
 * Runs the phone sign-up screen: the user enters a phone number and an image captcha, asks for an
 * SMS code, then submits the number, password, SMS code and an optional invite code. Each network
 * call runs on its own thread and posts the raw reply string to mHandler, where message.what picks
 * the parser: 0 for the SMS request, 1 for registration and 3 for the agreement link, while 2 only
 * redraws the captcha. A successful SMS reply sets mstrBoolean and Milliseconds, and registration
 * needs both, so submit sends nothing before an SMS code was obtained. On success the account
 * fields go into shared preferences and GestureEditActivity opens.
 */
package com.quavirex.haoyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.RegisterMessage;
import com.quavirex.haoyi.node.Registernode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MD5;
import com.quavirex.haoyi.util.BPUtil;
import com.quavirex.haoyi.util.Tools;
import com.quavirex.haoyi.util.Utility;

@SuppressLint("HandlerLeak")
public class RegisteredActivity extends Activity implements View.OnClickListener {
	public final String Tag = "RegisteredActivity";
	Context mcontext;
	private EditText meditphone, meditpassword, meditcode, medit_yqm;
	private Button mregister, mbtouch;
	private ImageView mimgback;
	private TextView mteGeTcode;
	private TextView mAgreement;
	private String mstrUserPhone;
	private String mstrUserPwd;
	private String mstrUserCode;
	private String mstrUserYqm;
	private LinearLayout mlinserringt;
	private final int UNLOCK_CLICK = 1000;
	/**
	 * True for one second after a register tap. Taps made in that window are ignored.
	 */
	private boolean isClick = false;
	private ProgressDialog mProgressDialog;
	private SharedPreferences mSharedPreferences;
	SharedPreferences.Editor mEditor;
	/**
	 * Set only when the SMS reply has code 200. Until then the register tap shows a toast instead
	 * of sending.
	 */
	private Boolean mstrBoolean = false;
	// Releases the register button one second after a click
	private Handler unlockHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UNLOCK_CLICK:
				isClick = false;
				break;
			default:
				break;
			}
		}
	};
	private String mstrMobile;
	private String mstrCode;
	/**
	 * Value taken from the SMS reply and passed unchanged as the last register argument. It stays
	 * null until an SMS request succeeds.
	 */
	private String Milliseconds;
	/**
	 * Agreement link taken from the what 3 reply. It stays null until that reply arrives.
	 */
	private String Url;

	private CheckBox login_checkbox, login_checkArgee;
	private ImageView showImageView;
	private EditText checkEditText;
	/**
	 * Captcha source: getCode(false) is compared, ignoring case, with what the user typed.
	 */
	private BPUtil bp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registered);
		// App-wide preferences, written only when registration succeeds.
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		// Wires every view and starts the agreement-link fetch.
		initDate();
	}

	private void initDate() {
		showImageView = (ImageView)findViewById(R.id.activity_main_show_imageviews);
		showImageView.setOnClickListener(this);
		checkEditText = (EditText)findViewById(R.id.activity_main_edittext);
		// Shows the captcha answer as plain text rather than masked.
		checkEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		bp=BPUtil.getInstance();
		// The first captcha is drawn here. Later redraws go through mHandler what 2.
		showImageView.setImageBitmap(bp.createBitmap());
		Log.i("bitmap",bp.getCode(false));
		findViewById(R.id.edit_mobliephone).requestFocus();
		mteGeTcode = (TextView) findViewById(R.id.text_clicked_getcode);
		mteGeTcode.setOnClickListener(this);

		mregister = (Button) findViewById(R.id.button_register);
		mregister.setOnClickListener(this);
		mimgback = (ImageView) findViewById(R.id.img_back);
		mimgback.setOnClickListener(this);
		meditphone = (EditText) findViewById(R.id.edit_mobliephone);
		meditphone.setOnClickListener(this);
		meditpassword = (EditText) findViewById(R.id.edit_passwordtwo);
		meditcode = (EditText) findViewById(R.id.edit_codetwo);
		medit_yqm = (EditText) findViewById(R.id.edit_yqm);

		mAgreement = (TextView) findViewById(R.id.text_Agreement);
		mAgreement.setOnClickListener(this);
		mlinserringt = (LinearLayout) findViewById(R.id.linserringt);
		mlinserringt.setOnClickListener(this);
	
		login_checkbox = (CheckBox) findViewById(R.id.img_qiehua);
		login_checkArgee = (CheckBox) findViewById(R.id.btn_touch);
        // Checked shows the password as plain text and unchecked restores the masked type.
        // Changing the input type moves the cursor, so it is put back afterwards.
        login_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (login_checkbox.isChecked()) {
					login_checkbox.setChecked(true);
					EditText pwd = (EditText) findViewById(R.id.edit_passwordtwo);
					pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

					int content = meditpassword.getText().toString()
							.trim().length();
					// The cursor goes to the trimmed length, which is the end when there are no
					// surrounding spaces: "abc123" puts it at 6.
					meditpassword.setSelection(content);
				} else {
					login_checkbox.setChecked(false);
					EditText pwd = (EditText) findViewById(R.id.edit_passwordtwo);
					pwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);

					int content = meditpassword.getText().toString()
							.trim().length();
					meditpassword.setSelection(content);
				}
			}
		});

		// The 3 becomes message.what, so mHandler parses the reply as the agreement link.
		LoadAgreementUrl(3);
	}

	/**
	 * Fetches the agreement link off the UI thread and posts the reply, which may be null, with
	 * what set to iRefreshType.
	 */
	void LoadAgreementUrl(final int iRefreshType) {
		Thread m = new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = RequestNode.RegisterAgreementRequest();
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		});
		m.start();
	}

	/**
	 * Requests the SMS code on a worker thread and posts the reply to mHandler as what 0.
	 */
	void UserMessage(final String strPhone,final String android,final String register) {
		Thread m = new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = RequestNode.RegisterMessage(strPhone,android,register);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		});
		m.start();
	}

	/**
	 * Sends the registration on a worker thread and posts the reply as what 1. The caller passes
	 * an already MD5-hashed password and the Milliseconds value from the SMS reply.
	 */
	void UserRegister(final String strPhone, final String strPwd, final String stryqm,final String android,final String strmsCode,final String strmsMillseconds) {

		Thread m = new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = RequestNode.RegisterRequest(strPhone, strPwd, stryqm,android,strmsCode,strmsMillseconds);
				Message message = new Message();
				message.what = 1;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		});
		m.start();
	}

	@SuppressLint("DefaultLocale") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the captcha image clears the typed answer and redraws the image.
		case R.id.activity_main_show_imageviews:
			checkEditText.setText("");
			mHandler.sendEmptyMessage(2);
			break;
		case R.id.button_register:
			mstrUserPhone = meditphone.getText().toString().trim();
			mstrUserPwd = meditpassword.getText().toString().trim();
			mstrUserCode = meditcode.getText().toString().trim();
			mstrUserYqm = medit_yqm.getText().toString().trim();

			// Debounce: the first tap sets isClick and schedules UNLOCK_CLICK after 1000 ms. Any
			// tap before it fires returns here, even if validation then fails.
			if (isClick) {
				return;
			} else {
				isClick = true;
				unlockHandler.sendEmptyMessageDelayed(UNLOCK_CLICK, 1000);
				mstrUserPhone = meditphone.getText().toString().trim();
				String check02 = checkEditText.getText().toString().trim();
				Tools.closeImm(this);
				// Checks run in order and stop at the first failure, each with its own toast:
				// phone present, valid and 11 characters; captcha present and matching; SMS code
				// present; password 6 to 18 characters; invite code empty or at least 5; agreement
				// box ticked.
				if ("".equals(mstrUserPhone)) {
					Toast.makeText(mcontext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\uff01",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Utility.isMobileNO(mstrUserPhone)) {
					Toast.makeText(mcontext, "\u624b\u673a\u53f7\u7801\u8f93\u5165\u6709\u8bef\uff01", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mstrUserPhone.length() != 11) {
					Toast.makeText(mcontext, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801\uff01",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(check02)) {
					Toast.makeText(mcontext, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801\uff01",Toast.LENGTH_SHORT).show();
					return;
				}else if (!bp.getCode(false).equalsIgnoreCase(check02)) {
					Toast.makeText(mcontext, "\u9a8c\u8bc1\u7801\u9519\u8bef\uff01",5000).show();
					checkEditText.setText("");
					mHandler.sendEmptyMessage(2);
					return;
				}
				if ("".equals(mstrUserPhone)) {
					Toast.makeText(mcontext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\uff01", Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(mstrUserCode)) {
					Toast.makeText(mcontext, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!Utility.isMobileNO(mstrUserPhone)) {
					Toast.makeText(mcontext, "\u624b\u673a\u53f7\u7801\u8f93\u5165\u6709\u8bef\uff01", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mstrUserPhone.length() != 11) {
					Toast.makeText(mcontext, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801\uff01",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(mstrUserPwd)) {
					Toast.makeText(mcontext, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Length is measured after trim, so " 12345 " counts as 5 and is rejected.
				if (mstrUserPwd.length() < 6) {
					Toast.makeText(mcontext, "\u5bc6\u7801\u957f\u5ea6\u4e0d\u80fd\u5c0f\u4e8e6",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (mstrUserPwd.length() > 18) {
					Toast.makeText(mcontext, "\u5bc6\u7801\u957f\u5ea6\u4e0d\u80fd\u5927\u4e8e18",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// An empty invite code falls back to the default one
				if ("".equals(mstrUserYqm)) {
					mstrUserYqm = "888888";
				} else {
					if (mstrUserYqm.length() < 5) {
						Toast.makeText(mcontext, "\u9080\u8bf7\u7801\u8f93\u5165\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (!login_checkArgee.isChecked()) {
					Toast.makeText(mcontext, "\u8bf7\u540c\u610f\u6ce8\u518c\u534f\u8bae\uff01", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// The progress dialog stays up until mHandler case 1 dismisses it.
				if (mstrBoolean) {
					mProgressDialog = ProgressDialog.show(
							mcontext,
							null,
							getApplication().getResources().getString(
									R.string.logining_regins_wating));
					// The password is MD5-hashed before sending. "1" goes in the android slot, the
					// same as in the SMS request.
					UserRegister(mstrUserPhone,
							MD5.getMessageDigest(mstrUserPwd
									.getBytes()), mstrUserYqm,"1",mstrUserCode,
							Milliseconds);
				}else {
					Toast.makeText(mcontext, "\u672a\u83b7\u53d6\u77ed\u4fe1\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.text_Agreement:
			// Url is null until the what 3 reply sets it, so a tap before then does nothing.
			if (Url!=null)
			{			Intent g = new Intent(mcontext, FoundProbleomActivity.class);
						g.putExtra("LoadUrl", Url);
						startActivity(g);}
			break;

		// Runs the same phone and captcha checks as register, without the debounce. When they
		// pass, the SMS code is requested.
		case R.id.text_clicked_getcode:
			mstrUserPhone = meditphone.getText().toString().trim();
			String check = checkEditText.getText().toString().trim();
			if ("".equals(mstrUserPhone)) {
				Toast.makeText(mcontext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\uff01", Toast.LENGTH_SHORT).show();
				return;
			}else if (!Utility.isMobileNO(mstrUserPhone)) {
				Toast.makeText(mcontext, "\u624b\u673a\u53f7\u7801\u8f93\u5165\u6709\u8bef\uff01", Toast.LENGTH_SHORT).show();
				return;
			}else if (mstrUserPhone.length() != 11) {
				Toast.makeText(mcontext, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801\uff01", Toast.LENGTH_SHORT).show();
				return;
			}else if ("".equals(check)) {
				Toast.makeText(mcontext, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801\uff01", Toast.LENGTH_SHORT).show();
				return;
			}else if (!bp.getCode(false).equalsIgnoreCase(check)) {
				Toast.makeText(mcontext, "\u9a8c\u8bc1\u7801\u9519\u8bef\uff01", 5000).show();
				checkEditText.setText("");
				mHandler.sendEmptyMessage(2);
				return;
			}
			UserMessage(mstrUserPhone,"1","1");
			break;
		}
	}

	/**
	 * Adds a filter to the password field that keeps only characters found in digits.
	 */
	public void TextChanged() {
		((EditText) findViewById(R.id.edit_passwordtwo))
				.addTextChangedListener(new TextWatcher() {

					String tmp = "";
					String digits = "._0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ!@#$%^&*~|/()";
					int location = 0;

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int before, int after) {
						// Saves the text and the cursor position from before the edit, so the
						// change can be detected and the cursor restored.
						tmp = s.toString();
						location = ((EditText) findViewById(R.id.edit_passwordtwo))
								.getSelectionStart();
					}

					@Override
					public void afterTextChanged(Editable s) {
						String str = s.toString();

						// The filter runs only when the text changed. setText fires the watcher
						// again, and this stops once the text equals the saved snapshot.
						if (!str.equals(tmp)) {
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < str.length(); i++) {
								if (digits.indexOf(str.charAt(i)) >= 0)
									sb.append(str.charAt(i));
							}
							tmp = sb.toString();
							((EditText) findViewById(R.id.edit_passwordtwo))
									.setText(tmp);
							Editable etable = ((EditText) findViewById(R.id.edit_passwordtwo))
									.getText();
							// The cursor goes back to its position before the edit: typing "?"
							// after "ab" at position 2 leaves "ab" with the cursor at 2.
							Selection.setSelection(etable, location);
							return;
						}
					}
				});

	}

	/**
	 * Seconds left on the resend countdown. A successful SMS reply resets it to 60.
	 */
	private int mIseconds = 60;
	// Counts down the resend button once a second
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The count drops before it is shown, so the first tick, 1000 ms after the reply,
			// shows 59. At 0 the button is re-enabled and no further tick is posted.
			mIseconds--;
			if (mIseconds > 0) {
				((TextView) findViewById(R.id.text_clicked_getcode))
						.setText(String.format("\u91cd\u65b0\u53d1\u9001(%d)", mIseconds));
				((TextView) findViewById(R.id.text_clicked_getcode))
						.setEnabled(false);
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				((TextView) findViewById(R.id.text_clicked_getcode))
						.setText("\u91cd\u65b0\u53d1\u9001");
				((TextView) findViewById(R.id.text_clicked_getcode))
						.setEnabled(true);
			}
		}
	};

	/**
	 * Receives every worker reply on the main thread. A null obj gets a network-error toast, while
	 * an empty string or JSON that cannot be parsed gets a request-failed toast.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (msg.obj == null) {
					Toast.makeText(mcontext, "\u7f51\u7edc\u5f02\u5e38\uff01", Toast.LENGTH_SHORT).show();
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					return;
				}
				if (!msg.obj.equals("")) {
					Gson gson = new Gson();
					String result = msg.obj.toString();
					Registernode mRegisterNode;
					// Malformed JSON becomes null and is reported like any failed request, instead
					// of throwing on the UI thread.
					try {
						mRegisterNode = gson.fromJson(result,
								Registernode.class);
					} catch (JsonSyntaxException e) {
						mRegisterNode = null;
					}
					// The dialog is dismissed as soon as the reply is parsed, whichever branch
					// follows.
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					if (mRegisterNode == null) {
						Toast.makeText(mcontext, "\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
					} else if (mRegisterNode.getCode() == 200) {
						mEditor = mSharedPreferences.edit();
						mEditor.putString("mem_account", mRegisterNode
								.getData().mem_account);
						mEditor.putString("mem_invite_code", mRegisterNode
								.getData().mem_invite_code);
						mEditor.putString("token", mRegisterNode.getData().token);
						mEditor.putString("mem_rz_status", mRegisterNode
								.getData().mem_rz_status);
						mEditor.putString("register_time", mRegisterNode
								.getData().register_time);
						mEditor.commit();
						Toast.makeText(mcontext, mRegisterNode.getMessage(),
								Toast.LENGTH_SHORT).show();
						Intent loadIntent = new Intent(mcontext,
								GestureEditActivity.class);
						loadIntent.putExtra("ReginsId", "1");
						startActivity(loadIntent);
						finish();
					} else if (mRegisterNode.getCode() == 402) {
						Toast.makeText(mcontext, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u9519\u8bef\u6216\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u53d1\u9001",
								Toast.LENGTH_SHORT).show();
					} else if (mRegisterNode.getCode() == 403) {
						Toast.makeText(mcontext, "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5df2\u8fc7\u671f,\u8bf7\u91cd\u65b0\u53d1\u9001", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mcontext, mRegisterNode.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(mcontext, "\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:
				if (msg.obj == null) {
					Toast.makeText(mcontext, "\u7f51\u7edc\u5f02\u5e38\uff01", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!msg.obj.equals("")) {

					Gson gson = new Gson();
					String result = msg.obj.toString();
					RegisterMessage mRegisterNode;
					try {
						mRegisterNode = gson.fromJson(result, RegisterMessage.class);
					} catch (JsonSyntaxException e) {
						mRegisterNode = null;
					}
					// && binds tighter than ||, so this means a null reply, or code 200 with no
					// data. A 200 reply with data reaches the next branch.
					if (mRegisterNode == null || mRegisterNode.getCode() == 200 && mRegisterNode.getData() == null) {
						Toast.makeText(mcontext, "\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
					} else if (mRegisterNode.getCode() == 200) {
						// Success turns the register text white, unlocks registration, restarts
						// the countdown at 60 and keeps Milliseconds for the register call.
						mregister.setTextColor(Color.parseColor(getString(R.color.white)));
						mstrBoolean = true;
						mIseconds = 60;
						handler.sendEmptyMessageDelayed(0, 1000);
						Milliseconds = mRegisterNode.getData().getSms_Milliseconds();
					} else {
						Toast.makeText(mcontext, mRegisterNode.getMessage(),Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mcontext, "\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
				}
				break;

			case 3:
				if (msg.obj == null) {
					Toast.makeText(mcontext, "\u7f51\u7edc\u5f02\u5e38\uff01", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!msg.obj.equals("")) {
					Gson gson = new Gson();
					String result = msg.obj.toString();
                    RegisterMessage mRegisterNode;
                    try {
                        mRegisterNode = gson.fromJson(result, RegisterMessage.class);
                    } catch (JsonSyntaxException e) {
                        mRegisterNode = null;
                    }
                    // Same precedence as in case 0: a 200 reply without data counts as a failure.
                    if (mRegisterNode == null || mRegisterNode.getCode() == 200 && mRegisterNode.getData() == null) {
                        Toast.makeText(mcontext, "\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                    } else if (mRegisterNode.getCode() == 200) {
                        Url =mRegisterNode.getData().getLink_url();
					} else {
						Toast.makeText(mcontext, mRegisterNode.getMessage(),Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mcontext, "\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				// Redraws the captcha image from bp.
				showImageView.setImageBitmap(bp.createBitmap());
				break;
			}

		}
	};
}
