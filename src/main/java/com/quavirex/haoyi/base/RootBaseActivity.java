/*
 * Base activity for the tabbed screens: onCreate sets a title-less shell layout, records the
 * instance in the shared static list and starts stat logging, then a subclass calls SetBodyView to
 * put its own layout into ll_main and wire or hide the bottom bar. Tab taps go through
 * clickListener, which reads and writes the mstrSkipID flags on the UserInfoManager singleton so a
 * tab whose flag is not "1" is not relaunched; a switch starts the target and finishes this
 * screen. A second back press within two seconds finishes every listed activity and ends the
 * process.
 */
package com.quavirex.haoyi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.found.FindActivity;
import com.quavirex.haoyi.activity.homepage.HomePageActivity;
import com.quavirex.haoyi.activity.my.MyActivity;
import com.quavirex.haoyi.activity.my.MyLoginActivity;
import com.quavirex.haoyi.activity.product.ProductActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;

import java.util.LinkedList;
import java.util.List;

/**
 * Base for tabbed screens. onCreate adds each instance to mActivityList and onDestroy removes it,
 * and the double-back exit finishes every entry in it.
 */
public class RootBaseActivity extends FragmentActivity {

	/**
	 * Static, so it is shared by every subclass and holds all live instances across screens at
	 * once; onKeyDown walks it to finish them all.
	 */
	public static List<Activity> mActivityList = new LinkedList<Activity>();
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always take the toast branch.
	 */
	private long iExitTime = 0;
	
	private SharedPreferences mSharedPreferences;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_base);
        
        mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
        
        mActivityList.add(this);
        initBaiduLog();
    }

    @Override
    protected void onDestroy() {
        mActivityList.remove(this);
        super.onDestroy();
    }
    
    /**
     * 初始化百度log收集
     */
    public void initBaiduLog(){
    	 //设置APPKEY
        StatService.setAppKey("YOUR_BAIDU_APP_KEY");
        // 设置session过期时间
        StatService.setSessionTimeOut(30);
        // 开启统计
        StatService.setOn(this, 1);     
        // 设置启动日志发送延时
        StatService.setLogSenderDelayed(0);
        // 设置启动时日志发送策略
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 0);
        // 设置是否打印sdk输出的log
        StatService.setDebugOn(true);
    }
    
    /**
     * Inflates the given layout without a parent, so the root's XML layout params are not applied,
     * and appends it to ll_main. When the bottom bar is kept, all four tab containers share
     * clickListener. Either way every tab icon is reset to its default image at the end, so a
     * highlight from SelectItem survives only if it is applied after this call.
     */
    public void SetBodyView(int iLayOutResID,String strTitle,boolean isHeadHide,boolean isBottomHide){
    	LinearLayout llContent = ((LinearLayout) this.findViewById(R.id.ll_main));
    	LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View v = inflater.inflate(iLayOutResID, null);
    	llContent.addView(v);
       
        if(isBottomHide){
        	this.HiddenBottom();
        }else{
        	this.findViewById(R.id.homePage).setOnClickListener(clickListener);
    		this.findViewById(R.id.chanping).setOnClickListener(clickListener);
    		this.findViewById(R.id.mycaifu).setOnClickListener(clickListener);
    		this.findViewById(R.id.gengduo).setOnClickListener(clickListener);
        }
        
		this.ResetItems();
    }
    
    
    /**
     * Runs when an existing instance is reused for a new intent; resetting the icons clears any
     * earlier SelectItem highlight.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    	
    	 super.onNewIntent(intent);
    	 this.ResetItems();
    }

    /**
     * Index 0 to 3 selects the img_homePage, img_chanp, img_caifu or img_gengduo icon; any other
     * value changes nothing. Only the chosen icon is touched, so ResetItems must run first for the
     * previous highlight to disappear.
     */
    public void SelectItem(int iIndex){
    	
    	switch(iIndex){
    	case 0:
    		((ImageView)findViewById(R.id.img_homePage)).setBackgroundResource(R.drawable.home_home_selected);
    		break;
    	case 1:
    		((ImageView)findViewById(R.id.img_chanp)).setBackgroundResource(R.drawable.home_product_selected);
    		break;
    	case 2:
    		((ImageView)findViewById(R.id.img_caifu)).setBackgroundResource(R.drawable.home_discover_selected);
    		break;
    	case 3:
    		((ImageView)findViewById(R.id.img_gengduo)).setBackgroundResource(R.drawable.home_my_selected);
    		break;
    	}
    	
    }
    
    public void ResetItems(){
    	
    	((ImageView)findViewById(R.id.img_homePage)).setBackgroundResource(R.drawable.home_home_default);
    	((ImageView)findViewById(R.id.img_chanp)).setBackgroundResource(R.drawable.home_product_default);
    	((ImageView)findViewById(R.id.img_caifu)).setBackgroundResource(R.drawable.home_discover_default);
    	((ImageView)findViewById(R.id.img_gengduo)).setBackgroundResource(R.drawable.home_my_default); 
    	
    }
	SharedPreferences.Editor mEditor;
    
    /**
     * Each tab branch sets the other tabs' flags to "1", then switches only if its own flag is
     * "1", marking it "4" first. E.g. tapping chanping with mstrSkipIDCP "1" sets it to "4",
     * starts ProductActivity and finishes this screen; a second chanping tap then finds "4" and
     * does nothing until another tab resets it.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {  
        
        @Override  
        public void onClick(View v) { 
        	Intent intent = null;
        	switch (v.getId()) {
            case R.id.homePage:
            	UserInfoManager.getInstance().mstrSkipIDCP = "1";
            	UserInfoManager.getInstance().mstrSkipIDFX = "1";
            	UserInfoManager.getInstance().mstrSkipIDMD = "1";
            	UserInfoManager.getInstance().mstrSkipIDwMD = "1";
            	if(("1".equals(UserInfoManager.getInstance().mstrSkipIDSY))){
            		UserInfoManager.getInstance().mstrSkipIDSY = "4";
					 intent = new Intent(RootBaseActivity.this,HomePageActivity.class);
					RootBaseActivity.this.startActivity(intent);
	      			RootBaseActivity.this.finish();
            	}
                break;  
            case R.id.chanping:
            	UserInfoManager.getInstance().mstrSkipIDSY = "1";
        		UserInfoManager.getInstance().mstrSkipIDFX = "1";
        		UserInfoManager.getInstance().mstrSkipIDMD = "1";
        		UserInfoManager.getInstance().mstrSkipIDwMD = "1";
            	if(("1".equals(UserInfoManager.getInstance().mstrSkipIDCP))){
            		UserInfoManager.getInstance().mstrSkipIDCP = "4";
            		 intent = new Intent(RootBaseActivity.this,ProductActivity.class);
					RootBaseActivity.this.startActivity(intent);
	      			RootBaseActivity.this.finish();
            	}
            	
                break;
            case R.id.mycaifu:
            	UserInfoManager.getInstance().mstrSkipIDSY = "1";
        		UserInfoManager.getInstance().mstrSkipIDCP = "1";
        		UserInfoManager.getInstance().mstrSkipIDMD = "1";
        		UserInfoManager.getInstance().mstrSkipIDwMD = "1";
            	if(("1".equals(UserInfoManager.getInstance().mstrSkipIDFX))){
            		UserInfoManager.getInstance().mstrSkipIDFX = "4";
            		 intent = new Intent(RootBaseActivity.this,FindActivity.class);
					RootBaseActivity.this.startActivity(intent);
	      			RootBaseActivity.this.finish();
            	}
            		break;
            case R.id.gengduo:
            	// A missing key reads as "", so the login screen is chosen only when both token
            	// and mem_account are empty; either one present leads to MyActivity. The two
            	// targets keep separate flags, MD and wMD, and neither gengduo branch resets
            	// either of them; only the other three tabs do.
            	String Mem_TOKEN = mSharedPreferences.getString("token", "");
            	String Mem_account = mSharedPreferences.getString("mem_account", "");
            	if("".equals(Mem_TOKEN) && "".equals(Mem_account)){
            		UserInfoManager.getInstance().mstrSkipIDSY = "1";
                	UserInfoManager.getInstance().mstrSkipIDCP = "1";
                	UserInfoManager.getInstance().mstrSkipIDFX = "1";
                	if(("1".equals(UserInfoManager.getInstance().mstrSkipIDMD))){
                		UserInfoManager.getInstance().mstrSkipIDMD = "4";
                		intent = new Intent(RootBaseActivity.this,MyLoginActivity.class);
            			RootBaseActivity.this.startActivity(intent);
            			RootBaseActivity.this.finish();
                	}
                	break;
            	}else{
            		UserInfoManager.getInstance().mstrSkipIDSY = "1";
            		UserInfoManager.getInstance().mstrSkipIDCP = "1";
            		UserInfoManager.getInstance().mstrSkipIDFX = "1";
                	if(("1".equals(UserInfoManager.getInstance().mstrSkipIDwMD))){
                		UserInfoManager.getInstance().mstrSkipIDwMD = "4";
                		intent = new Intent(RootBaseActivity.this,MyActivity.class);
            			RootBaseActivity.this.startActivity(intent);
            			RootBaseActivity.this.finish();
                	}
                    break;
            	}
        	}
        }  
    }; 

	
	/** 
     * 首次按下返回键时初始化iExitTime为当前系统时间;
     * 再次按下返回键时，用当前系统时间与第一次按下的时间差作对比。
     */
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Presses 2000 ms or more apart only show the toast and store the time; e.g. presses at t
        // and t+1500 exit, while t and t+2500 just show the toast again. Back is consumed in both
        // cases, so the default handling never closes the activity here.
        if (keyCode ==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  
            if (System.currentTimeMillis() - iExitTime > 2000) {  
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();  
                iExitTime = System.currentTimeMillis();  
            } else { 
            	for(int i = 0 ; i<mActivityList.size() ; i++){
                	if(mActivityList.get(i) != null){
                		mActivityList.get(i).finish();
                	}
                }
                System.exit(0);  
            }  
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }
    
    /**
     * GONE removes the bar from layout so it takes no space, and SetBodyView then attaches no tab
     * listeners.
     */
    public void HiddenBottom(){
    	this.findViewById(R.id.bottomview).setVisibility(View.GONE);
    }
}
