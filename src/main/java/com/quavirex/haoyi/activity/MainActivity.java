/*
 * Home screen: it binds its views, shows a blocking progress dialog and starts a background
 * request for the home data. The reply comes back through mHandler on the main thread, which
 * parses it with Gson, dismisses the dialog and fills the banner pager through Adv. Header and
 * footer pull-to-refresh run the same request. The refresh type rides in Message.what, so the
 * handler stops the matching refresh animation. Clicks open the detail, login or buy, season and
 * year screens, passing rate and number strings as intent extras; the season and year paths also
 * finish this activity.
 */
package com.quavirex.haoyi.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.Advers;
import com.quavirex.haoyi.node.MainhomeNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.PullToRefreshView;
import com.quavirex.haoyi.util.ViewPagerLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 首页
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends RootBaseActivity implements View.OnClickListener, ViewPagerLayout.OnViewPageClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Set to this in onCreate before initDate runs, because the progress dialog, toasts and
     * intents all use it as their context.
     */
    private Context mcontext;
    /** 刷新控件 */
    PullToRefreshView mRefreshView;
    /**
     * Passed as the key to GlobApplication.SetShareBoolean, which sets it to true only after a
     * successful header or initial load.
     */
    public static String SHAREPREFERENCE_NAME = "SHAREPREFERENCE_NAME";
    private SharedPreferences mSharedPreferences;
    /** 四月份 */
    private LinearLayout mapril;
    /** 季度 */
    private LinearLayout mseason;
    /** 一年 */
    private LinearLayout myear;
    /** 账户收益 */
    private LinearLayout mlineabottom;
    /** 资金 */
    private Button mtextbuy;
    /** 年利率 */
    private TextView mtetNumber;
    /** 月涨幅 */
    private TextView mteTrate;
    /** 最近收益率 */
    private TextView mteTrose;
    /** 加入总金额 */
    private TextView mtetHeight;
    /** 剩余金额 */
    private TextView mtetsurplus;
    /** 跳进度条 */
    private ProgressDialog mProgressDialog;
    /** 广告页数 */
    private static int miThinglen = 0;
	/**月  是否过期  0正常 1过期**/
	private String mMonthNumber;
	private SharedPreferences.Editor mEditor;
	/**
	 * These strings are forwarded to MyDetailsActivity under the month_account_* keys when the
	 * bottom account row is clicked.
	 */
	private String mstrNumber;
	private String mstrTrose;
	private String mstrsurplus;
	private String mstrHeight;
	private List<Advers> mAders;
	private String PicUrl;
	private String PIClink;
	/**季度  3个月加息值**/
	private String mQuarter3Number;
	/**季度  6个月加息值**/
	private String mQuarter6Number;
	/**季度  9个月加息值**/
	private String mQuarter9Number;
	/**年  加息值**/
	private String mYearNumber;
	  	
	private String mstrTrate;
	/**
	 * Refresh type codes that double as Message.what values, so they must stay distinct and match
	 * the handler's cases; 0 is used for both the first load and a header pull.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
    final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
    /**
     * Forwarded with the quarter and year keys to both SeasonActivity and YearActivity.
     */
    private String mQuarter3_rate;
	private String mQuarter6_rate;
	private String mQuarter9_rate;
	private String mYearRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
            SetBodyView(R.layout.activity_main, "", false, false);
        // initView and initDate both call findViewById, so they must follow SetBodyView; initDate
        // also needs mcontext for the progress dialog and starts the first load.
        mcontext = this;
        mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
        initView();
        initDate();
        // onNewIntent repeats the same reset-then-select(1) pair, so a reused instance ends in the
        // same state as a new one.
        ResetItems();
        SelectItem(1);
    }

    /** 初始化界面 */
    private void initView() {
    	
        mapril = (LinearLayout) findViewById(R.id.april);
        mseason = (LinearLayout) findViewById(R.id.season);       
        myear = (LinearLayout) findViewById(R.id.year);
        mapril.setOnClickListener(this);
        mseason.setOnClickListener(this);
        myear.setOnClickListener(this);
        TextView ms = (TextView) findViewById(R.id.text_april);
        // Only the April label gets the highlight colour at startup; the season and year labels
        // keep their layout colour.
        ms.setTextColor(Color.parseColor("#FF6801"));
        mlineabottom = (LinearLayout) findViewById(R.id.linear_bottom);
        mlineabottom.setOnClickListener(this);
        mtextbuy = (Button) findViewById(R.id.text_buy);
        mtextbuy.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance only redoes the item selection here; the home data is not fetched
        // again.
        ResetItems();
        SelectItem(1);
    }

    /** 初始化数据 */
    private void initDate() {
        mRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);
        mtetNumber = (TextView) findViewById(R.id.text_number);
        mteTrate = (TextView) findViewById(R.id.tet_view_trate);
        mteTrose = (TextView) findViewById(R.id.tet_rose);
        mtetHeight = (TextView) findViewById(R.id.tet_Height);
        mtetsurplus = (TextView) findViewById(R.id.tet_surplus);
        // Every branch of both handler cases dismisses this dialog, whether the reply is null,
        // empty, unparsable, an error code or a success.
        mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
        // The first load uses the header type, so the handler completes the header refresh and
        // sets the shared flag just as a header pull would.
        MainHonmepage(NEWSMY_NEWSMYPAGE_HEADREFRESH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //月账户详情
        case R.id.linear_bottom:
            // MyDetailsActivity reads these extras back under the same five keys.
            Intent intenta = new Intent(mcontext, MyDetailsActivity.class);
            intenta.putExtra("month_account_rate", mstrNumber);
            intenta.putExtra("month_account_monthAddRate", mstrTrose);
            intenta.putExtra("month_account_surplusAmount", mstrsurplus);         
            intenta.putExtra("month_account_number", mMonthNumber);
            intenta.putExtra("month_account_maxrate", mstrHeight);
            startActivity(intenta);
            break;
        case R.id.text_buy:
        	// The user counts as logged out only when both values are missing or empty; a
        	// non-empty invite code or account alone is enough to reach BuyActivity.
        	String Mem_invite_code = mSharedPreferences.getString("mem_invite_code", "");
			String Mem_account = mSharedPreferences.getString("mem_account", "");
            if ("".equals(Mem_invite_code) && "".equals(Mem_account)) {
    			Intent intent = new Intent(mcontext, LoginActivity.class);
    			startActivity(intent);
    		}else{
            // BuyActivity receives the month-account label, account type "1" and month "0".
            String mstrText_yuezh = "月账户";// 购买账户
            String mstrAccountType = "1";// 账户类型
            String mstrMonth ="0";//期限
            Intent intent1 = new Intent(mcontext, BuyActivity.class);
            intent1.putExtra("Text_yuezh", mstrText_yuezh);
            intent1.putExtra("AccountType", mstrAccountType);
            intent1.putExtra("Month", mstrMonth);
            startActivity(intent1);
    		}
            break;
        case R.id.season:
        	 // The season screen gets all eight rate and number values, the year ones included,
        	 // and this activity then finishes, so it leaves the back stack.
        	 Intent intent4 = new Intent(mcontext, SeasonActivity.class);
        	 intent4.putExtra("quarter_Month3_account_rate", mQuarter3_rate);
        	 intent4.putExtra("quarter_Month6_account_rate", mQuarter6_rate);
        	 intent4.putExtra("quarter_Month9_account_rate", mQuarter9_rate);
        	 
        	 intent4.putExtra("quarter_Month3_account_number", mQuarter3Number);
        	 intent4.putExtra("quarter_Month6_account_number", mQuarter6Number);
        	 intent4.putExtra("quarter_Month9_account_number", mQuarter9Number);
        	 
        	 intent4.putExtra("year_account_rate", mYearRate);
        	 intent4.putExtra("year_account_number", mYearNumber);
             startActivity(intent4);
             finish();
            break;
        case R.id.year:  
        	// YearActivity gets the same eight extras under the same keys as SeasonActivity, and
        	// this activity also finishes afterwards.
        	Intent intent5 = new Intent(mcontext, YearActivity.class);
        	intent5.putExtra("quarter_Month3_account_rate", mQuarter3_rate);
       	 	intent5.putExtra("quarter_Month6_account_rate", mQuarter6_rate);
       	 	intent5.putExtra("quarter_Month9_account_rate", mQuarter9_rate);
            
            intent5.putExtra("quarter_Month3_account_number", mQuarter3Number);
       	 	intent5.putExtra("quarter_Month6_account_number", mQuarter6Number);
       	 	intent5.putExtra("quarter_Month9_account_number", mQuarter9Number);
       	 	
       	 	intent5.putExtra("year_account_rate", mYearRate);
       	 	intent5.putExtra("year_account_number", mYearNumber);
            startActivity(intent5);
            finish();
        	break;
        default:
            break;
        }
    }

    
    
    /**  主页数据刷新*/
    void MainHonmepage(final int iRefreshType) {
        // The worker thread fetches the home reply (banners) and posts it. Its what field carries
        // the refresh type, so the handler knows which refresh to complete.
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = iRefreshType;
                // HonmepageRequest runs on this worker thread; the handler reads a null result as
                // a network error and an empty string as a failed request.
                message.obj = RequestNode.HonmepageRequest();
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created in a field initializer, so it binds to the main thread's looper, and handleMessage
     * runs on the same thread that owns the views it updates.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Gson gson;
            MainhomeNode mMainhomeNode;
            String result;
            switch (msg.what) {
            case NEWSMY_NEWSMYPAGE_HEADREFRESH:
            	// The header animation is stopped before any check, so the spinner ends even when
            	// the request fails.
            	mRefreshView.onHeaderRefreshComplete();
                if(msg.obj == null){
                    Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                }
                // An empty-string reply skips parsing and falls to the else branch, which shows
                // the failure toast.
                if (!msg.obj.equals("")) {
                    gson = new Gson();
                    result = msg.obj.toString();
                    try {
                        mMainhomeNode = gson.fromJson(result, MainhomeNode.class);
                    } catch (JsonSyntaxException e) {
                        mMainhomeNode = null;
                    }
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // A reply that is not JSON, or a 200 without data, is a failed request.
                    if (mMainhomeNode == null || mMainhomeNode.getCode() == 200 && mMainhomeNode.getData() == null) {
                        Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                    } else if (mMainhomeNode.getCode() == 200) { // 成功                    
                        // Only the header case sets this flag; the footer case handles a success
                        // the same way but never sets it.
                        GlobApplication.SetShareBoolean(mcontext, SHAREPREFERENCE_NAME, true);
                        // A 200 reply with data must carry a banner list. If it is missing,
                        // this call throws. The count is kept in a static field, so it is shared
                        // across instances.
                        Adv(mMainhomeNode.getData().getLink_banners());
                        // For example, three banners give miThinglen 3; zero banners leave the
                        // pager empty, so a fixed placeholder drawable is set as its background.
                        miThinglen = mMainhomeNode.getData().getLink_banners().size();
                        if (miThinglen == 0) {
                            // This is the same ViewPagerLayout that Adv fills.
                            View advPage = findViewById(R.id.chanp_advpage);
                            advPage.setBackgroundResource(R.drawable.advertisement);
                        }
                        mEditor = mSharedPreferences.edit();
                        
                    } else {
                        // Any non-200 code shows the server's own message text as a toast.
                        Toast.makeText(mcontext, mMainhomeNode.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                }
            	break;
            case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
            	// Apart from stopping the footer animation and not setting the shared flag, this
            	// case follows the header case step by step.
            	mRefreshView.onFooterRefreshComplete();
                if(msg.obj == null){
                    Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                }
                if (!msg.obj.equals("")) {
                    gson = new Gson();
                    result = msg.obj.toString();
                    try {
                        mMainhomeNode = gson.fromJson(result, MainhomeNode.class);
                    } catch (JsonSyntaxException e) {
                        mMainhomeNode = null;
                    }
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // A reply that is not JSON, or a 200 without data, is a failed request.
                    if (mMainhomeNode == null || mMainhomeNode.getCode() == 200 && mMainhomeNode.getData() == null) {
                        Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                    } else if (mMainhomeNode.getCode() == 200) { // 成功
                    	Adv(mMainhomeNode.getData().getLink_banners());
                    	miThinglen = mMainhomeNode.getData().getLink_banners().size();
                        if (miThinglen == 0) {
                            View advPage = findViewById(R.id.chanp_advpage);
                            advPage.setBackgroundResource(R.drawable.advertisement);
                        }
                        mEditor = mSharedPreferences.edit();
                        
                    } else {
                        Toast.makeText(mcontext, mMainhomeNode.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
                }
            	break;
            default:
               break;
            }
        }
    };
    
  //广告
    public void Adv(List<Advers> AdvList) {
		// Builds one pager item per banner. Tag holds the banner's link URL, which OnViewPageClick
		// later opens, and strImgSrc holds its picture path.
		ViewPagerLayout viewPager = (ViewPagerLayout) findViewById(R.id.chanp_advpage);
		try {
			viewPager.SetDotInfo(R.drawable.normal, R.drawable.focused);
			List<ViewPagerLayout.ViewPagerItem> pagerItemList = new LinkedList<ViewPagerLayout.ViewPagerItem>();

			for (int i = 0; i < AdvList.size(); i++) {
				// A throwaway ViewPagerLayout is created only to act as the outer instance for the
				// inner ViewPagerItem class.
				ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this).new ViewPagerItem();
				item.Tag = AdvList.get(i).getLink_url();

				item.strImgSrc = AdvList.get(i).getLink_pic_path();

				pagerItemList.add(item);
			}
			viewPager.AddItem(pagerItemList);
			viewPager.SetAutoChange(3000);
			viewPager.SetOnViewPageClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull reuses the initial-load type, so it also sets the shared flag on success.
		MainHonmepage(NEWSMY_NEWSMYPAGE_HEADREFRESH);
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull fetches the same home data as a header pull; only the completion call and
		// the shared flag differ.
		MainHonmepage(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
		
	}
	

	@Override
	public void OnViewPageClick(Object tag, String title, String Ioslog) {
		 // The tag is the link URL that Adv stored, cast back to String and opened with the
		 // standard view action; the title and Ioslog values are ignored.
		 Intent browserIntent = new Intent("android.intent.action.VIEW",
	                Uri.parse((String)tag));
	        startActivity(browserIntent);
		
	}

}
