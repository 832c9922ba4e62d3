/*
 * Shows the signed-in member's fund records in a list. On creation it reads the account and token
 * from the shared preferences and fetches the records on a background thread. It then hands the
 * response string to a main-thread handler, which parses it with Gson and refills the list. The
 * list and its adapter share one ArrayList, so the handler changes the adapter's data by adding to
 * that list and then notifying the adapter.
 */
package com.quavirex.haoyi.activity;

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
import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.FundAdapter;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.FundNode;
import com.quavirex.haoyi.node.FundTwoNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.node.fundRecord;
import com.quavirex.haoyi.util.Utility;

import java.util.ArrayList;

public class FundActivity extends Activity implements OnClickListener{
	private Context mContext;
	private ImageView mimgback;
	FundAdapter mAdapter;
	/**
	 * Backing list handed to FundAdapter in initView; the handler appends rows to this same object
	 * and never swaps in a new list.
	 */
	private ArrayList<FundNode> mFundCode;
	private ListView mListView;
	private TextView mtextzon;
	private SharedPreferences mSharedPreferences;
	private ProgressDialog mProgressDialog;//进度条
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 mContext = this;
		setContentView(R.layout.activity_fund);
		mFundCode = new ArrayList<FundNode>();
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
	}

	private void initView() {
		final  String Mem_account=mSharedPreferences.getString("mem_account","");
		final  String TOKEN=mSharedPreferences.getString("token","");
		mimgback = (ImageView) findViewById(R.id.img_lius_back);
		mimgback.setOnClickListener(this);
		mListView= (ListView) findViewById(R.id.listView_fund);
		mAdapter = new FundAdapter(mContext,mFundCode);
		mListView.setAdapter(mAdapter);
		Utility.setListViewHeightBasedOnChildren(mListView);
		mAdapter.notifyDataSetChanged();
		// The loading dialog appears only when an account is stored, but the request is sent
		// either way, so the handler checks the dialog for null before dismissing it.
		if(!Mem_account.equals("")){
			mProgressDialog = ProgressDialog.show(mContext, null,"加载中");
		}
		UserFund(Mem_account,TOKEN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.img_lius_back:
				 finish();
				break;
			default:
				break;
		}
	}
	void UserFund(final String strAccount,final String strToken) {
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				
				// The network call runs off the main thread; its result, which may be null,
				// travels to the handler in message.obj.
				String strRet=RequestNode.FundRequest(strAccount, strToken);
				
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	 /**
	  * Built as a field initializer while the Activity is constructed on the main thread, so
	  * handleMessage runs there and may touch views and show toasts.
	  */
	 Handler mHandler=new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
		 super.handleMessage(msg);
		  // A null result is reported as a network error and an empty string as a failed request;
		  // anything else is parsed as JSON into FundTwoNode.
		  if(msg.obj==null){
			  Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
			  if(mProgressDialog!=null)
				  mProgressDialog.dismiss();
		  }else{
			  if(!msg.obj.equals("")){
			  Gson gson = new Gson();  
			  String result=msg.obj.toString();
			  FundTwoNode mFundTwoNode= gson.fromJson(result, FundTwoNode.class);
				if(mProgressDialog!=null)
					mProgressDialog.dismiss();
			  // Only code 200 rebuilds the list; any other code shows the server's message and
			  // leaves the current rows as they were.
			  if(mFundTwoNode.getCode() == 200){
				  mAdapter.RemoveAll();
				  // Each record maps fund_date to setData, fund_status to setNegative and fund_sum
				  // to setNumber, so three records give three rows in the order the server sent
				  // them.
				  for(int i=0;i<mFundTwoNode.getData().getMem_fund_records().size();i++){
					  FundNode node=new FundNode();
					  node.setData(mFundTwoNode.getData().getMem_fund_records().get(i).getFund_date());
					  node.setNegative(mFundTwoNode.getData().getMem_fund_records().get(i).getFund_status());
					  node.setNumber(mFundTwoNode.getData().getMem_fund_records().get(i).getFund_sum());
					  mFundCode.add(node);
				  }
				  // The list height is recomputed after the rows change, and the adapter is then
				  // told to redraw.
				  Utility.setListViewHeightBasedOnChildren(mListView);
				  mAdapter.notifyDataSetChanged();
			  }else{
				  Toast.makeText(mContext, mFundTwoNode.getMessage(), Toast.LENGTH_SHORT).show();
			  }
			  }else{
				  Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
			  }
		  }
	  }
	};
}
