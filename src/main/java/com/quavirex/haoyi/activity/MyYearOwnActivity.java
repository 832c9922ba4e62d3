/*
 * Shows a member's yearly account figures and lets the user switch to the monthly or seasonal
 * screen. onCreate binds the views, reads the stored account and token from the app-wide
 * preferences, and starts a worker thread that fetches the data. That thread hands the raw
 * response string to mHandler, which runs on the main thread. The handler parses the response with
 * Gson into MyOwnNode and fills nine text views when the code is 200, or shows a toast otherwise.
 * The period tabs replace this screen with another activity, while the rule row opens FundActivity
 * on top of it.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.MyOwnNode;
import com.quavirex.haoyi.node.RequestNode;

public class MyYearOwnActivity extends Activity implements OnClickListener 
{
	private Context mContext=null;
	private ImageView mImgback;
	private Button mbtnapril;
	private Button mbtnseason;
	private Button mbtnyear;
	private SharedPreferences mSharedPreferences;
	private LinearLayout mlinear_rule9;
	
	private TextView mMiddle;
	private TextView mYmyownz;
	private TextView mYmyownt;
	private TextView mYmyownc;
	private TextView mYmyown_dang;
	private TextView mYmyown_tdang;
	private TextView mYmyown_benj;
	private TextView mYmyown_sy;
	private TextView mYmyown_zong;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myyearown);
		mContext=this;
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
		// initDate must run after setContentView because it binds the text views that the handler
		// later fills, then immediately starts the request.
		initDate();
	}
	/**
	 * Binds the rule row, the back image and the three period tabs to this activity's onClick. It
	 * then colors the year tab white and the other two orange to mark the current period.
	 */
	private void initView()
	{
		mlinear_rule9=(LinearLayout)findViewById(R.id.linear_rule9);
		mlinear_rule9.setOnClickListener(this);
		mImgback=(ImageView)findViewById(R.id.img_own_back);
		mImgback.setOnClickListener(this);
		mbtnapril=(Button)findViewById(R.id.btn_april);
		mbtnseason=(Button)findViewById(R.id.btn_season);
		mbtnyear=(Button)findViewById(R.id.btn_year);
		mbtnapril.setOnClickListener(this);
		mbtnseason.setOnClickListener(this);
		mbtnyear.setOnClickListener(this);
		((Button) findViewById(R.id.btn_april)).setTextColor(Color.parseColor("#FF6801"));
		((Button) findViewById(R.id.btn_season)).setTextColor(Color.parseColor("#FF6801"));
		((Button) findViewById(R.id.btn_year)).setTextColor(Color.parseColor("#ffffff"));   
	}
	private void initDate()
	{
		mMiddle=(TextView)findViewById(R.id.text_Nmyown_middle);
		mYmyownz=(TextView)findViewById(R.id.text_nmyown_z);
		mYmyownt=(TextView)findViewById(R.id.text_nmyown_t);
		mYmyownc=(TextView)findViewById(R.id.text_nmyown_sys);
		mYmyown_dang=(TextView)findViewById(R.id.text_nmyown_dang);
		mYmyown_tdang=(TextView)findViewById(R.id.text_nmyown_tdang);
		mYmyown_benj=(TextView)findViewById(R.id.text_nmyown_benj);
		mYmyown_sy=(TextView)findViewById(R.id.text_nmyown_syd);
		mYmyown_zong=(TextView)findViewById(R.id.text_nmyown_ten);
		// Missing values default to empty strings, and the request is still sent with them.
		String Mem_account = mSharedPreferences.getString("mem_account", "");
    	String TOKEN = mSharedPreferences.getString("token", "");
    	UserMyOwn(Mem_account,TOKEN);
	}
	/**
	 * Created without a Looper argument while the activity is being constructed, so it is tied to
	 * the main thread's looper and handleMessage may update views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				// A null response string is reported as a network error, and an empty one as a
				// failed request.
				if (msg.obj == null) {
					Toast.makeText(mContext, "网络异常！",     
							Toast.LENGTH_LONG).show();
                } else {
                    if (!msg.obj.equals("")) {
        				Gson gson = new Gson();
        				String result = msg.obj.toString();
        				MyOwnNode mMyOwnNode=gson.fromJson(result, MyOwnNode.class);
        				// Only code 200 fills the views; any other code shows the server's message
        				// instead.
        				if (mMyOwnNode.getCode()==200) {
        					
        					mMiddle.setText(mMyOwnNode.getData().getMem_Y_account_asset());
        					mYmyownz.setText(mMyOwnNode.getData().getMem_M_account_ownCapital());
        					mYmyownt.setText(mMyOwnNode.getData().getMem_privilegedPrincipal());
        					mYmyownc.setText(mMyOwnNode.getData().getMem_Y_account_profit());		
        					mYmyown_dang.setText(mMyOwnNode.getData().getMem_Y_account_rate());
        					mYmyown_tdang.setText(mMyOwnNode.getData().getMem_privilege_income_rate());
        					mYmyown_benj.setText(mMyOwnNode.getData().getMem_Y_principal());
        					mYmyown_sy.setText(mMyOwnNode.getData().getMem_Y_account_profit());
        					mYmyown_zong.setText(mMyOwnNode.getData().getMem_y_rate());					
        				}else {
        					Toast.makeText(mContext, mMyOwnNode.getMessage(),     
            					    Toast.LENGTH_LONG).show();
        				}
					}else {
						Toast.makeText(mContext, "请求失败！",     
							    Toast.LENGTH_LONG).show();
					}
				}
		}
	};
	/**
	 * Runs the request on a new thread to keep network work off the main thread, then posts the
	 * result through mHandler. The what value of 0 is not read by the handler.
	 */
	void UserMyOwn(final String strAccount,
			   final String strToken) 
	{
		   new Thread(new Runnable() {
			   
			   String strRet;
			   public void run() 
			   {
			          strRet = RequestNode.MyOwnRequest(strAccount,strToken);
                      Message message = new Message();
                      message.what = 0;
                      message.obj = strRet;
                      mHandler.sendMessage(message);
			   }
		   }).start();
	}
	/**
	 * The month and season tabs start their screen and finish this one, so switching tabs does not
	 * stack activities. The rule row leaves this screen in place, so back returns to it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
	    case R.id.img_own_back:
			 finish();
			 break;
	    case R.id.btn_april:
	    	 Intent intent=new Intent(this,MyOwnActivity.class);
  	    	 startActivity(intent);
			 finish();
	    	 break;
	    case R.id.btn_season:
	    	 Intent intentk=new Intent(this,MySeasonOwnActivity.class);
 	    	 startActivity(intentk);
			 finish();
	    	 break;
	    case R.id.linear_rule9:
	    	 Intent inten =new Intent(mContext,FundActivity.class);
			 startActivity(inten);
			 break;
		default:
			break;
		}
	}
}
