/*
 * Shows a phone-and-password login form, checks both values locally, hashes the password with MD5
 * and sends it on a background thread. The raw reply string comes back through mHandler on the
 * main thread. A successful reply refills the shared UserInfoManager login list, saves the account
 * fields into the application's SharedPreferences, and then chooses the next screen by whether a
 * gesture password is stored for that account. isClick together with unlockHandler makes login
 * taps count at most once per second.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.homepage.HomePageActivity;
import com.quavirex.haoyi.activity.my.MyActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.GestureNode;
import com.quavirex.haoyi.node.MyNode;
import com.quavirex.haoyi.node.Registernode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MD5;
import com.quavirex.haoyi.util.ToastUtil;
import com.quavirex.haoyi.util.Tools;
import com.quavirex.haoyi.util.Utility;

import java.util.List;

public class LoginActivity extends Activity implements View.OnClickListener{
	private ImageView mimgback;//返回键
	private EditText meditphone;//输入手机号码
	private EditText meditpsw;//输入密码
	private Button mloging;//登录
	private TextView mreginster;//立即注册
	private TextView Mtext_Forget;//忘记密码
	private SharedPreferences mSharedPreferences;
	Context mcontext;
	 private SharedPreferences.Editor mEditor;
	 private String mstrUserPhone;
	 private String mstrUserPwd;
	 /**
	  * Message code that unlockHandler reacts to by clearing isClick.
	  */
	 private final int UNLOCK_CLICK = 1000;
	 /**
	  * Becomes true on a login tap and stays true until the delayed UNLOCK_CLICK message arrives
	  * one second later, so taps in between return at once.
	  */
	 private boolean isClick = false;
	 private  Handler unlockHandler = new Handler(){
	 	public void handleMessage(android.os.Message msg) {
	 		if(msg.what == UNLOCK_CLICK) {
	 			isClick = false;
	 		}
	 	};
	 };
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.activity_loginng);
		mcontext=this;
		// The application-wide preferences store, where the login reply's token and account fields
		// are written below.
		mSharedPreferences=GlobApplication.getInstance().getSharedPreferences();
		initDate();
	}
	private void initDate() {
		//设置当前输入光标
		findViewById(R.id.edit_loginphonewoo).requestFocus();  
		// The password field is switched to masked text here, while the focus rests on the phone
		// field.
		EditText pwdt = (EditText) findViewById(R.id.edit_pswss_life);  
		pwdt.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mimgback = (ImageView) findViewById(R.id.img_lifeback);
		mimgback.setOnClickListener(this);
		meditphone = (EditText) findViewById(R.id.edit_loginphonewoo);
		mloging = (Button) findViewById(R.id.btn_logintwo_life);
		mloging.setOnClickListener(this);
		mreginster = (TextView) findViewById(R.id.text_life_reginster);
		mreginster.setOnClickListener(this);
		Mtext_Forget = (TextView) findViewById(R.id.text_life_forget);
		Mtext_Forget.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_lifeback://返回按钮
			finish();
			break;
		case R.id.text_life_reginster://立即注册
			Intent intent = new Intent(this, RegisteredActivity.class);
			startActivity(intent);
			break;
		case R.id.text_life_forget://忘记密码
			UserInfoManager.getInstance().mstrTitleID = "0";
			Intent mintent = new Intent(this, ChangePasswordActivity.class);
			startActivity(mintent);
			break;
		case R.id.btn_logintwo_life://登录
			// Both values are read from the views on every tap and trimmed, so leading or trailing
			// spaces never reach the checks or the hash.
			mstrUserPhone= ((EditText) findViewById(R.id.edit_loginphonewoo)).getText().toString().trim();  
			mstrUserPwd= ((EditText) findViewById(R.id.edit_pswss_life)).getText().toString().trim();  
			// The lock is taken before validation, so even a tap that fails a check blocks further
			// taps for one second.
			if(isClick){
				return;
			}
			isClick = true;
	        //一秒后解锁，再次点击有效
	        unlockHandler.sendEmptyMessageDelayed(UNLOCK_CLICK, 1000);
			Tools.closeImm(this);//隐藏软键盘
			// The checks run in order: empty phone, isMobileNO, exactly 11 characters, then empty
			// password and a trimmed length of 6 to 18. For example, "abc12" has length 5 and is
			// rejected.
			if("".equals(mstrUserPhone)){
				Toast.makeText(mcontext, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				return;
			}
			if( !Utility.isMobileNO(mstrUserPhone)){
				Toast.makeText(mcontext, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(mstrUserPhone.length() != 11){
				Toast.makeText(mcontext, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
				return;
			}
			if("".equals(mstrUserPwd)){
				Toast.makeText(mcontext, "密码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(mstrUserPwd.length() < 6){
				Toast.makeText(mcontext, "密码长度不能小于6", Toast.LENGTH_SHORT).show();
				return;
			}
			if(mstrUserPwd.length() > 18 ){
				Toast.makeText(mcontext, "密码长度不能大于18", Toast.LENGTH_SHORT).show();
				return;
			}
			// Shows a loading indicator; every branch of mHandler closes it again with offRefresh.
			ToastUtil.refreshText(R.layout.prodig_log,R.drawable.loading_01, this);
			// Only the MD5 digest of the password is sent, and the literal "1" is passed as the
			// request's android argument.
			String mstrPwd=MD5.getMessageDigest(mstrUserPwd.getBytes());
			UserLogin(mstrUserPhone,mstrPwd,"1");
			break;
		default:
			break;
		}

	}
	
	  /**
	   * Runs the blocking request off the main thread and posts its raw string result to mHandler
	   * with what set to 0.
	   */
	  void UserLogin(final String strPhone,final String strPwd,final String android) {
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                String strRet = RequestNode.LoginRequest(strPhone,strPwd,android);
	                Message message = new Message();
	                message.what = 0;
	                message.obj = strRet;
	                mHandler.sendMessage(message);
	            }
	        }).start();
	    }
	 Handler mHandler = new Handler() {
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // There are three cases: null is treated as a network error, a non-empty string is
	            // parsed, and an empty string is reported as a failed request.
	            if(msg.obj==null){
	            	Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
	            	ToastUtil.offRefresh();				
				}else if(!msg.obj.equals("")){
	                Gson gson = new Gson();
	                String result = msg.obj.toString();
	                Registernode mRegisterNode;
	                // Malformed JSON is turned into null, so it ends in the generic failure toast
	                // instead of throwing on the main thread.
	                try {
	                	mRegisterNode = gson.fromJson(result, Registernode.class);
	                } catch (JsonSyntaxException e) {
	                	mRegisterNode = null;
	                }
	                ToastUtil.offRefresh();
	                // A 200 code without data also counts as failure, which ensures that every
	                // getData() call below has an object to read.
	                if(mRegisterNode==null||(mRegisterNode.getCode()==200&&mRegisterNode.getData()==null)){
	                	Toast.makeText(mcontext,"请求失败！", Toast.LENGTH_SHORT).show();
	                }else if(mRegisterNode.getCode()==200){
	                	// The list is cleared first so that it holds a single MyNode, with only
	                	// this login's asset figures.
	                	UserInfoManager.getInstance().mLoginNode.clear();
	                	MyNode mMyNode	= new MyNode();
	                	mMyNode.setMem_assets(mRegisterNode.getData().getMem_assets());
	                	mMyNode.setMem_count_bank(mRegisterNode.getData().getMem_count_bank());
	                	mMyNode.setMem_ownedAssets(mRegisterNode.getData().getMem_ownedAssets());
	                	mMyNode.setMem_privilegedAssets(mRegisterNode.getData().getMem_privilegedAssets());
	                	mMyNode.setMem_yesterday_profit(mRegisterNode.getData().getMem_yesterday_profit());
	                	mMyNode.setMem_cumulative_profit(mRegisterNode.getData().getMem_cumulative_profit());
	                	UserInfoManager.getInstance().mLoginNode.add(mMyNode);
	        			// commit writes synchronously, so the token and account fields are stored
	        			// before the next screen starts and reads them.
	        			mEditor =  mSharedPreferences.edit();
	        			mEditor.putString("mem_account", mRegisterNode.getData().mem_account);
	        			mEditor.putString("mem_invite_code", mRegisterNode.getData().mem_invite_code);
	        			mEditor.putString("token", mRegisterNode.getData().token);
	        			mEditor.putString("mem_rz_status", mRegisterNode.getData().mem_rz_status);
	        			mEditor.putString("mem_idcard", mRegisterNode.getData().mem_idcard);
	        			mEditor.putString("mem_realname", mRegisterNode.getData().mem_realname);
	        			mEditor.putString("mem_bankcard", mRegisterNode.getData().mem_bankcard);
	        			mEditor.putString("txpwd_status", mRegisterNode.getData().txpwd_status);
	        			mEditor.putString("register_time", mRegisterNode.getData().register_time);
	        			mEditor.commit();
	        			Toast.makeText(mcontext,mRegisterNode.getMessage(), 5000).show();
	        			//判断有无手势密码
	        			List<GestureNode> mGestureNode=GlobApplication.mDBMgr.getGestureListByUser(mRegisterNode.getData().mem_account);
	        			if(mGestureNode.size()>0){
	        				if(!mGestureNode.get(0).getGesture().equals("")){
	        					if(UserInfoManager.getInstance().mstrMyID=="1"){
	        						startActivity(new Intent(mcontext, MyActivity.class));
			        				finish();
			        			}else if(UserInfoManager.getInstance().mstrMyID=="2"){
			        				startActivity(new Intent(mcontext, HomePageActivity.class));
			        				finish();
			        			}else{
			        				finish();
			        			}
	        				}else{
	        					Toast.makeText(mcontext,"请您设置手势密码", 5000).show();
	        					startActivity(new Intent(mcontext, GestureEditActivity.class));
	        					finish();
	        				}
	        			}else{//设置手势密码
	        				Toast.makeText(mcontext,"请您设置手势密码", 5000).show();
	        				startActivity(new Intent(mcontext, GestureEditActivity.class));
	        				finish();
	        			}
	                }else{
	        			// For a code other than 200, the server's own message is shown and the
	        			// user stays on the form.
	        			Toast.makeText(mcontext,mRegisterNode.getMessage(), Toast.LENGTH_SHORT).show();
	                }
	            }else{
	            	ToastUtil.offRefresh();
	    			Toast.makeText(mcontext,"请求失败！", Toast.LENGTH_SHORT).show();
	    		}
	        }
	    };

}
