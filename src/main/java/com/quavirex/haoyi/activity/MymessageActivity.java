/*
 * Lists the member's messages. onCreate sets up an empty list behind MymessageAdapter; initView
 * then shows a loading dialog when an account is stored and starts a worker thread that fetches
 * the messages. The thread posts the raw response to mHandler on the main thread, which parses it
 * with Gson and closes the dialog. On code 200 it copies each record into mMessageCode before
 * resizing the list and notifying the adapter; any other outcome ends in a toast.
 */
package com.quavirex.haoyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.MymessageAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.MymessageData;
import com.quavirex.haoyi.node.MymessageNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.Utility;

import java.util.ArrayList;

/**
 * Suppresses the lint warning about mHandler being a non-static inner Handler.
 */
@SuppressLint("HandlerLeak")
public class MymessageActivity extends Activity implements OnClickListener {
	private Context mContext = null;
	private SharedPreferences mSharedPreferences;

	private ImageView mimgback;
	MymessageAdapter mMymessageAdapter;
	private ProgressDialog mProgressDialog;
	private ListView mListView;
	private TextView mtextzon;
	/**
	 * Passed to the adapter in initView, and appended to by the handler when records arrive.
	 */
	private ArrayList<MymessageData> mMessageCode;  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.activity_message);
		mMessageCode = new ArrayList<MymessageData>();
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		initView();
	}

	private void initView() {
			String Mem_account = mSharedPreferences.getString("mem_account", "");
			String TOKEN = mSharedPreferences.getString("token", "");
			mimgback = (ImageView) findViewById(R.id.img_message_back);
			mimgback.setOnClickListener(this);
			mListView=(ListView)findViewById(R.id.listView_message);
			mMymessageAdapter=new MymessageAdapter(mContext, mMessageCode);
			mListView.setAdapter(mMymessageAdapter);
			// Sized here while the list is still empty; the same call runs again after the records
			// are added.
			Utility.setListViewHeightBasedOnChildren(mListView);
			mMymessageAdapter.notifyDataSetChanged();
			// The dialog only appears when an account is stored, but the request is sent either
			// way, so every dismiss first checks for null.
			if (!Mem_account.equals("")) 
        	{
                mProgressDialog = ProgressDialog.show(mContext, null, "加载中");
        	}
			UserFund(Mem_account,TOKEN);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_message_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT)
						.show();
				if (mProgressDialog != null) 
                {
                    mProgressDialog.dismiss();
                }
			} else {
				if (!msg.obj.equals("")) {
					Gson gson = new Gson();
					String result = msg.obj.toString();
					MymessageNode mMymessageNode;
					// Malformed JSON becomes null here and is reported as a failed request instead
					// of throwing out of handleMessage.
					try {
						mMymessageNode = gson.fromJson(
								result, MymessageNode.class);
					} catch (JsonSyntaxException e) {
						mMymessageNode = null;
					}
					// Closed before the code is checked, so the dialog goes away on success and on
					// server errors alike.
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					if (mMymessageNode == null) {
						Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT)
								.show();
					} else if (mMymessageNode.getCode() == 200) {
						mMymessageAdapter.RemoveAll();
						// Each record is copied field by field into a new MymessageData. For
						// example, three records append three entries in the server's order.
						for (int i = 0; i < mMymessageNode.getData().getMem_message_records()
								.size(); i++) {
							MymessageData node = new MymessageData();
							node.setMessage_content(mMymessageNode
									.getData().getMem_message_records().get(i)
									.getMessage_content());
							node.setMessage_title(mMymessageNode.getData()
									.getMem_message_records().get(i)
									.getMessage_title());
							node.setMessage_date(mMymessageNode.getData()
									.getMem_message_records().get(i).getMessage_date());
							mMessageCode.add(node);
						}
						Utility.setListViewHeightBasedOnChildren(mListView);
						mMymessageAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, mMymessageNode.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};
	/**
	 * Fetches the messages on a new thread and posts the response string to mHandler.
	 */
	void UserFund(final String strAccount, final String strToken) {
		new Thread(new Runnable() {

			String strRet;

			public void run() {
				strRet = RequestNode.MymessageRequest(strAccount, strToken);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
}
