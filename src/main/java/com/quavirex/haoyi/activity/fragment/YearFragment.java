/*
 * Populates the twelve-month product card from the UserInfoManager singleton's product list and
 * hooks the card and its buy button to ProductMonthActivity. A click first places this fragment's
 * code into the singleton's Novoice field and then starts the activity with an intent that has no
 * extras. View values are read once, in onCreateView; later changes to the list are not shown
 * until the view is created again.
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

public class YearFragment extends Fragment implements View.OnClickListener{
	
	private View view;
	
	private RelativeLayout mrela_year;
	private TextView mtetBuyCount;//购买期数
	private TextView mtetRate;//预期年化收益率
	private TextView mtetAmount;//每期投资金额
	private TextView mtetSurplusAmount;//剩余金额
	
	/**
	 * Code passed through UserInfoManager Novoice when this card is tapped.
	 */
	private String mstrNovoice = "4";
	private TextView textView;
	
	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them, for
	 * example after a configuration change.
	 */
	public YearFragment(){

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.product_year_activity, null);
		initView();
		return view;
	}

	// 初始化 各个控件
	private void initView() {
		
		// The button is only needed for wiring its listener, so it is held in a local rather than
		// a field.
		Button mbtnBuy = (Button)view.findViewById(R.id.btn_buy_year);
		mbtnBuy.setOnClickListener(this);
		mrela_year = (RelativeLayout) view.findViewById(R.id.rela_year);
		mrela_year.setOnClickListener(this);
		
		mtetBuyCount = (TextView)view.findViewById(R.id.text_buyCount_year);
		mtetRate = (TextView)view.findViewById(R.id.text_rate_year);
		mtetAmount = (TextView)view.findViewById(R.id.text_amount_year);
		mtetSurplusAmount = (TextView)view.findViewById(R.id.text_surplusAmount_year);
		DecimalFormat df = new DecimalFormat("#,##0.00");
		
		// Uses the 12yue getters. The loop overwrites the same views on each entry, leaving the
		// last entry's values; null or empty lists keep the layout text.
		if(UserInfoManager.getInstance().mProductDate != null){
			for (int i = 0; i < UserInfoManager.getInstance().mProductDate.size() ; i++) {
				mtetBuyCount.setText(UserInfoManager.getInstance().mProductDate.get(i).getBuyCount_12yue());
				mtetRate.setText(UserInfoManager.getInstance().mProductDate.get(i).getRate_12yue());
				// Double.valueOf parses the amount strings, so a blank or non-numeric value throws
				// NumberFormatException; a valid 8800.5 shows as 8,800.50.
				mtetAmount.setText(df.format(Double.valueOf(UserInfoManager.getInstance().mProductDate.get(i).getAmount_12yue())));
				mtetSurplusAmount.setText(df.format(Double.valueOf(UserInfoManager.getInstance().mProductDate.get(i).getSurplusAmount_12yue())));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Either id sets Novoice before calling startActivity, so the shared field holds "4" when
		// the launch is requested.
		switch(v.getId()){
		case R.id.rela_year:
			Intent intent01 = new Intent(getActivity(),ProductMonthActivity.class);
			UserInfoManager.getInstance().Novoice = mstrNovoice;
			startActivity(intent01);
			break;
			
		case R.id.btn_buy_year:
			Intent intent = new Intent(getActivity(),ProductMonthActivity.class);
			UserInfoManager.getInstance().Novoice = mstrNovoice;
			startActivity(intent);
			break;
			
		}
	}

}
