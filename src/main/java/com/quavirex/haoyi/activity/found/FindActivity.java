/*
 * Discover tab screen that fetches a banner list and a link list once, on a background thread, and
 * opens a chosen link in FoundProbleomActivity. initView attaches MyAdapter to the list view and
 * starts FindpageAction. The worker posts the raw reply to mHandler, which fills the banner pager
 * through Adv and refills mFindItems, the list the adapter reads. Banner taps and row taps both go
 * through OnViewPageClick with a title and login flag. That method either sends a logged-out user
 * to LoginActivity or passes the final URL on.
 */
package com.quavirex.haoyi.activity.found;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.LoginActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.base.RootBaseActivity;
import com.quavirex.haoyi.node.FindAdvItem;
import com.quavirex.haoyi.node.FindItem;
import com.quavirex.haoyi.node.FindpageNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.FindItemUtil;
import com.quavirex.haoyi.util.ViewPagerLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Discover tab (tab 2 of RootBaseActivity): the banners and link items of
 * getBannerAndFindItem.do; each opens its page in FoundProbleomActivity.
 */
public class FindActivity extends RootBaseActivity implements ViewPagerLayout.OnViewPageClickListener,
		AdapterView.OnItemClickListener {

	private Context mcontext;
	private SharedPreferences mSharedPreferences;
	private ProgressDialog mProgressDialog;
	private ListView mListView;
	private MyAdapter adapter;
	/**
	 * Shared by mHandler and MyAdapter. It is cleared and refilled in place and never replaced, so
	 * the adapter always reads the current items.
	 */
	private List<FindItem> mFindItems = new ArrayList<FindItem>();

	/**
	 * Runs on the main thread and dismisses the dialog first. A null reply toasts a network error,
	 * and an empty one toasts a request failure. A parsed FindpageNode with code 200 updates the
	 * banners and the list.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (msg.obj == null) {
				Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
			} else if (!msg.obj.equals("")) {
				Gson gson = new Gson();
				FindpageNode mFindpageNode = gson.fromJson(msg.obj.toString(), FindpageNode.class);
				if (mFindpageNode.getCode() == 200) {
					// With no banners, the pager gets only a fixed background image instead of
					// pages.
					if (mFindpageNode.getData().getLink_banners().size() == 0) {
						findViewById(R.id.chanp_advpageff).setBackgroundResource(R.drawable.advertisement);
					} else {
						Adv(mFindpageNode.getData().getLink_banners());
					}
					mFindItems.clear();
					mFindItems.addAll(mFindpageNode.getData().getLink_finds());
					// notifyDataSetChanged makes the list view ask the adapter again for its count
					// and rows.
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mcontext, mFindpageNode.getMessage(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_find, "", false, false);
		mcontext = this;
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		UserInfoManager.getInstance().mstrSkipIDSY = "1";
		UserInfoManager.getInstance().mstrSkipIDCP = "1";
		UserInfoManager.getInstance().mstrSkipIDMD = "1";
		UserInfoManager.getInstance().mstrSkipIDwMD = "1";
		UserInfoManager.getInstance().mstrSkipIDFX = "4";
		initView();
		ResetItems();
		// onNewIntent repeats these two calls in the same order but does not call initView, so
		// returning here with a new intent selects tab 2 again without reloading data.
		SelectItem(2);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		SelectItem(2);
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.list);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		// The dialog is shown before the request starts, and mHandler dismisses it on every reply
		// path.
		mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
		FindpageAction();
	}

	private void FindpageAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strRet = RequestNode.FindpageRequest();
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	protected void Adv(List<FindAdvItem> AdvList) {
		ViewPagerLayout viewPager = (ViewPagerLayout) findViewById(R.id.chanp_advpageff);
		viewPager.SetDotInfo(R.drawable.normal, R.drawable.focused);
		List<ViewPagerLayout.ViewPagerItem> list = new LinkedList<ViewPagerLayout.ViewPagerItem>();
		for (int i = 0; i < AdvList.size(); i++) {
			// ViewPagerItem is an inner class, so each item is created through a new
			// ViewPagerLayout instance. The pager on screen is viewPager, not that instance.
			ViewPagerLayout.ViewPagerItem item = (new ViewPagerLayout(this)).new ViewPagerItem();
			// Tag carries the link URL, which the pager hands back as tag in OnViewPageClick.
			item.Tag = AdvList.get(i).getLink_url();
			item.strImgSrc = AdvList.get(i).getLink_pic_path();
			item.strTitle = AdvList.get(i).getLink_title();
			item.strIslog = AdvList.get(i).getIoslog();
			list.add(item);
		}
		viewPager.AddItem(list);
		viewPager.SetAutoChange(2000);
		viewPager.SetOnViewPageClickListener(this);
	}

	/**
	 * A link marked Ioslog "1" needs a logged-in member and gets the account and token appended.
	 */
	@Override
	public void OnViewPageClick(Object tag, String mstrTitle, String mstrIoslog) {
		if ("1".equals(mstrIoslog)) {
			String Mem_TOKEN = mSharedPreferences.getString("token", "");
			String Mem_account = mSharedPreferences.getString("mem_account", "");
			// The login page opens only when both token and account are empty. If either one is
			// stored, the link opens with both appended.
			if ("".equals(Mem_TOKEN) && "".equals(Mem_account)) {
				UserInfoManager.getInstance().mstrMyID = "2";
				startActivity(new Intent(mcontext, LoginActivity.class));
			} else {
				// For tag X, account A and token T, the URL becomes
				// X?mem_account=A&mem_token=T&app_sign=1.
				OnViewPageClick(tag + "?mem_account=" + Mem_account + "&mem_token=" + Mem_TOKEN + "&app_sign=1", mstrTitle);
			}
		} else {
			// A link not marked 1, including one with a null flag, opens unchanged.
			OnViewPageClick(tag.toString(), mstrTitle);
		}
	}

	/**
	 * Last step for both banners and rows: the URL and title go to FoundProbleomActivity as the
	 * LoadUrl and Title extras.
	 */
	public void OnViewPageClick(String url, String Title) {
		Intent intent = new Intent(mcontext, FoundProbleomActivity.class);
		intent.putExtra("LoadUrl", url);
		intent.putExtra("Title", Title);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mFindItems directly, and the row goes through the same login check
		// as a banner.
		FindItem item = mFindItems.get(position);
		OnViewPageClick(item.getLink_url(), item.getLink_title(), item.getIoslog());
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mFindItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mFindItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows reuse convertView. The FindItemUtil kept in its tag holds the image and title
			// views, so findViewById runs only when a row is first inflated.
			FindItemUtil holder;
			if (convertView == null) {
				holder = new FindItemUtil();
				convertView = LayoutInflater.from(mcontext).inflate(R.layout.actions_item, null);
				holder.setImgView((ImageView) convertView.findViewById(R.id.iv));
				holder.setTitle((TextView) convertView.findViewById(R.id.tv));
				convertView.setTag(holder);
			} else {
				holder = (FindItemUtil) convertView.getTag();
			}
			holder.getTitle().setText(mFindItems.get(position).getLink_title());
			// The title and picture URL are set on every bind, so a recycled row is always given
			// the current item's values.
			UrlImageViewHelper.setUrlDrawable(holder.getImgView(), mFindItems.get(position).getLink_pic_path());
			return convertView;
		}
	}
}
