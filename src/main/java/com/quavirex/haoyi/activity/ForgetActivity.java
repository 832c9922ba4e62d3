/*
 * Lets the user enter a new password, which is limited while typing to letters, digits, dot and
 * underscore. The password must be 6 to 20 characters; it is then hashed with MD5 and handed to a
 * worker thread. The worker reports through mHandler, which turns the reply into toasts and, on
 * code 200, closes the screen one second later. The phone number comes from the launching intent's
 * "UserPhone" extra.
 */
package com.quavirex.haoyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.node.ModifyNode;
import com.quavirex.haoyi.pay.MD5;
import com.quavirex.haoyi.util.Tools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改密码界面
 * 
 */
@SuppressLint("HandlerLeak")
public class ForgetActivity extends Activity implements
		OnClickListener {

	EditText MeditOld;
	LinearLayout linerarwo;
	private Button mbtnchongzdl;
	private String mNewPassword;
	private ImageView mimg_changeps_dback;
	private ProgressDialog mProgressDialog;
	private Context mcontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetchangepassword);
		mcontext = this;
		initView();
	}

	private void initView() {		
		MeditOld = (EditText) findViewById(R.id.edit_chongzdlold);
		// The field takes email-style input but is drawn masked by the password transformation.
		MeditOld.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		MeditOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
		mimg_changeps_dback = (ImageView) findViewById(R.id.img_chongzdl_dback);
		mimg_changeps_dback.setOnClickListener(this);
		mbtnchongzdl = (Button) findViewById(R.id.button_chongzdl);
		mbtnchongzdl.setOnClickListener(this);
		TextChanged();
	}

	public void TextChanged()
	{
		MeditOld.addTextChangedListener(new TextWatcher() 
		{
		    // tmp holds the text before the edit and location holds the cursor position there;
		    // both are captured in beforeTextChanged.
		    String tmp="";
		    int location=0;
		    String digits = "._0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";

		    public void onTextChanged(CharSequence s, int start, int before, int count) { }

		    public void beforeTextChanged(CharSequence s, int start, int before, int after)
		    {
		    	tmp=s.toString();
		    	location = MeditOld.getSelectionStart();
		    }

		    public void afterTextChanged(Editable s) 
		    {
		        String str = s.toString();
		        // Writing the filtered text back fires this watcher again; on that pass str equals
		        // tmp, so only one rewrite happens.
		        if (!str.equals(tmp) ) 
		        {
		        	// Keeps only characters found in digits: with "ab" and the cursor at 2, typing
		        	// "#" gives "ab#", which is filtered back to "ab" with the cursor put back at
		        	// 2.
		        	StringBuffer sb=new StringBuffer();
		            for (int i=0; i<str.length(); i++)
		            {
		                if (digits.indexOf(str.charAt(i)) >= 0)
		                {
		                    sb.append(str.charAt(i));
		                }
		            }
		            tmp=sb.toString();
		            MeditOld.setText(tmp);
		            Editable etable = MeditOld.getText();
		            Selection.setSelection(etable, location);
		        }
		    }
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_chongzdl_dback:
			finish();
			break;
		case R.id.button_chongzdl:

			mNewPassword = ((EditText) findViewById(R.id.edit_chongzdlold))
					.getText().toString().trim();
			Tools.closeImm(ForgetActivity.this);
			// Checks stop at the first failure: an empty password, or a trimmed length under 6 or
			// over 20.
			if ("".equals(mNewPassword)) {
				Toast.makeText(mcontext, "新密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (mNewPassword.length() < 6) {
				Toast.makeText(mcontext, "新密码长度不能小于6", Toast.LENGTH_SHORT)
						.show();
			} else if (mNewPassword.length() > 20) {
				Toast.makeText(mcontext, "新密码长度不能大于20", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = getIntent();
				String mstrUserPhone = intent.getStringExtra("UserPhone");
				// The progress dialog is shown only when a phone number was passed; the handler
				// dismisses it only if it exists.
				if (!mstrUserPhone.equals("")) {
					mProgressDialog = ProgressDialog.show(mcontext, null,
							getApplication().getResources().getString(
									R.string.logining_regins_wating));
				}
				// The password is sent as the MD5 digest of its bytes.
				UserForget(mstrUserPhone,
						MD5.getMessageDigest(mNewPassword.toString().getBytes()));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 网络请求修改密码类
	 */
	void UserForget(final String strPhone, final String strNewPassword) {
		// The message is posted from a new thread to mHandler, which handles it on the main
		// thread.
		new Thread(new Runnable() {
			public void run() {
				
				Message message = new Message();
				message.what = 0;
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

				// Every message is handled the same way whatever its what value: a null obj is a
				// network error, an empty string is a failed request, and anything else is parsed
				// as JSON into ModifyNode.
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
						ModifyNode mModifyNode = gson.fromJson(
								result, ModifyNode.class);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						if (mModifyNode.getCode() == 200) {
							Toast.makeText(mcontext,
									mModifyNode.getMessage(), Toast.LENGTH_SHORT)
									.show();
							// On success, finish runs from a Timer thread one second after the
							// toast, so the toast is visible before the screen closes.
							Timer timer = new Timer();
							TimerTask task = new TimerTask()
							{
								public void run() 
								{
									finish();
								}
							};
							timer.schedule(task, 1000);								
						} else {
							Toast.makeText(mcontext,
									mModifyNode.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT)
								.show();
					}
				}

		}
	};
}
