/*
 * Runs the buy popup where the user types an amount to invest. As the user types, it shows
 * estimated earnings from the "Rate" and "Day" intent extras. On buy, it checks the amount against
 * the minimum and maximum read from UserInfoManager's ProductDetails and writes the order and
 * confirmation fields into the UserInfoManager singleton. It then opens AuthenticationActivity or
 * ProductBuyConfirmActivity, depending on whether an ID card value is stored in shared
 * preferences. initView must run before any click or edit, because it loads the rate, day and
 * bounds that both handlers read.
 */
package com.quavirex.haoyi.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.AuthenticationActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;

import java.text.DecimalFormat;

public class ProductPopupMecode extends Activity implements View.OnClickListener {
	private Context mContext;
	private SharedPreferences mSharedPreferences;
	private Button btnbottomBuy;
	private String mstrProductID;
	private EditText medit_je;
	private String mstrMoney;
	private TextView mtetnhlv, mtetmoney;
	private String mstRate, mstDay;
	public double mstrBmoney, mstrNumber, mstrGMoney;
	public LinearLayout Mliand;
	// 起投金额
	private String buyMinSum;
	/**
	 * Upper bound for one purchase, read together with buyMinSum in initView and parsed as a float
	 * when buy is tapped.
	 */
	private String buyMaxSum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_buy);
		mContext = this;
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();

		initView();
	}

	private void initView() {
		Mliand = (LinearLayout) findViewById(R.id.liand);
		Mliand.setOnClickListener(this);

		mtetnhlv = (TextView) findViewById(R.id.text_nhlv);
		mtetmoney = (TextView) findViewById(R.id.text_money);
		medit_je = (EditText) findViewById(R.id.edit_product_money);
		// 加金额监听
		medit_je.addTextChangedListener(watcher);
		btnbottomBuy = (Button) findViewById(R.id.btnbottomBuys);
		btnbottomBuy.setOnClickListener(this);

		mstRate = getIntent().getStringExtra("Rate");
		mstDay = getIntent().getStringExtra("Day");

		// 获取起投金额，
		for (int i = 0; i < UserInfoManager.getInstance().ProductDetails.size(); i++) {
			buyMinSum = UserInfoManager.getInstance().ProductDetails.get(i)
					.getBuyMinSum();// 起投金
			buyMaxSum = UserInfoManager.getInstance().ProductDetails.get(i)
					.getBuyMaxSum();// 最高投资
		}
		// Only a non-empty rate replaces the layout's rate text.
		if (!"".equals(mstRate)) {
			mtetnhlv.setText(mstRate);
		}

		medit_je.setHint("起投金额" + buyMinSum + "元");
		DecimalFormat df = new DecimalFormat("0.00");
		// Earnings start at 0.00 until the watcher recomputes them on the first edit.
		mtetmoney.setText(df.format(0));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.liand:
			finish();
			break;
		case R.id.btnbottomBuys:
			mstrMoney = ((EditText) findViewById(R.id.edit_product_money))
					.getText().toString().trim();
			// An empty amount stops here with a toast, so the float parsing below never sees "".
			if ("".equals(mstrMoney)) {
				Toast.makeText(mContext, "请输入买入金额！", Toast.LENGTH_SHORT).show();
				break;
			}
			// 判断是否在投资金额范围内
			if (Float.parseFloat(mstrMoney) > Float.parseFloat(buyMaxSum)) {
				Toast.makeText(mContext, "投资金额上限为：" + buyMaxSum + "元",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (Float.parseFloat(mstrMoney) < Float.parseFloat(buyMinSum)) {
				Toast.makeText(mContext, "起投金额为：" + buyMinSum + "元",
						Toast.LENGTH_SHORT).show();
				break;
			}
			UserInfoManager.getInstance().mstrProductID = "";
			UserInfoManager.getInstance().mstrMoney = "";
			// mstrProduct is set by the detail screens before they launch this popup, so the
			// chosen product and amount reach later screens through these singleton fields.
			UserInfoManager.getInstance().mstrProductID = UserInfoManager
					.getInstance().mstrProduct;
			UserInfoManager.getInstance().mstrMoney = mstrMoney;

			UserInfoManager.getInstance().mstrconfirmID = UserInfoManager
					.getInstance().mstrProduct;
			UserInfoManager.getInstance().mstrconfirMoney = mstrMoney;
			UserInfoManager.getInstance().mstrconfirNh = mstRate;
			UserInfoManager.getInstance().mstrconfirQx = mstDay;
			String MEM_IDCARD = mSharedPreferences.getString("mem_idcard", "");
			// Each of these shared fields is emptied and mBjNodesf is cleared before moving on, so
			// values from an earlier purchase do not carry into this one.
			UserInfoManager.getInstance().ZonMoney = "";
			UserInfoManager.getInstance().BjID = "";
			UserInfoManager.getInstance().ZonMoneyjx = "";
			UserInfoManager.getInstance().JXID = "";
			UserInfoManager.getInstance().mstrConfirmHb = "";
			UserInfoManager.getInstance().mstrConfirmBj = "";
			UserInfoManager.getInstance().mstrConfirmsf = "";
			UserInfoManager.getInstance().mstrJXmoney = "";
			UserInfoManager.getInstance().mBjNodesf.clear();
			// A missing key reads as "" and leads to AuthenticationActivity; this popup is not
			// finished in either branch.
			if ("".equals(MEM_IDCARD) || MEM_IDCARD.equals("")) {
				Intent mIntent = new Intent(mContext,
						AuthenticationActivity.class);
				startActivity(mIntent);
			} else {
				Intent mIntent = new Intent(mContext,
						ProductBuyConfirmActivity.class);
				startActivity(mIntent);
			}
			break;

		}

	}

	/**
	 * Recomputes estimated earnings on each edit; an empty field or an empty rate shows 0.00.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// The amount is read from medit_je rather than from s; the result always comes out with
		// two decimals.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 供投金额

			String money = medit_je.getText().toString().trim();
			// 当有支持的金额输入时，才进行赋值和显示
			if (!"".equals(money) && !"".equals(mstRate)) {
				mstrBmoney = Double.valueOf(money);
				mstrNumber = Double.valueOf(mstRate);
				// Seven days is used whenever the "Day" extra is empty.
				int day = 7;
				if (!"".equals(mstDay)) {
					day = Integer.decode(mstDay);
				}
				// Simple daily interest on a percent annual rate: an amount of 10000 at rate 8
				// over 30 days gives 10000 × 8 × 0.01 / 365 × 30 ≈ 65.75.
				mstrGMoney = mstrBmoney * mstrNumber * 0.01 / 365 * day;
				DecimalFormat df = new DecimalFormat("0.00");
				mtetmoney.setText(df.format(mstrGMoney));

			} else {
				mtetmoney.setText("0.00");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

}
