/*
 * Builds the card for the six-month product from the shared product list on the UserInfoManager
 * singleton: purchase count, rate, per-period amount and remaining amount. Tapping the card or its
 * button stores this fragment's code in the singleton's Novoice field and then opens
 * ProductMonthActivity with a plain intent. Data flows one way only: singleton list into views at
 * creation, then the fragment's code back into the singleton on click.
 */
package com.quavirex.haoyi.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.product.ProductMonthActivity;
import com.quavirex.haoyi.application.UserInfoManager;

import java.text.DecimalFormat;

public class SeasonSixFragment extends Fragment implements View.OnClickListener{
	private View view;
	private Button mbtnBuy;
	private RelativeLayout mrela_six;
	private TextView mtetBuyCount;//购买期数
	private TextView mtetRate;//预期年化收益率
	private TextView mtetAmount;//每期投资金额
	private TextView mtetSurplusAmount;//剩余金额
	
	/**
	 * Code handed over through UserInfoManager Novoice when this card is chosen.
	 */
	private String mstrNovoice = "3";
	private TextView textView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is stored so initView can find its children; no parent is passed, so
		// root layout params are not applied.
		view = inflater.inflate(R.layout.product_six_activity, null);
		initView();
		return view;
	}

	// 初始化 各个控件
	private void initView() {
		mbtnBuy = (Button)view.findViewById(R.id.btn_buy_six);
		mbtnBuy.setOnClickListener(this);
		mrela_six = (RelativeLayout) view.findViewById(R.id.rela_six);
		mrela_six.setOnClickListener(this);
		
		mtetBuyCount = (TextView)view.findViewById(R.id.text_buyCount_six);
		mtetRate = (TextView)view.findViewById(R.id.text_rate_six);
		mtetAmount = (TextView)view.findViewById(R.id.text_amount_six);
		mtetSurplusAmount = (TextView)view.findViewById(R.id.text_surplusAmount_six);
		// Pattern "#,##0.00": 1000 shows as 1,000.00, and 2.345 rounds half-even to 2.34.
		DecimalFormat df = new DecimalFormat("#,##0.00");
		
		// Only the 6yue getters are read. Every list entry rewrites the same views, so the last
		// entry's values remain; a null or empty list leaves the layout's defaults.
		if(UserInfoManager.getInstance().mProductDate != null){
			for (int i = 0; i < UserInfoManager.getInstance().mProductDate.size() ; i++) {
				mtetBuyCount.setText(UserInfoManager.getInstance().mProductDate.get(i).getBuyCount_6yue());
				mtetRate.setText(UserInfoManager.getInstance().mProductDate.get(i).getRate_6yue());
				// A non-numeric amount string makes Double.valueOf throw NumberFormatException
				// during onCreateView.
				mtetAmount.setText(df.format(Double.valueOf(UserInfoManager.getInstance().mProductDate.get(i).getAmount_6yue())));
				mtetSurplusAmount.setText(df.format(Double.valueOf(UserInfoManager.getInstance().mProductDate.get(i).getSurplusAmount_6yue())));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Card and button behave the same way. Novoice is written before the launch so the value
		// is in place when the activity is started.
		switch(v.getId()){
		case R.id.rela_six:
			Intent intent01 = new Intent(getActivity(),ProductMonthActivity.class);
			UserInfoManager.getInstance().Novoice = mstrNovoice;
			startActivity(intent01);
			break;
			
		case R.id.btn_buy_six:
			Intent intent = new Intent(getActivity(),ProductMonthActivity.class);
			UserInfoManager.getInstance().Novoice = mstrNovoice;
			startActivity(intent);
			break;
			
		}
	}
}
