/*
 * Shows the rule tab of the product detail screen, with the rule tab button highlighted next to
 * the intro and security tabs. The "Novoice" extra picks the title and the withdrawal rule text.
 * Rule, amount and agreement values come from UserInfoManager's ProductDetails. The other tabs
 * open their activity with the same "Novoice" value and close this one. Buy first checks the
 * stored login, then opens ProductPopupMecode with the rate and day held in UserInfoManager.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.LoginActivity;
import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;

public class ProductRuleActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private SharedPreferences mSharedPreferences;
	private ImageView mImageBack;
	private TextView mtetTitle,
			mtext_sygz, mtext_qtje, mtext_xyfb, text_idviewRule;
	private Button mbtnIntroduces, mbtnSecurity, mbtnbuyBottom, mbtnRule;
	// 判断从哪个页面进入详情页
	private String mstrNovice;
	private RelativeLayout mreald_xyfb;
	/**
	 * Read from the last ProductDetails entry; it stays null when the list is empty, and then the
	 * agreement row does nothing.
	 */
	private String mstrAgreementUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_rule_activity);
		mContext = this;
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		initView();
	}

	private void initView() {
		mstrNovice = getIntent().getStringExtra(
				"Novoice");
		mImageBack = (ImageView) findViewById(R.id.img_topBack);
		mImageBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
		// Default title, replaced below only for "Novoice" values 5, 2, 3 and 4; any other or
		// missing value also keeps the layout's own rule text.
		mtetTitle.setText("产品详情-1个月");
		// 获取控件
		mbtnIntroduces = (Button) findViewById(R.id.btn_introduces);
		mbtnSecurity = (Button) findViewById(R.id.btn_security);
		mbtnRule = (Button) findViewById(R.id.btn_rule);

		mbtnIntroduces.setOnClickListener(this);
		mbtnSecurity.setOnClickListener(this);
		mbtnRule.setOnClickListener(this);

		// The rule tab gets the selected background and highlight color, marking it as the current
		// tab.
		mbtnIntroduces.setBackgroundResource(R.drawable.detail_subbg01);
		mbtnSecurity.setBackgroundResource(R.drawable.detail_subbg02);
		mbtnRule
				.setBackgroundResource(R.drawable.detail_subbg03_selected);
		mbtnIntroduces.setTextColor(Color.parseColor(getString(R.color.title_colors)));
		mbtnSecurity.setTextColor(Color.parseColor(getString(R.color.title_colors)));;
		mbtnRule.setTextColor(Color.parseColor(getString(R.color.coupons_list_bac)));

		mtext_sygz = (TextView) findViewById(R.id.text_sygz);
		mtext_qtje = (TextView) findViewById(R.id.text_qtje);

		mreald_xyfb = (RelativeLayout) findViewById(R.id.reald_xyfb);
		mreald_xyfb.setOnClickListener(this);

		// Each pass overwrites the texts and URL, so the last ProductDetails entry wins.
		for (int i = 0; i < UserInfoManager.getInstance().ProductDetails.size(); i++) {
			mtext_sygz.setText(UserInfoManager.getInstance().ProductDetails
					.get(i).getSygz());
			mtext_qtje.setText(UserInfoManager.getInstance().ProductDetails
					.get(i).getQtje());
			mstrAgreementUrl = UserInfoManager.getInstance().ProductDetails.get(i)
					.getModelAgreement();
		}
		text_idviewRule = (TextView) findViewById(R.id.text_idviewRule);
		// At most one of these checks can match, since each compares against a different constant.
		if ("5".equals(mstrNovice)) {
			text_idviewRule.setText("到期本金和收益可直接提现，提现到账时间最迟T+3工作日（周末及节假日不包含在内）；");
			mtetTitle.setText("产品详情-新手标");
		}
		if ("2".equals(mstrNovice)) {

			text_idviewRule.setText("足月收益可随取，到期本金；"
					+ "提现到账时间最迟T+3工作日（周末及节假日不包含在内）；");
			mtetTitle.setText("产品详情-3个月");
		}
		if ("3".equals(mstrNovice)) {

			text_idviewRule.setText("足月收益可随取，到期本金；"
					+ "提现到账时间最迟T+3工作日（周末及节假日不包含在内）；");
			mtetTitle.setText("产品详情-6个月");
		}
		if ("4".equals(mstrNovice)) {

			text_idviewRule.setText("到期本金和收益可直接提现，提现到账时间最迟T+3工作日（周末及节假日不包含在内）；");
			mtetTitle.setText("产品详情-12个月");
		}
		mbtnbuyBottom = (Button) findViewById(R.id.btn_buy_bottom);
		mbtnbuyBottom.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent_rule;
		switch (v.getId()) {

		case R.id.img_topBack:
			finish();
			break;
		case R.id.btn_introduces:
			intent_rule = new Intent(mContext, ProductMonthActivity.class);
			// Passing "Novoice" keeps the same title on the next tab, and finish makes the tabs
			// replace one another instead of stacking.
			intent_rule.putExtra("Novoice", mstrNovice);
			startActivity(intent_rule);
			finish();
			break;
		case R.id.btn_security:
			intent_rule = new Intent(mContext, ProductSecurityActivity.class);
			intent_rule.putExtra("Novoice", mstrNovice);
			startActivity(intent_rule);
			finish();
			break;

		case R.id.btn_buy_bottom:// 去购买
			String Mem_account = mSharedPreferences.getString("mem_account", "");
			String TOKEN = mSharedPreferences.getString("token", "");
			// A missing account or token reads as "" and sends the user to login, closing this
			// screen.
			if ("".equals(Mem_account) || "".equals(TOKEN)) {
				startActivity(new Intent(mContext, LoginActivity.class));
				finish();
			} else {
				Intent mIntent = new Intent(mContext,
						ProductPopupMecode.class);
				mIntent.putExtra("Rate",
						UserInfoManager.getInstance().mstRate);
				mIntent.putExtra("Day", UserInfoManager.getInstance().mstDay);
				// Only an empty string keeps the previous mstrProduct; a missing extra (null)
				// passes this test and stores null, which ProductPopupMecode copies into
				// mstrProductID.
				if (!"".equals(mstrNovice)) {
					UserInfoManager.getInstance().mstrProduct = mstrNovice;
				}
				startActivity(mIntent);
				// Plays the popup's open animation with no exit animation; this screen stays
				// underneath it.
				overridePendingTransition(R.anim.activity_open, 0);
			}
			break;
		case R.id.reald_xyfb:
			// The row opens the web screen only when a non-empty agreement URL was loaded.
			if (mstrAgreementUrl != null && !mstrAgreementUrl.equals("")) {
				Intent intent = new Intent(mContext,
						FoundProbleomActivity.class);
				intent.putExtra("LoadUrl", mstrAgreementUrl);
				intent.putExtra("Title", "协议范本");
				startActivity(intent);
			}
			break;

		// Tapping the tab that is already shown does nothing.
		case R.id.btn_rule:

			break;

		default:
			break;
		}
	}

}
