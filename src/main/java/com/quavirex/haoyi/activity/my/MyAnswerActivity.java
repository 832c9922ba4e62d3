/*
 * Collects a feedback text from the signed-in user and submits it. The phone field is filled from
 * the stored account and cannot take focus. onClick validates the content and the phone, shows a
 * loading view and starts myAnswerAction on a background thread. The reply reaches mHandler, which
 * closes the loading view and, on status 1, clears the text and opens the service screen. The back
 * button and the back key both open MyHyServerActivity instead of simply finishing.
 */
package com.quavirex.haoyi.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.MyAnswerNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.ToastUtil;
import com.quavirex.haoyi.util.Tools;
import com.quavirex.haoyi.util.Utility;

/**
 * 用户反馈
 */
public class MyAnswerActivity extends RootBaseActivity implements
		View.OnClickListener {

	private static final String TAG = "MyAnswerActivity";
	// 标题
	private TextView _title;
	// 提交反馈
	private TextView mtv_tijiaofanlui;
	// 反馈内容
	private EditText et_content;
	// 返回
	private LinearLayout _bt_back;
	//用户电话
	private EditText et_useranswer_input_phone;
	// 创建共享参数文件对象
	private SharedPreferences mSharedPreferences;
	//上下文
	Context mcontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_my_useranswer, "", false, true);

		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		mcontext=this;
		initView();
		ResetItems();
		SelectItem(3);
	}

	private void initView() {
		// 返回事件
		_bt_back = (LinearLayout) findViewById(R.id.layout_back);
		_bt_back.setOnClickListener(MyAnswerActivity.this);
		// 标题
		_title = (TextView) findViewById(R.id.tv_title);
		_title.setText(R.string.my_hyserver_answer);

		//用户电话
		et_useranswer_input_phone = (EditText) findViewById(R.id.et_useranswer_input_phone);
		// setFocusable(false) keeps the keyboard away from this field, so its text is normally the
		// stored account set just below.
		et_useranswer_input_phone.setFocusable(false);
		String Mem_account = mSharedPreferences.getString("mem_account", "");
		if (!Mem_account.equals("")) {
			et_useranswer_input_phone.setText(Mem_account);
		}
		// 反馈内容
		et_content = (EditText) findViewById(R.id.et_content);
		//清空上次的反馈内容
		et_content.setText("");
		// 提交反馈
		mtv_tijiaofanlui = (TextView) findViewById(R.id.tv_tijiaofanlui);
		mtv_tijiaofanlui.setOnClickListener(MyAnswerActivity.this);
	}

	//回调函数
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is not checked, so every message is treated as a feedback reply. Null means
			// a network error and an empty string a failed request.
			if (msg.obj == null) {
				Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
				ToastUtil.offRefresh();
			}else if (!msg.obj.equals("")) {
				Gson gson = new Gson();
				String result = msg.obj.toString();
				MyAnswerNode mMyAnswerNode;
				try {
					mMyAnswerNode = gson.fromJson(result, MyAnswerNode.class);
				} catch (JsonSyntaxException e) {
					mMyAnswerNode = null;
				}
				ToastUtil.offRefresh();
				// Malformed JSON, a missing body and missing data all give the same failure toast.
				// Only status 1 counts as success; any other status reports a rejected submission.
				if (mMyAnswerNode == null || mMyAnswerNode.getData() == null) {
					Toast.makeText(mcontext, "网络请求失败！", Toast.LENGTH_SHORT).show();
				} else if (mMyAnswerNode.getData().getStatus() == 1) {
					et_content.setText("");
					Toast.makeText(mcontext, "您的反馈提交成功！", Toast.LENGTH_SHORT)
							.show();				
					Intent intent = new Intent(MyAnswerActivity.this, MyHyServerActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(mcontext, "您的反馈提交失败！", Toast.LENGTH_SHORT)
							.show();	
				}
			}  else {
				Toast.makeText(mcontext, "网络请求失败！", Toast.LENGTH_SHORT).show();	
				ToastUtil.offRefresh();
			}
		}
	};

	private void myAnswerAction(final String mstrAccount,
			final String mstrToken, final String mstrCount) {
		// Sends the stored account and token with the trimmed content, and passes the result
		// string to mHandler unchanged, including a null or empty one.
		new Thread(new Runnable() {
			public void run() {
				String strRet = RequestNode.MyAnswerRequest(mstrAccount, mstrToken,
						mstrCount);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 反馈返回
		case R.id.layout_back:
			// 回到客服页
			Intent intent = new Intent(this, MyHyServerActivity.class);
			startActivity(intent);
			break;
			// 写入具体请求信息内容
		case R.id.tv_tijiaofanlui:
			/*******关闭软键盘****/
			Tools.closeImm(this);
			// 反馈内容
			String metFankuiContent = ((EditText) findViewById(R.id.et_content))
					.getText().toString().trim();
			// The checks run in order and stop at the first failure: empty content, content over
			// 225 characters, empty phone, isMobileNO, then an exact length of 11. A 12-character
			// number that passes isMobileNO is still rejected by the last check.
			String metPhoneb= ((EditText) findViewById(R.id.et_useranswer_input_phone))
					.getText().toString().trim();
			// 校验输入
			if ("".equals(metFankuiContent)) {
				Toast.makeText(mcontext, "请填写提交意见！", Toast.LENGTH_SHORT).show();
			}else if(metFankuiContent.length()>225){
				Toast.makeText(mcontext, "您的内容过长！", Toast.LENGTH_SHORT).show();		
			}else if ("".equals(metPhoneb)) {
				Toast.makeText(mcontext, "请输入手机号码！", Toast.LENGTH_SHORT).show();
			} else if (!Utility.isMobileNO(metPhoneb)) {
				Toast.makeText(mcontext, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
			} else if (metPhoneb.length()!=11) {
				Toast.makeText(mcontext, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			}else {
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account",
						"");
				// The loading view is closed in the handler on every reply.
				ToastUtil.refreshText(R.layout.loading,R.drawable.loadingtwo,this);
				// Only the content goes into the request; the phone checked above acts as a gate
				// and is not sent.
				myAnswerAction(Mem_account, Mem_TOKEN, metFankuiContent);
			}
			break;
		}
	}
//返回键触发事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run and
		// MyHyServerActivity is started instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MyHyServerActivity.class);
			startActivity(intent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
