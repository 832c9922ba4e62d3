/*
 * Builds an image carousel: a RelativeLayout holding a CustomViewPager of image pages, with a row
 * of dot indicators overlaid at the bottom. AddItem turns each ViewPagerItem into a URL-loaded
 * ImageView plus a dot, and swiping moves the highlighted dot and the shared miTopIndex.
 * SetAutoChange starts a daemon Timer whose ticks go through a Handler to advance the page in a
 * loop. A tap reports the image's tag with the current page's title and islog to the listener.
 * SetDotInfo must come before AddItem, because dots take their resources when created.
 */
package com.quavirex.haoyi.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ViewPagerLayout extends LinearLayout {
	/**
	 * These defaults are replaced in both constructors.
	 */
	int miRelativeLayoutID=6000;
	int miViewPagerID=miRelativeLayoutID+1;
	int miVmain=miViewPagerID+1;
	
	/**
	 * Input for one page: strImgSrc is the image URL and Tag is returned on click.
	 */
	public class ViewPagerItem {
		public String strImgSrc;
		public Object Tag;
		public String strTitle;
		public String strIslog;
	}
	
	/**
	 * Title and islog of one page, stored at the page's position so a click can look them up by
	 * miTopIndex.
	 */
	public class ViewPagerNode {
		public String mstrTitle;
		public String mstrIslog;

		
		public String getMstrIslog() {
			return mstrIslog;
		}
		public void setMstrIslog(String mstrIslog) {
			this.mstrIslog = mstrIslog;
		}
		public String getMstrTitle() {
			return mstrTitle;
		}
		public void setMstrTitle(String mstrTitle) {
			this.mstrTitle = mstrTitle;
		}

	}
	
	/**
	 * Replaced with a new list by each AddItems, in page order.
	 */
	public List<ViewPagerNode> mViewPagerItem;
	
	//点击图片以后回调的接口
	public	interface OnViewPageClickListener {
		void OnViewPageClick(Object Tag,String strTile,String strIslog);
	}
	OnViewPageClickListener mOnViewPageClickListener;
	
	
	public ViewPagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The ids are consecutive and taken from the clock, e.g. 1234567890 ms gives 567890, then
		// 567891 for the pager and 567892 for the dot row.
		miRelativeLayoutID=(int) (System.currentTimeMillis()%1000000);
		miViewPagerID=miRelativeLayoutID+1;
		miVmain=miViewPagerID+1;
		InitItem();		
	}
	
	public ViewPagerLayout(Context context) {
		super(context);
		miRelativeLayoutID=(int) (System.currentTimeMillis()%1000000);
		miViewPagerID=miRelativeLayoutID+1;
		miVmain=miViewPagerID+1;
		InitItem();
	}
	
	//初始化内部控件
	void InitItem(){
		RelativeLayout rvMain=new RelativeLayout(this.getContext());
		rvMain.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		rvMain.setId(miRelativeLayoutID);
		this.addView(rvMain);
		int iMSWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int iMSHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		this.measure(iMSWidthSpec, iMSHeightSpec);

		// The pager is added before the dot row, so the row is laid out over the pager's bottom
		// edge.
		CustomViewPager mViewPager = new CustomViewPager(this.getContext());
		mViewPager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mViewPager.setId(miViewPagerID);
		rvMain.addView(mViewPager);
		LinearLayout lvMain=new LinearLayout(this.getContext());
		lvMain.setId(miVmain);
		// The dot row is 50 px high and anchored to the bottom, and its dots are centred in the
		// space right of a 520 px left margin.
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 50);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.leftMargin=520;
		lvMain.setGravity(Gravity.CENTER);
		lvMain.setHorizontalGravity(Gravity.CENTER);
		lvMain.setLayoutParams(rlp);
		rvMain.addView(lvMain);
	}

	//取得页面点击事件
	public void SetOnViewPageClickListener(OnViewPageClickListener Listener) {
		// Read at click time, so it may be set before or after items are added.
		mOnViewPageClickListener=Listener;
	}

		
	//添加可点页
	public void AddItem(List<ViewPagerItem> ViewPagerList) {		
		((CustomViewPager) findViewById(miViewPagerID)).AddItems(ViewPagerList);
	}
	//设置当前页
	public void SetCurrentItem(int iCurrentItem){
		((CustomViewPager) findViewById(miViewPagerID)).setCurrentItem(iCurrentItem);
		
	}
	//设置下面标志
	public void SetDotInfo(int iNormalResID,int iFocusResID){
		((CustomViewPager) findViewById(miViewPagerID)).SetDotInfo(iNormalResID,iFocusResID);
	}
	
	//设置轮播时间
	public void  SetAutoChange(int iMilliSec){
		((CustomViewPager) findViewById(miViewPagerID)).SetAutoChange(iMilliSec);
	}
	
	/**
	 * mParent is set only by the one-argument constructor, which InitItem uses; with the
	 * two-argument one it stays null.
	 */
	public class CustomViewPager extends ViewPager implements View.OnClickListener {
		public CustomViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		


	  	
		//可点击内容列表
		List<ViewPagerItem> mViewPagerList = new LinkedList<ViewPagerItem>();
		/**
		 * mViewPageViewList and mDotViewList are parallel: index i is page i and its dot.
		 */
		List<ImageView> mViewPageViewList = new LinkedList<ImageView>();
		List<ImageView> mDotViewList = new LinkedList<ImageView>();
	    LinearLayout mDotViewPage;
	    
	    TimerTask mTask;
	    Timer mTimer;
	    /**
	     * Kept so onAttachedToWindow can restart the timer; 0 means auto-change was never set.
	     */
	    int miAutoMilliSec;

	    int miNormalRes;
	    int miSelectedRes;
	    Context mParent;



	    public CustomViewPager(Context context) {
	        super(context);
	        mParent=context;
		}

	    //开启时间控制
	    public void SetAutoChange(int iMilliSec){
	    	miAutoMilliSec=iMilliSec;
	    	// Any earlier timer and task are cancelled first, so only one timer ever drives the
	    	// pager.
	    	if(null!=mTimer) {
	    		mTimer.cancel();
	    		mTimer=null;
	    	}
	    	if(null!=mTask){
	    		mTask.cancel();
	    		mTask=null;
	    	}
		    	// The task runs on the timer thread, so it only posts an empty message and the
		    	// page change happens on the Handler's thread.
		    	mTask = new TimerTask() {
				@Override
				public void run() {
					
					Message message = new Message();
					mHandler.sendMessage(message);
				}
			};
			// A daemon timer does not keep the process alive.
			mTimer = new Timer(true);
			// The delay is 0, so the first tick fires at once and moves page 0 to page 1.
			// iMilliSec must be positive, or Timer.schedule throws.
			mTimer.schedule(mTask, 0, iMilliSec);

		}

	    // The timer stops while the carousel is off the window (its screen closed or the view
	    // removed), so its thread keeps neither alive, and starts again when it is put back.
	    @Override
	    protected void onAttachedToWindow() {
	    	super.onAttachedToWindow();
	    	// Restarts only when auto-change was configured and no timer is running.
	    	if(0<miAutoMilliSec&&null==mTimer) {
	    		SetAutoChange(miAutoMilliSec);
	    	}
	    }

	    @Override
	    protected void onDetachedFromWindow() {
	    	if(null!=mTimer) {
	    		mTimer.cancel();
	    		mTimer=null;
	    	}
	    	super.onDetachedFromWindow();
	    }
	  
	    //取得小圆点的图片
	    public void SetDotInfo(int iNormalResID,int iFocusResID){ 
	    	// Only dots created later and later page changes use these resources.
	    	miNormalRes=iNormalResID;
	    	miSelectedRes=iFocusResID;
	    	
	    }


		//添加图片页
	    public void AddItems(List<ViewPagerItem> ViewPagerList) {
	    	mViewPagerItem=new ArrayList<ViewPagerNode>();
	    	mViewPagerItem.clear();
	    	mViewPagerList.clear();
	    	mViewPagerList.addAll(ViewPagerList);
			mViewPageViewList.clear();    	
	    	// Starts again from the first page, matching the highlighted first dot.
	    	miTopIndex=0;

	    	if(null!=mDotViewPage){
				mDotViewPage.removeAllViews();
				mDotViewList.clear();
	    	}else{
	    		 // On the first call the dot row is found through the Activity, so mParent must be
	    		 // an Activity; later calls reuse the row and empty it.
	    		 mDotViewPage = (LinearLayout) ((Activity) mParent).findViewById(miVmain);
	    	}
	    	
	    	//增加图片页和小圆点
	    	for (int i = 0; i < ViewPagerList.size(); i++) {
	    		ImageView ImageViewItem = new ImageView(mParent);
	    		ImageViewItem.setScaleType(ImageView.ScaleType.FIT_XY);
	    		UrlImageViewHelper.setUrlDrawable(ImageViewItem, ViewPagerList.get(i).strImgSrc);
	    		// The tag is what onClick passes back as Tag.
	    		ImageViewItem.setTag(ViewPagerList.get(i).Tag);
	    		ImageViewItem.setOnClickListener(this);
	    		mViewPageViewList.add(ImageViewItem);
	    		
	    		ViewPagerNode mViewPagerNode=new ViewPagerNode();
	    		mViewPagerNode.setMstrTitle(ViewPagerList.get(i).strTitle);
	    		mViewPagerNode.setMstrIslog(ViewPagerList.get(i).strIslog);
	    		mViewPagerItem.add(mViewPagerNode);
	    		
	    		ImageView dianImageView = new ImageView(mParent);
	    	  dianImageView.setBackgroundResource(miNormalRes);
	    	   // Each dot is 20x20 px with a 5 px gap on its left.
	    	   LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(20, 20);
	    	   params.leftMargin=5;
	    	   dianImageView.setLayoutParams(params );
	    	   mDotViewPage.addView(dianImageView);
	    	   mDotViewList.add(dianImageView);    		
	    	}
	    	// With zero or one page the dots are hidden; otherwise the first dot is highlighted to
	    	// match page 0.
	    	if (ViewPagerList.size() <= 1)
				mDotViewPage.setVisibility(GONE);
			else {
				mDotViewPage.setVisibility(VISIBLE);
				mDotViewList.get(0).setBackgroundResource(miSelectedRes);

			}
					    	
	    	// The adapter is set after the lists are filled, so getCount returns the new page
	    	// count.
	    	setAdapter(new ViewPageAdapter());
			setOnPageChangeListener(new ViewPageChangeListener());
		}

	    
	    //取得小圆点的图片
	    public void SetDot(int iNormalRes,int iSelectedRes){ 
	    	miNormalRes=iNormalRes;
	    	miSelectedRes=iSelectedRes;	    	
	    }
	    
	    //点击内容事件
		@Override
		public void onClick(View v) {
			// Title and islog come from miTopIndex, the current page, and the tag comes from the
			// tapped view.
			if (null != mOnViewPageClickListener)
				mOnViewPageClickListener.OnViewPageClick(v.getTag(),ViewPagerLayout.this.mViewPagerItem.get(miTopIndex).getMstrTitle(),ViewPagerLayout.this.mViewPagerItem.get(miTopIndex).getMstrIslog());
		}

		private class ViewPageAdapter extends PagerAdapter {
			@Override
			public int getCount() {
				return (null == mViewPageViewList) ? 0 : mViewPageViewList
						.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its ImageView, so identity is enough.
				return view == object;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same ImageView is reused for a position: added here and removed in
				// destroyItem.
				container.addView(mViewPageViewList.get(position));
				return mViewPageViewList.get(position);
			}

			@Override
			public Parcelable saveState() {
				return null;
			}
		}

		private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			/**
			 * Starts at 0 to match the dot AddItems highlights; each AddItems creates a new
			 * listener, which resets it.
			 */
			private int oldPosition = 0;

			/**
			 * This method will be invoked when a new page become selected.
			 * position: Position index of the new selected page.
			 */
			@Override
			public void onPageSelected(int position) {

				// The previous dot is reset before the new one is highlighted, so only one dot is
				// lit.
				mDotViewList.get(oldPosition).setBackgroundResource(miNormalRes);
				mDotViewList.get(position).setBackgroundResource(miSelectedRes);
				oldPosition = position;
				// Sharing the index lets the timer continue from a swiped page and lets clicks
				// find the right node.
				ViewPagerLayout.this.miTopIndex=position;
			}

		}

		//使用Handler来更新页面的图片的现实内容
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The size check avoids a modulo by zero; with 3 pages at index 2, (2+1)%3 = 0
				// wraps back to the first page.
				if (0 != mDotViewList.size())
					CustomViewPager.this
							.setCurrentItem(miTopIndex = (miTopIndex + 1) % (mDotViewList.size()));
			}
		};
	}

	/**
	 * Written by page selection and the timer's handler, and read by onClick.
	 */
	int miTopIndex = 0;
}
