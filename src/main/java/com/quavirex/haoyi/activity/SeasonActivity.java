/*
 * Runs the quarterly account screen: three selectable terms (3, 6, 9) whose rates and numbers
 * arrive as intent extras, a banner pager loaded from the server, and tabs that switch to
 * MainActivity or YearActivity. onCreate wires the views, reads the extras, selects the 3-month
 * term and starts a background fetch. The worker thread posts the raw reply to mHandler, which
 * parses it with Gson on the main thread and fills the pager through Adv. Term clicks update
 * mNumbr and mstrText_yuezh, and the detail row and buy button later read these to build their
 * intents. Pulling either edge of the refresh view repeats the same fetch.
 */
package com.quavirex.haoyi.activity;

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
import android.view.View.OnClickListener;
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
import com.quavirex.haoyi.pay.PullToRefreshView.OnFooterRefreshListener;
import com.quavirex.haoyi.pay.PullToRefreshView.OnHeaderRefreshListener;
import com.quavirex.haoyi.util.ViewPagerLayout;
import com.quavirex.haoyi.util.ViewPagerLayout.OnViewPageClickListener;

import java.util.LinkedList;
import java.util.List;

public class SeasonActivity extends RootBaseActivity implements
		OnClickListener, OnViewPageClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener {
	/**
	 * These are the Message.what codes for a fetch. The handler uses them only to decide which
	 * refresh-view edge to complete, and it processes the reply the same way for both.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;
	private LinearLayout mapril;
	private LinearLayout mseason;
	private LinearLayout myear;
	private LinearLayout mLinearthree;
	private LinearLayout mLinearsix;
	private LinearLayout mLinearninth;
	private LinearLayout mlinearbottomseason;
	private String mQuarter3_rate;
	private String mQuarter6_rate;
	private String mQuarter9_rate;
	private TextView mthree;
	private TextView msix;
	private TextView mninth;
	private TextView mthree01;
	private TextView msix01;
	private TextView mninth01;
	private TextView mtetnumberseason;
	private TextView mseasonthree;
	private TextView mseasonsix;
	private TextView mseasonninth;
	/**
	 * Because this is static, the banner count is shared by every instance of this activity and
	 * survives each one. It is written only after a successful fetch and is then tested for zero.
	 */
	private static int miThinglen = 0;
	PullToRefreshView mRefreshView;
	/**
	 * Holds the selected term (3, 6 or 9), always set together with mstrText_yuezh. The ==
	 * comparisons in onClick unbox it against int literals.
	 */
	private Integer mNumbr;
	private TextView text_seasonmiddlesix;
	private Context mcontext;
	private ProgressDialog mProgressDialog;
	private String PIClink;
	private String PicUrl;
	/**
	 * The label for the selected term, passed to BuyActivity as "Text_yuezh".
	 */
	private String mstrText_yuezh = "";
	private List<Advers> mAders;
	private String mYearRate;
	private String mYearNumber;
	private String mQuarter3Number;
	private String mQuarter6Number;
	private String mQuarter9Number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_season, "", false, false);
		mcontext = this;
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		initView();
		// initDate reads the extras, selects the 3-month term, shows the progress dialog and
		// starts the first fetch.
		initDate();
		ResetItems();
		SelectItem(0);

	}

	private void initView() {
		this.mapril = (LinearLayout) findViewById(R.id.april);

		this.mseason = (LinearLayout) findViewById(R.id.season);
		this.myear = (LinearLayout) findViewById(R.id.year);
		this.mapril.setOnClickListener(this);
		this.mseason.setOnClickListener(this);
		this.myear.setOnClickListener(this);

		TextView text_season = (TextView) findViewById(R.id.text_season);
		// The quarter tab gets the orange used for every selected item; unselected items are set
		// to #000000.
		text_season.setTextColor(Color.parseColor("#FF6801"));
		this.mLinearthree = (LinearLayout) findViewById(R.id.linear_season);
		this.mLinearthree.setOnClickListener(this);
		this.mLinearsix = (LinearLayout) findViewById(R.id.linear_season_six);
		this.mLinearninth = (LinearLayout) findViewById(R.id.linear_season_ninth);
		this.mLinearsix.setOnClickListener(this);
		this.mLinearninth.setOnClickListener(this);
		this.mseasonthree = (TextView) findViewById(R.id.season_three_view);
		this.mseasonsix = (TextView) findViewById(R.id.season_six_view);
		this.mseasonninth = (TextView) findViewById(R.id.season_ninth_view);

		this.mthree = (TextView) findViewById(R.id.text_season_three);
		this.mthree.setOnClickListener(this);
		// The 3-month label starts highlighted, which matches mNumbr = 3 set in initDate.
		this.mthree.setTextColor(Color.parseColor("#FF6801"));
		this.msix = (TextView) findViewById(R.id.text_season_six);
		this.msix.setOnClickListener(this);
		this.mninth = (TextView) findViewById(R.id.text_season_ninth);
		this.mninth.setOnClickListener(this);
		this.mlinearbottomseason = (LinearLayout) findViewById(R.id.linear_bottom__season);
		this.mlinearbottomseason.setOnClickListener(this);
		Button mtextbuy = (Button) findViewById(R.id.button_season_buy);
		mtextbuy.setOnClickListener(this);
		this.text_seasonmiddlesix = (TextView) findViewById(R.id.text_seasonmiddlesix);
	}

	private void initDate() {
		this.mRefreshView = ((PullToRefreshView) findViewById(R.id.main_pull_refresh_view));
		this.mRefreshView.setOnHeaderRefreshListener(this);
		this.mRefreshView.setOnFooterRefreshListener(this);

		this.mthree01 = (TextView) findViewById(R.id.text_season_three01);
		this.msix01 = (TextView) findViewById(R.id.text_season_six01);
		this.mninth01 = (TextView) findViewById(R.id.text_season_ninth01);
		this.mthree01.setTextColor(Color.parseColor("#FF6801"));
		this.mtetnumberseason = (TextView) findViewById(R.id.text_number_season);
		// Every rate and number is kept so it can be forwarded to SMyDetailsActivity and
		// YearActivity. A missing extra stays null and is forwarded as null.
		this.mQuarter3_rate = getIntent().getStringExtra(
				"quarter_Month3_account_rate");
		this.mQuarter6_rate = getIntent().getStringExtra(
				"quarter_Month6_account_rate");
		this.mQuarter9_rate = getIntent().getStringExtra(
				"quarter_Month9_account_rate");
		this.mQuarter3Number = getIntent()
				.getStringExtra("quarter_Month3_account_number");
		this.mQuarter6Number = getIntent()
				.getStringExtra("quarter_Month6_account_number");
		this.mQuarter9Number = getIntent()
				.getStringExtra("quarter_Month9_account_number");
		this.mYearRate = getIntent().getStringExtra(
				"year_account_rate");
		this.mYearNumber = getIntent().getStringExtra(
				"year_account_number");
		// mtetnumberseason shows the selected term's rate, not its number. The 3-month rate is
		// shown first.
		this.mtetnumberseason.setText(mQuarter3_rate);
		this.text_seasonmiddlesix.setText("3");
		mNumbr = 3;
		mstrText_yuezh = "3个月季账户";

		// The dialog is dismissed only inside mHandler, so it stays up until a message arrives.
		mProgressDialog = ProgressDialog.show(mcontext, null, "加载中，请稍等......");
		// The first load uses the header code, so the handler calls onHeaderRefreshComplete even
		// though the user did not pull.
		MainHonmepage(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the inherited selection is reset here. The extras are not reread from the new
		// intent, so the rates and numbers from the first launch stay on screen.
		ResetItems();
		SelectItem(0);
	}

	/**
	 * The worker thread fetches the home reply (banners) and posts it, with the refresh type in
	 * what. All handling happens in mHandler.
	 */
	void MainHonmepage(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request result goes into obj unchanged. The handler treats null as a network
				// error and an empty string as a failed request.
				Message message = new Message();
				message.what = iRefreshType;
				message.obj = RequestNode.HonmepageRequest();
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * This handler is created on the main thread, so it runs there and may touch views. Both cases
	 * run the same steps and differ only in which refresh edge they complete.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSMY_NEWSMYPAGE_HEADREFRESH:
				// The indicator is completed before the reply is checked, so it stops on every
				// outcome, including errors.
				mRefreshView.onHeaderRefreshComplete();
				if (msg.obj == null) {
					Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				} else {
					if (!msg.obj.equals("")) {
						Gson gson = new Gson();
						String result = msg.obj.toString();
						MainhomeNode mMainhomeNode;
						try {
							mMainhomeNode = gson.fromJson(result,
									MainhomeNode.class);
						} catch (JsonSyntaxException e) {
							mMainhomeNode = null;
						}
						// Later refreshes create no new dialog, so this dismisses the one from
						// initDate again, which has no effect once it is gone.
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						// Only code 200 with data fills the banners; a reply that is not JSON or
						// lacks data is a failed request. Any other code shows the server's
						// message instead.
						if (mMainhomeNode == null || mMainhomeNode.getCode() == 200
								&& mMainhomeNode.getData() == null) {
							Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
						} else if (mMainhomeNode.getCode() == 200) {

							// Adv and the next line both call size() on the banner list, so a
							// code-200 reply must include that list.
							Adv(mMainhomeNode.getData().getLink_banners());
							miThinglen = mMainhomeNode.getData()
									.getLink_banners().size();
							// When there are no banners, the pager area shows a fixed placeholder
							// background instead.
							if (miThinglen == 0) {
								findViewById(R.id.chanpj_advpage)
										.setBackgroundResource(
												R.drawable.advertisement);
							}
						} else {
							Toast.makeText(mcontext,
									mMainhomeNode.getMessage(), Toast.LENGTH_LONG).show();
						}

					} else {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
					}
				}
				break;
			case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
				// This case handles the reply the same way as the header case; only the footer
				// indicator is completed here.
				mRefreshView.onFooterRefreshComplete();
				if (msg.obj == null) {
					Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				} else {
					if (!msg.obj.equals("")) {
						Gson gson = new Gson();
						String result = msg.obj.toString();
						MainhomeNode mMainhomeNode;
						try {
							mMainhomeNode = gson.fromJson(result,
									MainhomeNode.class);
						} catch (JsonSyntaxException e) {
							mMainhomeNode = null;
						}
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						if (mMainhomeNode == null || mMainhomeNode.getCode() == 200
								&& mMainhomeNode.getData() == null) {
							Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
						} else if (mMainhomeNode.getCode() == 200) {

							Adv(mMainhomeNode.getData().getLink_banners());
							miThinglen = mMainhomeNode.getData()
									.getLink_banners().size();
							if (miThinglen == 0) {
								findViewById(R.id.chanpj_advpage)
										.setBackgroundResource(
												R.drawable.advertisement);
							}

						} else {
							Toast.makeText(mcontext,
									mMainhomeNode.getMessage(), Toast.LENGTH_LONG).show();
						}

					} else {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}
	};
	/**
	 * Assigned in onCreate before any click can occur, and read only by the buy button.
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * Dispatches on the clicked view's id. Term clicks change only the highlight, the displayed
	 * rate and the mNumbr/mstrText_yuezh pair; the detail row and buy button read that pair later.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_bottom__season:
			// Forwards only the selected term's rate and number, plus "Numbr" as a string, using
			// the keys SMyDetailsActivity reads for that term. For example, after the 6-month row
			// is tapped, mNumbr is 6 and the intent carries the Month6 extras with Numbr "6".
			if (mNumbr == 3) {
				Intent intent = new Intent(mcontext, SMyDetailsActivity.class);
				intent.putExtra("quarter_Month3_account_rate",
						this.mQuarter3_rate);
				intent.putExtra("quarter_Month3_account_number",
						this.mQuarter3Number);
				intent.putExtra("Numbr", "3");
				startActivity(intent);
			} else if (mNumbr == 6) {
				Intent intent = new Intent(mcontext, SMyDetailsActivity.class);
				intent.putExtra("quarter_Month6_account_rate",
						this.mQuarter6_rate);
				intent.putExtra("quarter_Month6_account_number",
						this.mQuarter6Number);
				intent.putExtra("Numbr", "6");
				startActivity(intent);
			} else if (mNumbr == 9) {
				Intent intent = new Intent(mcontext, SMyDetailsActivity.class);
				intent.putExtra("quarter_Month9_account_rate",
						this.mQuarter9_rate);
				intent.putExtra("quarter_Month9_account_number",
						this.mQuarter9Number);
				intent.putExtra("Numbr", "9");
				startActivity(intent);
			}
			break;
		// Each term case recolors all six labels, highlighting its own pair and setting the other
		// four to black, so only one term ever looks selected.
		case R.id.linear_season:
			this.mthree.setTextColor(Color.parseColor("#FF6801"));
			this.mthree01.setTextColor(Color.parseColor("#FF6801"));
			this.msix.setTextColor(Color.parseColor("#000000"));
			this.msix01.setTextColor(Color.parseColor("#000000"));
			this.mninth.setTextColor(Color.parseColor("#000000"));
			this.mninth01.setTextColor(Color.parseColor("#000000"));
			this.mtetnumberseason.setText(mQuarter3_rate);
			this.text_seasonmiddlesix.setText("3");
			mNumbr = 3;
			mstrText_yuezh = "3个月季账户";
			break;
		case R.id.linear_season_six:
			this.mthree.setTextColor(Color.parseColor("#000000"));
			this.msix.setTextColor(Color.parseColor("#FF6801"));
			this.mninth.setTextColor(Color.parseColor("#000000"));
			this.mthree01.setTextColor(Color.parseColor("#000000"));
			this.msix01.setTextColor(Color.parseColor("#FF6801"));
			this.mninth01.setTextColor(Color.parseColor("#000000"));
			this.mtetnumberseason.setText(mQuarter6_rate);
			this.text_seasonmiddlesix.setText("6");
			mNumbr = 6;
			mstrText_yuezh = "6个月季账户";
			break;
		case R.id.linear_season_ninth:
			this.mninth.setTextColor(Color.parseColor("#FF6801"));
			this.mthree.setTextColor(Color.parseColor("#000000"));
			this.msix.setTextColor(Color.parseColor("#000000"));
			this.mthree01.setTextColor(Color.parseColor("#000000"));
			this.msix01.setTextColor(Color.parseColor("#000000"));
			this.mninth01.setTextColor(Color.parseColor("#FF6801"));
			this.mtetnumberseason.setText(mQuarter9_rate);
			this.text_seasonmiddlesix.setText("9");
			mNumbr = 9;
			mstrText_yuezh = "9个月季账户";
			break;
		case R.id.button_season_buy:
			// Same login test as SMyDetailsActivity: the user is sent to LoginActivity only when
			// both stored values are empty.
			String Mem_invite_code = this.mSharedPreferences.getString(
					"mem_invite_code", "");
			String Mem_account = this.mSharedPreferences.getString(
					"mem_account", "");
			if ("".equals(Mem_invite_code) && "".equals(Mem_account)) {
				Intent intent = new Intent(mcontext, LoginActivity.class);
				startActivity(intent);
			} else {

				Intent intent = new Intent(mcontext, BuyActivity.class);
				intent.putExtra("Text_yuezh", mstrText_yuezh);
				// The product's account type, coded as MainActivity's "1" (1 month): 3 months "2", 6 months
				// "3"; no product has 9 months.
				intent.putExtra("AccountType", mNumbr == 3 ? "2" : mNumbr == 6 ? "3" : null);
				startActivity(intent);
			}
			break;
		case R.id.april:
			// MainActivity is started without extras, and this screen finishes, so Back does not
			// return to it.
			Intent intent = new Intent(this.mcontext, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.year:
			// This screen finishes right after starting YearActivity, so the rates and numbers
			// reach it only through these extras.
			Intent intent1 = new Intent(this.mcontext, YearActivity.class);
			intent1.putExtra("quarter_Month3_account_rate", this.mQuarter3_rate);
			intent1.putExtra("quarter_Month6_account_rate", this.mQuarter6_rate);
			intent1.putExtra("quarter_Month9_account_rate", this.mQuarter9_rate);
			intent1.putExtra("quarter_Month3_account_number",
					this.mQuarter3Number);
			intent1.putExtra("quarter_Month6_account_number",
					this.mQuarter6Number);
			intent1.putExtra("quarter_Month9_account_number",
					this.mQuarter9Number);
			intent1.putExtra("year_account_rate", this.mYearRate);
			intent1.putExtra("year_account_number", this.mYearNumber);
			startActivity(intent1);
			finish();
			break;
		}
	}

	/**
	 * Builds one pager item per banner, with the link URL as the tag returned on click and the
	 * picture path as the image source. It then turns on automatic page changing and registers
	 * this activity for clicks. Any exception is caught and printed, so a bad banner list never
	 * propagates into the handler.
	 */
	public void Adv(List<Advers> AdvList) {
		ViewPagerLayout viewPager = (ViewPagerLayout) findViewById(R.id.chanpj_advpage);
		try {
			viewPager.SetDotInfo(R.drawable.normal, R.drawable.focused);
			List<ViewPagerLayout.ViewPagerItem> pagerItemList = new LinkedList();
			for (int i = 0; i < AdvList.size(); i++) {
				// ViewPagerItem is an inner class, so each item is created through a new
				// ViewPagerLayout instance rather than through the pager on screen.
				ViewPagerLayout.ViewPagerItem item = new ViewPagerLayout(this)
						.new ViewPagerItem();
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
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull repeats the same banner fetch; nothing is paged, and only the completion
		// call in the handler differs.
		MainHonmepage(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		MainHonmepage(NEWSMY_NEWSMYPAGE_HEADREFRESH);
	}

	@Override
	public void OnViewPageClick(Object tag, String strTitle, String IOSLogUrl) {
		// The tag is the banner's link URL set in Adv, and the cast relies on every tag being a
		// String. The URL is opened with ACTION_VIEW, so whichever app handles that URL receives
		// it.
		Intent browserIntent = new Intent("android.intent.action.VIEW",
				Uri.parse((String) tag));
		startActivity(browserIntent);
	}
}
