/*
 * Sets a new password for a user who is recovering their account. The input field keeps only
 * letters, digits, dots and underscores. On submit the value must be 6 to 20 characters long; it
 * is then MD5-hashed and sent on a background thread, together with the phone from the launching
 * intent and the stored token. mHandler receives the raw reply on the main thread, dismisses the
 * progress dialog and, on code 200, closes the screen one second later.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.ModifyNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.MD5;
import com.quavirex.haoyi.util.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class LookforSetupActivity extends Activity implements View.OnClickListener{
	LinearLayout linerarwo;
	EditText MeditOld;
	private Context mcontext;
	private ImageView mimg_changeps_dback;//返回键
	private Button mbtnchongzdl;
	private ProgressDialog mProgressDialog;
	private SharedPreferences mSharedPreferences;
	private String mNewPassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookforsetup);
		mcontext=this;
		mSharedPreferences=GlobApplication.getInstance().getSharedPreferences();
		initView();
	}
	private void initView() {
		MeditOld = (EditText) findViewById(R.id.edit_Lookforold);
		// A text input type is combined with a password transformation, so the keyboard stays
		// textual while the characters are masked.
		MeditOld.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		//隐藏密码
		MeditOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
		//返回键
		mimg_changeps_dback = (ImageView) findViewById(R.id.img_Lookfor_dback);
		mimg_changeps_dback.setOnClickListener(this);
		mbtnchongzdl = (Button) findViewById(R.id.button_Lookfor);
		mbtnchongzdl.setOnClickListener(this);
		TextChanged();
		
	}
	//控制输入格式
	public void TextChanged(){
		 MeditOld.addTextChangedListener(new TextWatcher() {  
		 String tmp = "";  
		 String digits = "._0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";  
		 int location=0;
         @Override  
         public void onTextChanged(CharSequence s, int start, int before,  
                 int count) {  
        	 
         }  
		 @Override  
		 public void beforeTextChanged(CharSequence s, int start, int count,  
				int after) { 
			// Saves the text and cursor position from before the edit, so afterTextChanged can
			// detect a change and put the cursor back.
			tmp=s.toString();	
			location = MeditOld.getSelectionStart();
		 }  
		 @Override  
		 public void afterTextChanged(Editable e) {  
		 String str=e.toString();  
		 // Calling setText below runs this watcher again; the loop stops once a pass finds the
		 // text equal to what it held just before that pass.
		 if(!str.equals(tmp)){  
			StringBuffer sb = new StringBuffer();
		    for(int i=0;i<str.length();i++){  
		      // Keeps only the characters listed in digits; for example, "ab#1" becomes "ab1".
		      if(digits.indexOf(str.charAt(i))>=0){
		        sb.append(str.charAt(i));  	        
		         }  
		      }  
		     tmp=sb.toString();    
		     MeditOld.setText(tmp);  	
			Editable etable = MeditOld.getText();
			// 光标不能超出过滤后文本的长度
			Selection.setSelection(etable, Math.min(location, etable.length()));				     
		     return;
		    }  
		   }  
		  });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_Lookfor_dback:
			finish();
			break;
		case R.id.button_Lookfor://完成
			mNewPassword= ((EditText) findViewById(R.id.edit_Lookforold)).getText().toString().trim();  	
			Tools.closeImm(this);//隐藏软键盘
			// The value is trimmed first, then it must not be empty and its length must be between
			// 6 and 20.
			if("".equals(mNewPassword)){
				Toast.makeText(mcontext, "新密码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(mNewPassword.length() < 6){
				Toast.makeText(mcontext, "新密码长度不能小于6", Toast.LENGTH_SHORT).show();
				return;
			}
			if(mNewPassword.length() > 20 ){
				Toast.makeText(mcontext, "新密码长度不能大于20", Toast.LENGTH_SHORT).show();
				return;
			}
			// The phone comes from the intent extra "UserPhone"; the progress dialog is shown only
			// when that value is non-empty.
			String mstrUserPhone=getIntent().getStringExtra("UserPhone");
			if(!mstrUserPhone.equals("")){
				mProgressDialog = ProgressDialog.show(mcontext, null,getApplication().getResources().
			    		getString(R.string.logining_regins_wating));
			 }
			// Reads the token saved at login, or an empty string if none is stored.
			String TOKEN=mSharedPreferences.getString("token", "");
			// Only the MD5 digest of the new password is sent.
			UserSetup(mstrUserPhone,TOKEN,MD5.getMessageDigest(mNewPassword.toString().getBytes()));
			break;
		default:
			break;
		}
		
	}
	 /**
	  * Runs the blocking request off the main thread and posts its raw string result to mHandler.
	  */
	 void UserSetup(final String strPhone,final String strToken,final String strNewPassword) {
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                String strRet = RequestNode.UserLookforRequest(strPhone,strToken,strNewPassword);
	                Message message = new Message();
	                message.what = 0;
	                message.obj = strRet;
	                mHandler.sendMessage(message);
	            }
	        }).start();
	    }
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null result means a network error, a non-empty result is parsed, and an empty
			// result is reported as a failed request; the dialog is dismissed only when it was
			// shown.
			if (msg.obj == null) {
				Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
	            if(mProgressDialog!=null){
		        	mProgressDialog.dismiss();
		        }
			}else if(!msg.obj.equals("")){
	            Gson gson = new Gson();
	            String result = msg.obj.toString();
	            ModifyNode mModifyNode = gson.fromJson(result, ModifyNode.class);
	            if(mProgressDialog!=null){
	            	mProgressDialog.dismiss();
	            }
	            if(mModifyNode.getCode()==200){
			        Toast.makeText(mcontext, mModifyNode.getMessage(), Toast.LENGTH_SHORT).show();
			        // The finish is delayed by one second so that the success message appears
			        // before the screen closes.
			        Timer timer = new Timer();
			        TimerTask task = new TimerTask() { 			  
			            public void run () { 
			            	finish();
			            } 
			        };
			        timer.schedule(task, 1000);
	            }else{
	    			// For a code other than 200, the server's message is shown and the screen
	    			// stays open so the user can try again.
	    			Toast.makeText(mcontext, mModifyNode.getMessage(), Toast.LENGTH_SHORT).show();
	            }
			}else{
    			Toast.makeText(mcontext,"请求失败！", Toast.LENGTH_SHORT).show();
    		}
		};
	};
}
