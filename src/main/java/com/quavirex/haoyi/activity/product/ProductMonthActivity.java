/*
 * Shows the detail page for one financial product whose type code is read from UserInfoManager,
 * and sets up the shared ImageLoader that draws its comparison picture. onCreate builds the views,
 * then initDate picks the labels and visible sections for that code and starts a background
 * details request. Worker threads post the raw reply to mHandler, which parses it with Gson on the
 * main thread. A details reply fills the text views and stores rate, day and purchase limits in
 * UserInfoManager, where the buy button later reads them. A quota reply opens the link it carries.
 */
package com.quavirex.haoyi.activity.product;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.LoginActivity;
import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.HomewzNode;
import com.quavirex.haoyi.node.ImageViewNode;
import com.quavirex.haoyi.node.ProductDeNode;
import com.quavirex.haoyi.node.ProductDetailnode;
import com.quavirex.haoyi.node.RequestNode;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.List;

public class ProductMonthActivity extends Activity implements View.OnClickListener{
	/**
	 * Subfolder name that StorageUtils.getOwnCacheDirectory resolves under the app's storage for
	 * ImageLoader's disc cache.
	 */
	public static String IMAGE_CACHE_PATH="imageloader/Cache";
	private static final String ACCOUNTTYPE_NOVOICE="1";
	private Context mContext;
	private Button mbtnIntroduces;
	private Button mbtnSecurity;
	private Button mbtnRule;
	private List<ImageViewNode> imageViews;
	private ImageView mImageBack;
	private TextView mtetTitle;
	private TextView mtext_gmatijn;
	
	private ImageView mImage_db_pic;
	private RelativeLayout mrela_tops;
	private LinearLayout mlinear_promen;
	private TextView mtext_newxins;
	
	private DisplayImageOptions options ;
	private TextView mtextdbt;
	private TextView mtet_hyt_syje;
	private  TextView mtet_yqsy;
	private  TextView mtet_cpqx;
	private  TextView mtet_ldx;
	private  TextView mtet_xtfs;
	private LinearLayout mlinear_flow;
	private LinearLayout mlinear_contine;
	private RelativeLayout mrela_quota;
	//基本收益后面%字符串，期限大小（1个数或者天数），账户类型
	private String mstDay;
	private String mstRate;
	/**
	 * Product type code from UserInfoManager.Novoice. It chooses the request and layout in
	 * initDate and is forwarded as the "Novoice" extra to the security and rule screens.
	 */
	private String mstrNovice;
	
	// 底部投资按钮
	private Button mbtnbuyBottom;
	/**
	 * Created on the first initPopupMeCode call and reused afterwards.
	 */
	private PopupWindow popupMenu;
	
	//线上推过来的网址
	private String mlinktitle;
	/**
	 * Link target and title from the last successful quota reply, passed to FoundProbleomActivity.
	 */
	private String mlinkURL;
	
	//理财收益排行
	private String mstrOneMonth;
	private String mstrTreeMonth;
	private String mstrSixMonth;
	private String mstrTwelveMonth;
	private ImageLoader mImageLoader;
	private SharedPreferences mSharedPreferences;
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.product_moth_activity);
		mContext=this;
		
		mSharedPreferences=GlobApplication.getInstance().getSharedPreferences();
		mImageLoader=ImageLoader.getInstance();
		// Configures the process-wide singleton that mImageLoader refers to, so any screen using
		// ImageLoader.getInstance() shares this setup.
		initImageLoader();
		
		
		// initView must come before initDate, because initDate writes into and hides the views
		// that initView looks up.
		initView();
		initDate();
		
	}
/**
 * 图片缓存
 */
	private void initImageLoader(){
		  // StorageUtils picks external storage when available and otherwise the app's internal
		  // cache directory.
		  File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), IMAGE_CACHE_PATH);		 
		  DisplayImageOptions options = new DisplayImageOptions.Builder()
		                .cacheInMemory(true)
		                .cacheOnDisc(true)
		                .build(); 		  
		  // 12 * 1024 * 1024 = 12,582,912 bytes of LRU memory cache. LIFO loads the most recently
		  // requested image first, and NORM_PRIORITY-2 runs the loader threads at priority 3.
		  ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this) 
		                .defaultDisplayImageOptions(options)
		                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))
		                .memoryCacheSize(12 * 1024 * 1024)
		                .discCacheSize(32*1024*1024)
		                .discCacheFileCount(100) 
		                .discCache(new UnlimitedDiscCache(cacheDir)) 
		                .threadPriority(Thread.NORM_PRIORITY-2)
		                .tasksProcessingOrder(QueueProcessingType.LIFO)	               
		                .build();
		  ImageLoader.getInstance().init(config);
	}
/**
 * 初始化
 */
	private void initView() {
		
		// 返回按钮
		mImageBack = (ImageView) findViewById(R.id.img_topBack);
		mImageBack.setOnClickListener(this);
		mtetTitle =(TextView)findViewById(R.id.tet_topTitle);
		/*
		 * 底部按钮
		 */
		mbtnIntroduces = (Button) findViewById(R.id.btn_introduces);
		mbtnSecurity = (Button) findViewById(R.id.btn_security);
		mbtnRule = (Button) findViewById(R.id.btn_rule);
		mbtnIntroduces.setOnClickListener(this);
		mbtnSecurity.setOnClickListener(this);
		mbtnRule.setOnClickListener(this);
		/*
		 *设置按钮默认选项 
		 */
		mbtnIntroduces.setBackgroundResource(R.drawable.detail_subbg01_selected);
		mbtnSecurity.setBackgroundResource(R.drawable.detail_subbg02);
		mbtnRule.setBackgroundResource(R.drawable.detail_subbg03);
		
		// Color.parseColor accepts only "#RRGGBB" or "#AARRGGBB" style text and throws
		// IllegalArgumentException on anything else, so these color resources must resolve to that
		// form.
		mbtnIntroduces.setTextColor(Color.parseColor(getString(R.color.coupons_list_bac)));
		mbtnSecurity.setTextColor(Color.parseColor(getString(R.color.title_colors)));
		mbtnRule.setTextColor(Color.parseColor(getString(R.color.title_colors)));
		
		//运营收益
		mtet_yqsy =(TextView)findViewById(R.id.text_yqsy);
		//产品期限
		mtet_cpqx =(TextView)findViewById(R.id.text_cpqx);
		//流动性
		mtet_ldx  =(TextView)findViewById(R.id.text_ldx);
		//效退方式
		mtet_xtfs =(TextView)findViewById(R.id.text_xtfs);
		//底图pic
		mImage_db_pic  =(ImageView)findViewById(R.id.Image_db_pic);
		//对比图标题
		mtextdbt  =(TextView)findViewById(R.id.textdbt);
		//宝宝收益率
		mtet_hyt_syje  =(TextView)findViewById(R.id.text_hyt_syje);
		
		//流程图上面布局
		mlinear_flow =(LinearLayout)findViewById(R.id.linear_flow);
	    // initDate hides these two flow sections depending on the product type.
	    mlinear_contine=(LinearLayout)findViewById(R.id.linear_contine);
	    
	    //限额
	    mrela_quota=(RelativeLayout)findViewById(R.id.rela_quota);
	    // Tapping the quota area fetches a link to open, handled in mHandler case 1.
	    mrela_quota.setOnClickListener(this);
	    //底部BUY按钮
	    mbtnbuyBottom=(Button)findViewById(R.id.btn_buy_bottom);
	    mbtnbuyBottom.setOnClickListener(this);
	    
	    //显示部分布局
	    mrela_tops=(RelativeLayout)findViewById(R.id.rela_tops);
	    
	    //理财之星
	    mlinear_promen=(LinearLayout)findViewById(R.id.linear_promen);
	    mtext_newxins =(TextView)findViewById(R.id.text_newxins);
	    
	    mtext_gmatijn =(TextView)findViewById(R.id.text_gmatijn);
	}
	
	/**
	 * Each branch matches one code, so at most one runs. Any other value, including null, matches
	 * none: the views keep their layout defaults and no request is sent. Each branch shows the
	 * dialog before starting the request so that mHandler has a dialog to dismiss.
	 */
	private void initDate(){
		mstrNovice=UserInfoManager.getInstance().Novoice;//产品类型：新手标或月标
		// Code "5" uses the novice title and hides both flow sections but keeps linear_promen
		// visible.
		if ("5".equals(mstrNovice)) {
	    	mtextdbt.setText("与宝类产品对比图");
	    	mlinear_flow.setVisibility(View.GONE);
	    	mlinear_contine.setVisibility(View.GONE);
	    	
	    	mProgressDialog=ProgressDialog.show(mContext, null, "加载中，请稍等......");
			ProductDetailsRequest(mstrNovice);
			mtetTitle.setText("产品详情-新手标");
			
			mtext_newxins.setText("投资1万元，7天最大收益对比");
		}
		// Code "1" hides only linear_promen, keeping both flow sections.
		if ("1".equals(mstrNovice)) {
			mtextdbt.setText("与宝类产品对比图");
			mlinear_promen.setVisibility(View.GONE);
			//网络请求加载
			mProgressDialog=ProgressDialog.show(mContext, null, "加载中，请稍等......");
			ProductDetailsRequest(mstrNovice);
			mtetTitle.setText("产品详情-1个月");
			
			mtext_newxins.setText(getString(R.string.product_context_tz));
		}
		// Codes "2", "3" and "4" differ only in their title; each keeps linear_flow and hides the
		// other two sections.
		if ("2".equals(mstrNovice)) {
			mtextdbt.setText("长短期收益对比图");
			mlinear_contine.setVisibility(View.GONE);
			mlinear_promen.setVisibility(View.GONE);
			//网络请求加载
			mProgressDialog=ProgressDialog.show(mContext, null, "加载中，请稍等......");
			ProductDetailsRequest(mstrNovice);
			mtetTitle.setText("产品详情-3个月");
			mtext_newxins.setText(getString(R.string.product_context_tz));
		}
		if ("3".equals(mstrNovice)) {
			mtextdbt.setText("长短期收益对比图");
			mlinear_contine.setVisibility(View.GONE);
			mlinear_promen.setVisibility(View.GONE);
			//网络请求加载
			mProgressDialog=ProgressDialog.show(mContext, null, "加载中，请稍等......");
			ProductDetailsRequest(mstrNovice);
			mtetTitle.setText("产品详情-6个月");
			mtext_newxins.setText(getString(R.string.product_context_tz));
		}
		if ("4".equals(mstrNovice)) {
			mtextdbt.setText("长短期收益对比图");
			mlinear_contine.setVisibility(View.GONE);
			mlinear_promen.setVisibility(View.GONE);
			//网络请求加载
			mProgressDialog=ProgressDialog.show(mContext, null, "加载中，请稍等......");
			ProductDetailsRequest(mstrNovice);
			mtetTitle.setText("产品详情-12个月");
			mtext_newxins.setText(getString(R.string.product_context_tz));
		}
	
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_topBack:// 结束当前Activity
			finish();
			break;
		// finish() removes this screen, so Back from the opened screen does not return here.
		case R.id.btn_security://安全保障
			Intent intent=new Intent(mContext, ProductSecurityActivity.class);
			intent.putExtra("Novoice", mstrNovice);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_rule://规则查看
			Intent intent_rule=new Intent(mContext, ProductRuleActivity.class);
			intent_rule.putExtra("Novoice", mstrNovice);
			startActivity(intent_rule);
			finish();
			break;
		case R.id.rela_quota:
			// The dialog is shown before the request starts so that mHandler case 1 can dismiss
			// it.
			mProgressDialog=ProgressDialog.show(mContext, null, "加载中，请稍等......");
			ProductQuotaRequest();
			break;
		case R.id.btn_buy_bottom:
			// 判断是否登录
			// 判断账号和token是否为空，跳转不同界面处理
			String Mem_account = mSharedPreferences.getString("mem_account", "");
			String TOKEN = mSharedPreferences.getString("token", "");
			if (!"".equals(Mem_account)) {
				if (!"".equals(TOKEN)) {
					// 投资页面
					Intent mIntent = new Intent(mContext,ProductPopupMecode.class);
					// 利率
					mIntent.putExtra("Rate", UserInfoManager.getInstance().mstRate);
					// 天数
					mIntent.putExtra("Day", UserInfoManager.getInstance().mstDay);
					// A null code also passes this test, since "".equals(null) is false.
					if (!"".equals(mstrNovice)) {
						UserInfoManager.getInstance().mstrProduct = mstrNovice;
					}
					startActivity(mIntent);

					// Zero as the exit animation means this activity leaves without one while the
					// purchase screen plays activity_open.
					overridePendingTransition(R.anim.activity_open, 0);
				} else {// 如果token为空
					
					
					// 加载登陆页面
					UserInfoManager.getInstance().mstrMyID = "";
					startActivity(new Intent(mContext, LoginActivity.class));
				}
			} else {// 如果为空
				// 加载登陆页面
				UserInfoManager.getInstance().mstrMyID = "";
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			
			break;

		default:
			break;
		}
		
	}
	/**
	 * 图片显示
	 */
	protected void FindImageUrl(String mstrImage) {
		try {				
			mImageLoader.displayImage(mstrImage.toString(),mImage_db_pic,options);
			mImage_db_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
		} catch (Exception e) {
			e.printStackTrace();
		}



	}
	/**
	 * 业务逻辑处理Handler 
	 */
	Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:		
				if(msg.obj == null){
					Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
					if(mProgressDialog != null){  //进度条取消
	        		mProgressDialog.dismiss();
					}
				}else if(! msg.obj.equals("")){
					Gson gson = new Gson();
					String result = msg.obj.toString();					
					ProductDeNode mProductNode;
					// Text Gson cannot parse becomes null and is reported below as a failed
					// request.
					try {
						mProductNode = gson.fromJson(result, ProductDeNode.class);
					} catch (JsonParseException e) {
						mProductNode = null;
					}
					//进度条取消
					if(mProgressDialog != null){  
	        		   mProgressDialog.dismiss();
					}
					// Only a code 200 reply updates the shared rate, day and product details. Any
					// other code shows the server message; a reply that isn't JSON counts as a failed request.
					if(mProductNode == null){
						Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
					}else if(mProductNode.getCode() == 200){
						
						UserInfoManager.getInstance().mstRate = "";
						UserInfoManager.getInstance().mstDay = "";
						
						UserInfoManager.getInstance().mstRate = mProductNode.getData().getRate();
						UserInfoManager.getInstance().mstDay = mProductNode.getData().getDay();
						
						mtet_yqsy.setText(mProductNode.getData().getYqsy());//运营收益
						mtet_cpqx.setText(mProductNode.getData().getCpqx());//产品期限
						mtet_ldx.setText(mProductNode.getData().getLdx());//流动性
						FindImageUrl(mProductNode.getData().getDb_pic());//底图PIC
						mtet_xtfs.setText(mProductNode.getData().getXtfs());//效退方式
					    mtet_hyt_syje.setText(mProductNode.getData().getHyt_syje());
					    mtext_gmatijn.setText(mProductNode.getData().getGmtj());
					    
						// 对象实例
						ProductDetailnode mProductDetailnode = new ProductDetailnode();
						// 重新初始化数据
						UserInfoManager.getInstance().ProductDetails.clear();
						mProductDetailnode.setSygz(mProductNode.getData().getSygz());
						mProductDetailnode.setQtje(mProductNode.getData().getQtje());
						
						mProductDetailnode.setBuyMinSum(mProductNode.getData().getBuyMinSum());
						mProductDetailnode.setBuyMaxSum(mProductNode.getData().getBuyMaxSum());						
						mProductDetailnode.setModelAgreement(mProductNode.getData().getModelAgreement());
						UserInfoManager.getInstance().ProductDetails.add(mProductDetailnode);
					}else{
						
						Toast.makeText(mContext, mProductNode.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else{
					if(mProgressDialog != null){  //进度条取消
	        		mProgressDialog.dismiss();
					}
					Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
				}	
				break;
			case 1:
				// Same null, empty and parse-failure handling as case 0, but the JSON is read as
				// HomewzNode.
				if(msg.obj == null){
					Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
					if(mProgressDialog != null){  //进度条取消
	        		mProgressDialog.dismiss();
					}
				}else if(! msg.obj.equals("")){
					Gson gson = new Gson();
					String result = msg.obj.toString();					
					HomewzNode mHomewzNode;
					try {
						mHomewzNode = gson.fromJson(result, HomewzNode.class);
					} catch (JsonParseException e) {
						mHomewzNode = null;
					}
					//进度条取消
					if(mProgressDialog != null){  
					   mProgressDialog.dismiss();
					}
					if(mHomewzNode == null){
						Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
					}else if(mHomewzNode.getCode() == 200){						
						mlinkURL=mHomewzNode.getData().getLink_url();
						mlinktitle=mHomewzNode.getData().getLink_title();
						// Only a non-null URL opens the page; the title may still be null.
						if (mlinkURL != null) {
							Intent intent = new Intent(mContext,FoundProbleomActivity.class);
							// 链接推压地址
							intent.putExtra("LoadUrl", mlinkURL);
							intent.putExtra("Title", mlinktitle);
							startActivity(intent);

						}
					}else{
						Toast.makeText(mContext, mHomewzNode.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else{
					if(mProgressDialog != null){  //进度条取消
	        		mProgressDialog.dismiss();
					}
					Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
				}	
				break;
				
				
			}
		}
	};
	
	/**
	 * 产品详情流程数据获取
	 */
	void ProductDetailsRequest(final String strAccountType){
		// Each call starts a new thread. The blocking request runs off the main thread, and the
		// reply is handed back to mHandler with what 0.
		new Thread(new Runnable(){

			@Override
			public void run() {
				String strRet = RequestNode.ProductDetailsRequest(strAccountType);
				
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
			
		}).start();
	}
	/**
	 * 产品限额数据请求。
	 */
	void ProductQuotaRequest(){
		// Same pattern as ProductDetailsRequest, posting the quota reply with what 1.
		new Thread(new Runnable(){

			@Override
			public void run() {
				String strRet = RequestNode.ProductQuotaRequest();
				
				Message message = new Message();
				message.what = 1;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
			
		}).start();
	}	
	
	/**
	 * 弹出购买窗口
	 */
	private void initPopupMeCode(){
		// The layout is inflated once. The popup covers the full screen width and height in
		// pixels, and true makes it focusable.
		if (popupMenu == null) {
			LayoutInflater mLayoutInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			View v=mLayoutInflater.inflate(R.layout.activity_product_buy, null);
			//标签
			TextView view =(TextView)v.findViewById(R.id.text_nhlv);
			//收益
			TextView view1 =(TextView)v.findViewById(R.id.text_money);
			//输入百分比的值
			EditText text =(EditText)v.findViewById(R.id.edit_product_money);
			Button button=(Button)v.findViewById(R.id.btnbottomBuys);
			
			popupMenu = new PopupWindow(v, getApplicationContext()
					.getResources().getDisplayMetrics().widthPixels,
					getApplicationContext().getResources().getDisplayMetrics().heightPixels,
					true);
		}
		// A background drawable is set so that outside touches and Back can dismiss the popup;
		// without one, older Android versions ignore them.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		popupMenu.showAtLocation((View) findViewById(R.id.rela_tops),Gravity.BOTTOM, 0, 0);
		popupMenu.showAsDropDown(mbtnbuyBottom);
	}

	
}
