/*
 * Shows one product card. On view creation it reads the product list kept on the UserInfoManager
 * singleton and fills in the purchase count, the expected and highest annual rates, the per-period
 * amount and the remaining amount. Tapping the card or its buy button opens ProductMonthActivity.
 * The launch intent carries no extras, so the choice is passed only by writing this fragment's
 * code into the singleton's Novoice field just before the launch.
 */
package com.quavirex.haoyi.activity.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

@SuppressLint("HandlerLeak")
public class NewNovoiceFragment extends Fragment implements View.OnClickListener{
	private ProgressDialog mProgressDialog;
	private View view;
	private Button mbtnBuy;
	private RelativeLayout mrelative_new; //整体内容布局
	private static final String ACCOUNTTYPE_NOVOICE = "1";
	private TextView mtetBuyCount;//购买期数
	private TextView mtetRate;//预期年化收益率
	private TextView mtetMaxRate;//最高年化收益率
	private TextView mtetAmount;//每期投资金额
	private TextView mtetSurplusAmount;//剩余金额
	
	/**
	 * Value written to UserInfoManager Novoice on each click; the other product fragments here
	 * write 3, 2 and 4 instead.
	 */
	private String mstrNovoice ="5";
	private RelativeLayout mrelative;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent, so layout_* attributes on the layout's root are not
		// resolved against the container. The result is kept in a field because initView looks
		// every child up from it.
		view = inflater.inflate(R.layout.product_new_activity, null);
		initView();
		return view;
	}

	// 初始化 各个控件
	private void initView() {
		// mrelative and mrelative_new both resolve R.id.relative_new, so they name the same view.
		// Its listener is set twice, and the second call just replaces the first with the same
		// fragment.
		mrelative = (RelativeLayout) view.findViewById(R.id.relative_new);
		mrelative.setOnClickListener(this);
		mbtnBuy = (Button)view.findViewById(R.id.btn_Newbuy);
		mbtnBuy.setOnClickListener(this);
		mrelative_new = (RelativeLayout)view.findViewById(R.id.relative_new);
		mrelative_new.setOnClickListener(this);
		
		mtetBuyCount = (TextView)view.findViewById(R.id.text_buyCount);
		mtetRate = (TextView)view.findViewById(R.id.text_rate);
		mtetMaxRate = (TextView)view.findViewById(R.id.text_maxRate);
		mtetAmount = (TextView)view.findViewById(R.id.text_amount);
		mtetSurplusAmount = (TextView)view.findViewById(R.id.text_surplusAmount);
		// Groups thousands and keeps two decimals, e.g. 12345.6 becomes 12,345.60 and 0 becomes
		// 0.00.
		DecimalFormat df = new DecimalFormat("#,##0.00");
		
		// With a null list the views keep the layout's own text, and an empty list writes nothing.
		// Each pass overwrites the same five views, so with three entries the values of entry 2
		// stay on screen.
		if(UserInfoManager.getInstance().mProductDate != null){
			for (int i = 0; i < UserInfoManager.getInstance().mProductDate.size() ; i++) {
				mtetBuyCount.setText(UserInfoManager.getInstance().mProductDate.get(i).getBuyCount_xsb());
				mtetRate.setText(UserInfoManager.getInstance().mProductDate.get(i).getRate_xsb());
				mtetMaxRate.setText(UserInfoManager.getInstance().mProductDate.get(i).getMaxRate_1yue());
				// Amounts come in as strings. One that Double.valueOf cannot parse throws
				// NumberFormatException here, while the view is still being created.
				mtetAmount.setText(df.format(Double.valueOf(UserInfoManager.getInstance().mProductDate.get(i).getAmount_xsb())));
				mtetSurplusAmount.setText(df.format(Double.valueOf(UserInfoManager.getInstance().mProductDate.get(i).getSurplusAmount_xsb())));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Both ids run the same two steps. Novoice is assigned before startActivity, so it is
		// already set when the launch is requested.
		switch(v.getId()){
		case R.id.relative_new:
			Intent intent1 = new Intent(getActivity(),ProductMonthActivity.class);
			UserInfoManager.getInstance().Novoice = mstrNovoice;
			startActivity(intent1);
			break;
		case R.id.btn_Newbuy:
			Intent intent = new Intent(getActivity(),ProductMonthActivity.class);
			UserInfoManager.getInstance().Novoice = mstrNovoice;
			startActivity(intent);
			break;
		}
	}
}
