/*
 * Lets the user submit a withdrawal request for an amount passed in by the launching Intent under
 * "TakeMoney". On a button press the entered password is checked locally and hashed with
 * MD5.getMessageDigest. It is then sent with the stored account and token through
 * RequestNode.UserIdCardRequest on a background thread. The raw response returns to mHandler on
 * the UI thread as message 0 and is parsed by Gson into WithdrawalsNodeTwo. Code 200 shows a
 * full-screen success popup, and most other outcomes show a toast.
 */
package com.quavirex.haoyi.activity.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.base.CircleImageView;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.node.WithdrawalsNodeTwo;
import com.quavirex.haoyi.pay.MD5;
import com.quavirex.haoyi.util.Tools;

public class MyApplyWithdrawlsActivity extends Activity implements View.OnClickListener{

	private CircleImageView mImageBack;
	private TextView mtetTitle,mtetMoney,mtext_paymentname,mtext_paymentCardnode;
	private EditText mtakePassword;
	private Button mbtnAppleyCent;
	private Context mContext;
	private SharedPreferences mSharedPreferences;
	/**
	 * mstrTakeMoney is read once in initView and sent unchanged as the sum; mstrTakePassword holds
	 * the trimmed plaintext from the latest button press.
	 */
	private String mstrTakeMoney,mstrTakePassword;
	private ProgressDialog mProgressDialog;
	PopupWindow popupMenu;  //提现成功提示
	LinearLayout mrootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myapplywithdrawals);
		mContext=this;
		// These shared preferences supply the "mem_account" and "token" values that onClick sends
		// with the request.
		mSharedPreferences =GlobApplication.getInstance().getSharedPreferences();
		initView(); 
	}
	private void initView() {
		mImageBack=(CircleImageView)findViewById(R.id.img_topBack);
		mImageBack.setOnClickListener(this);
		
		mtetTitle=(TextView)findViewById(R.id.tet_topTitle);
		mtetTitle.setText("申请提现");
		
		mbtnAppleyCent=(Button)findViewById(R.id.btn_AppleyCent);
		mbtnAppleyCent.setOnClickListener(this);
		
		mtakePassword=(EditText)findViewById(R.id.keyboard);
		mrootLayout=(LinearLayout)findViewById(R.id.linearkssl);
		
		// getStringExtra returns null when the extra is absent, and that null is passed on to the
		// request as the sum without any check.
		mstrTakeMoney=getIntent().getStringExtra("TakeMoney");
		
		mSharedPreferences.getString("txpwd_status", "");
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_AppleyCent:
			// Trimming keeps surrounding spaces from counting toward the six-character minimum and
			// from being hashed.
			mstrTakePassword=mtakePassword.getText().toString().trim();
			Tools.closeImm(MyApplyWithdrawlsActivity.this);
			// Empty and short passwords are rejected before any network call; for example "12345"
			// (5 characters) gets the incorrect-password toast while "123456" goes on to the
			// request.
			if ("".equals(mstrTakePassword)) {
				Toast.makeText(mContext, "请输入提现密码！", Toast.LENGTH_SHORT).show();

			}else if(mstrTakePassword.length() < 6)
			{
				Toast.makeText(mContext, "提现密码不正确！", Toast.LENGTH_SHORT).show();

			}
			else {
					
					String Mem_account = mSharedPreferences.getString("mem_account", "");//账号
					String TOKEN = mSharedPreferences.getString("token", "");//令牌
					// Only the digest of the password bytes is passed to the request; getBytes
					// uses the platform default charset.
					String mstrPwd= MD5.getMessageDigest(mstrTakePassword.getBytes());
					UserIdCard(Mem_account,TOKEN,mstrTakeMoney,mstrPwd);
				
				
			}
			break;
		default:
			break;
		}
		
	}
	//申请提现请求
			void UserIdCard(final String strPhone,final String strToken,final String strSum,final String mstrPwd)
			{
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						String strRet = RequestNode.UserIdCardRequest(strPhone, strToken, strSum, mstrPwd);
						Message message = new Message();  
						message.what = 0;
						message.obj=strRet;
						mHandler.sendMessage(message);
					}
				}).start();
			}
			
			/**
			 * Built during activity construction on the main thread, so handleMessage runs on the
			 * UI thread where toasts and the popup may be shown. A null result is reported as a
			 * network error, an empty string as a failed request, and anything else is parsed.
			 */
			Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {

					case 0:
						if(msg.obj == null)
						{
							Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
							if(mProgressDialog != null)
							{
								mProgressDialog.dismiss();
							}
						}
						else if(!msg.obj.equals(""))
						{
							Gson gson=new Gson();
				    		String result=msg.obj.toString();
				    		WithdrawalsNodeTwo mWithdrawalsNode;
				    		// Malformed JSON becomes null here, so it ends in the same "request
				    		// failed" toast instead of throwing out of the handler.
				    		try {
				    			mWithdrawalsNode = gson.fromJson(result,WithdrawalsNodeTwo.class);
				    		} catch (JsonSyntaxException e) {
				    			mWithdrawalsNode = null;
				    		}
				    		
				    		if (mProgressDialog != null) {
								mProgressDialog.dismiss();
							} 
				    		
				    		if (mWithdrawalsNode == null) {
				    			Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
				    		} else if(mWithdrawalsNode.getCode() == 200)
				    		{
				    			initPopupMenu();
				    		}else if (mWithdrawalsNode.getCode() == 403) {
				    			// 403 不提示
							}
				    		
				    		else
				    		{
				    			// Any code other than 200 or 403 shows the server's own message
				    			// text, and shows it for longer.
				    			Toast.makeText(mContext, mWithdrawalsNode.getMessage(), Toast.LENGTH_LONG).show();
				    		}
						}
						else
						{
							Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						
						break;
					}
				}
			};
			/**
			 * Inflates and creates the popup only on the first success; later calls reuse the same
			 * window and just show it again. Its size comes from the display metrics, so it covers
			 * the whole screen, and it is focusable with outside touches enabled.
			 */
			private void initPopupMenu() {
			    if (popupMenu == null) { 
			      // 获得view.
			      LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			      View v = mLayoutInflater.inflate(R.layout.activity_houyuan_set_rz, null);
			      
			      TextView tet_view_xia=(TextView)v.findViewById(R.id.tet_view_xia);
			      tet_view_xia.setText("提现申请成功");
			      // 创建一个PopuWidow对象
			      DisplayMetrics dm=this.getApplicationContext().getResources().getDisplayMetrics();
			      int screenWidth=dm.widthPixels; //屏幕的宽
			      int screenHeight=dm.heightPixels; //屏幕的高
			      popupMenu = new PopupWindow(v, screenWidth, screenHeight, true);
			    }
			    popupMenu.setBackgroundDrawable(new BitmapDrawable());
			    popupMenu.setFocusable(true);
			    popupMenu.setOutsideTouchable(true);
			    popupMenu.update();
			    popupMenu.showAtLocation(mrootLayout, Gravity.BOTTOM, 0, 0);
			    popupMenu.showAsDropDown(mbtnAppleyCent);
			  }
			 }
