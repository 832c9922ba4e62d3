/*
 * Fills the three-month product card from the product list held by the UserInfoManager singleton.
 * It also wires the card layout and its buy button so that either one opens ProductMonthActivity.
 * Before each launch it sets the singleton's Novoice field to this fragment's code. The intent
 * itself carries no data, so that field is the only thing telling the screens which product was
 * tapped.
 */
package com.quavirex.haoyi.activity.fragment;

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

public class SeasonTreeFragment extends Fragment implements View.OnClickListener {
	private ProgressDialog mProgressDialog;
	private View view;
	private Button mbtnBuy;
	
	private static final String ACCOUNTTYPE_NOVOICE = "2";
	private TextView mtetBuyCount;//购买期数
	private TextView mtetRate;//预期年化收益率
	private TextView mtetAmount;//每期投资金额
	private TextView mtetSurplusAmount;//剩余金额
	
	/**
	 * Code stored into UserInfoManager Novoice on every click from this card.
	 */
	private String mstrNovoice = "2";
	private RelativeLayout mrelative;//布局
	private TextView textView;
	private TextView mtetqt;
	private TextView mtetMonthAddRate;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field so initView can look up the card's widgets; inflated without a parent
		// container.
		view = inflater.inflate(R.layout.product_tree_activity, null);
		initView();
		return view;
	}
	
	// 初始化 各个控件
	private void initView() {
		mrelative = (RelativeLayout) view.findViewById(R.id.relative_new_tree);
		mrelative.setOnClickListener(this);
		mbtnBuy = (Button)view.findViewById(R.id.btn_Newbuy_tree);
		mbtnBuy.setOnClickListener(this);
		

		mtetBuyCount = (TextView)view.findViewById(R.id.text_buyCount_tree);
		mtetRate = (TextView)view.findViewById(R.id.text_rate_tree);
		mtetAmount = (TextView)view.findViewById(R.id.text_amount_tree);
		mtetSurplusAmount = (TextView)view.findViewById(R.id.text_surplusAmount_tree);
		// Formats amounts with grouping and two decimals, e.g. 50000 as 50,000.00.
		DecimalFormat df = new DecimalFormat("#,##0.00");
		
		// Reads the 3yue getters of each entry in turn. Since each pass writes the same four
		// views, a list of two entries ends up showing entry 1; an empty or null list changes
		// nothing.
		if(UserInfoManager.getInstance().mProductDate != null){
			for (int i = 0; i < UserInfoManager.getInstance().mProductDate.size() ; i++) {
				mtetBuyCount.setText(UserInfoManager.getInstance().mProductDate.get(i).getBuyCount_3yue());
				mtetRate.setText(UserInfoManager.getInstance().mProductDate.get(i).getRate_3yue());
				// Amount and remaining amount are parsed from strings with Double.valueOf;
				// unparsable text throws NumberFormatException before the view is returned.
				mtetAmount.setText(df.format(Double.valueOf(UserInfoManager.getInstance().mProductDate.get(i).getAmount_3yue())));
				mtetSurplusAmount.setText(df.format(Double.valueOf(UserInfoManager.getInstance().mProductDate.get(i).getSurplusAmount_3yue())));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The two ids share one action: set Novoice, then start ProductMonthActivity. Keep that
		// order, so the shared field already holds this card's code when the launch call is made.
		switch(v.getId()){
		case R.id.relative_new_tree:
			Intent intent01 = new Intent(getActivity(),ProductMonthActivity.class);
			UserInfoManager.getInstance().Novoice = mstrNovoice;
			startActivity(intent01);
			break;
		case R.id.btn_Newbuy_tree:
			Intent intent = new Intent(getActivity(),ProductMonthActivity.class);
			UserInfoManager.getInstance().Novoice = mstrNovoice;
			startActivity(intent);
			break;
		}
	}

}
