/*
 * Shows the security tab of the product detail screen, with the same tab switching, title choice
 * and buy flow as the rule tab. It differs in two ways: the security button is highlighted, and no
 * product detail text is loaded. The "Novoice" extra sets the title and is passed to whichever tab
 * or popup opens next.
 */
package com.quavirex.haoyi.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.LoginActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;

public class ProductSecurityActivity extends Activity implements View.OnClickListener{

	private Context mContext;
	private SharedPreferences mSharedPreferences;
	private ImageView mImageBack;
	private TextView mtetTitle;
	private Button mbtnIntroduces,mbtnSecurity,mbtnbuyBottom,mbtnRule;
	//判断从哪个页面进入详情页
	private String mstrNovice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_security_activity);
        mContext = this;
        mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
        initView();
    }
    private void initView() {
    	mstrNovice=getIntent().getStringExtra("Novoice");
    	mImageBack = (ImageView)findViewById(R.id.img_topBack);
    	mImageBack.setOnClickListener(this);
    	mtetTitle = (TextView)findViewById(R.id.tet_topTitle);
    	// Default title, replaced below only when "Novoice" is 5, 2, 3 or 4.
    	mtetTitle.setText("产品详情-1个月");
    	//获取控件
    	mbtnIntroduces = (Button)findViewById(R.id.btn_introduces);
    	mbtnSecurity = (Button)findViewById(R.id.btn_security);
    	mbtnRule = (Button)findViewById(R.id.btn_rule);
    	
    	
    	mbtnIntroduces.setOnClickListener(this);
    	mbtnSecurity.setOnClickListener(this);
    	mbtnRule.setOnClickListener(this);
    	
    	
    	 mbtnIntroduces.setBackgroundResource(R.drawable.detail_subbg01);
    	 // The security tab is the highlighted one here, matching the inverse choice in
    	 // ProductRuleActivity.
    	 mbtnSecurity.setBackgroundResource(R.drawable.detail_subbg02_selected);
    	 mbtnRule.setBackgroundResource(R.drawable.detail_subbg03);
    	 mbtnIntroduces.setTextColor(Color.parseColor(getString(R.color.title_colors)));
 		mbtnSecurity.setTextColor(Color.parseColor(getString(R.color.coupons_list_bac)));;
 		mbtnRule.setTextColor(Color.parseColor(getString(R.color.title_colors)));
    	 mbtnbuyBottom = (Button)findViewById(R.id.btn_buy_bottom);
    	mbtnbuyBottom.setOnClickListener(this);
    			if("5".equals(mstrNovice)){
    			    mtetTitle.setText("产品详情-新手标");
    			}
    			if("2".equals(mstrNovice)){
    			    mtetTitle.setText("产品详情-3个月");
    			}
    			if("3".equals(mstrNovice)){
    			    mtetTitle.setText("产品详情-6个月");
    			}
    			if("4".equals(mstrNovice)){
    			    mtetTitle.setText("产品详情-12个月");
    			}
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			switch(v.getId()){
			
			case R.id.img_topBack:
				finish();
				break;
			case R.id.btn_introduces:
    			// Each tab switch carries "Novoice" forward and finishes this screen, so only one
    			// detail tab stays on the back stack.
    			intent = new Intent(mContext,ProductMonthActivity.class);
    			intent.putExtra("Novoice", mstrNovice);
    			startActivity(intent);
    			finish();
				break;
			case R.id.btn_rule:
    			intent = new Intent(mContext,ProductRuleActivity.class);
    			intent.putExtra("Novoice", mstrNovice);
    			startActivity(intent);
    			finish();
				break;
			case R.id.btn_buy_bottom://去购买
    			String Mem_account = mSharedPreferences.getString("mem_account", "");
    			String TOKEN = mSharedPreferences.getString("token", "");
    			// An empty account or token, also returned when the key is missing, goes to login
    			// instead of the buy popup.
    			if("".equals(Mem_account)||"".equals(TOKEN)){
    				startActivity(new Intent(mContext,LoginActivity.class));
    				finish();
    			}else{
    				Intent mIntent = new Intent(mContext,
    						ProductPopupMecode.class);
    				mIntent.putExtra("Rate",
    						UserInfoManager.getInstance().mstRate);
    				mIntent.putExtra("Day", UserInfoManager.getInstance().mstDay);
    				// A null "Novoice" passes this test and overwrites mstrProduct with null; only
    				// "" leaves it unchanged.
    				if (!"".equals(mstrNovice)) {
    					UserInfoManager.getInstance().mstrProduct = mstrNovice;
    				}
    				startActivity(mIntent);
    				overridePendingTransition(R.anim.activity_open, 0);
    			}
    			break;
    		
			// Already on the security tab, so there is nothing to do.
			case R.id.btn_security:

				break;
			default:
				break;
				
			}	
		}
		
	}
