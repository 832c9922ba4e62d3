/*
 * Fills one product card from the product list shared through UserInfoManager, and opens
 * ProductMonthActivity when the card or its buy button is tapped. onCreateView inflates the layout
 * and calls initView, which finds the views, registers this fragment as their click listener and
 * copies the _1yue values of the list into the text views. onClick stores mstrNovoice in
 * UserInfoManager.Novoice before the activity starts.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.product.ProductMonthActivity;
import com.quavirex.haoyi.application.UserInfoManager;

import java.text.DecimalFormat;

public class AprilFragment extends Fragment implements View.OnClickListener{
	private static final String ACCOUNTTYPE_NOVOICE = "2";
	private ProgressDialog mProgressDialog;
	private LinearLayout Mliear_see;
	
	/**
	 * Handed to UserInfoManager.Novoice on both taps; nothing here changes it, so the value passed
	 * on is always "1".
	 */
	private String mstrNovoice="1";
	private Button mbtnBuy;
	private TextView mtetRate;
	private TextView mtetBuyCount;
	private TextView mtetMaxRate;
	private TextView mtetMonthAddRate;
	private TextView mtetAmount;
	private TextView mtetSurplusAmount;

	private RelativeLayout mrelative;
	private View view;
	private ProgressBar progressView;

	private TextView textView;

	
	// OnCreateView
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view is kept in a field because initView finds every child through it. With a null
		// parent, the layout's root gets no layout params from a container.
		view = inflater.inflate(R.layout.product_april_activity, null);
		initView();

		return view;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	
	}
	
	private void initView() {
		
		mrelative = (RelativeLayout)view.findViewById(R.id.relative_one);
		mrelative.setOnClickListener(this);
		
		mbtnBuy = (Button) view.findViewById(R.id.btn_Newbuy_one);
		mbtnBuy.setOnClickListener(this);
		mtetBuyCount = (TextView) view.findViewById(R.id.text_buyCount_one);
		mtetRate = (TextView) view.findViewById(R.id.text_rate_one);
		mtetMaxRate = (TextView) view.findViewById(R.id.text_maxRate_one);
		mtetMonthAddRate = (TextView) view.findViewById(R.id.text_monthAddRate_one);
		mtetAmount = (TextView) view.findViewById(R.id.text_amount_one);
		mtetSurplusAmount = (TextView) view.findViewById(R.id.text_surplusAmount_one);
		
		// Groups thousands and keeps two decimals, so 1234567.5 shows as 1,234,567.50 and 0 shows
		// as 0.00.
		DecimalFormat df = new DecimalFormat("#,##0.00");
		if(UserInfoManager.mProductDate !=null){
			// Each pass writes into the same text views, so with several entries the last entry's
			// values are the ones left on screen. An empty list leaves the texts from the layout.
			for (int i = 0; i < UserInfoManager.getInstance().mProductDate.size(); i++) {
				
				mtetBuyCount.setText(UserInfoManager.getInstance().mProductDate.get(i).getBuyCount_1yue());
				mtetRate.setText(UserInfoManager.getInstance().mProductDate.get(i).getRate_1yue());
				mtetMaxRate.setText(UserInfoManager.getInstance().mProductDate.get(i).getMaxRate_1yue());
				String rateString = String.valueOf(UserInfoManager.getInstance().mProductDate.get(i).getMonthAddRate_1yue());
				// Only this rate gets a percent sign: a value of 1.5 is shown as "1.5%". The other
				// rates are shown as they come.
				mtetMonthAddRate.setText(rateString + "%");
				mtetAmount.setText(df.format(Double.valueOf(UserInfoManager.getInstance().mProductDate.get(i).getAmount_1yue())));
				mtetSurplusAmount.setText(df.format(Double.valueOf(UserInfoManager.getInstance().mProductDate.get(i).getSurplusAmount_1yue())));
				
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The card and the buy button lead to the same screen with the same value stored.
		case R.id.relative_one:
			//跳转到另一个总页面
			Intent intent01 = new Intent(AprilFragment.this.getActivity(),
					ProductMonthActivity.class);
					// This is stored before startActivity, so the value is already in
					// UserInfoManager when ProductMonthActivity starts.
					UserInfoManager.getInstance().Novoice = mstrNovoice;
			startActivity(intent01);
			break;
		case R.id.btn_Newbuy_one:
			//跳转到另一个总页面
			Intent intent = new Intent(AprilFragment.this.getActivity(),
					ProductMonthActivity.class);
					UserInfoManager.getInstance().Novoice = mstrNovoice;
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	}
