/*
 * Reuses the buy layout but only binds its views, with no amount checks, earnings preview or
 * shared state; the buy button just opens ProductMonthActivity.
 */
package com.quavirex.haoyi.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talronix.haoyi.R;

public class ProductPopupRateActivity extends Activity implements
		View.OnClickListener {
	private Context mContext;
	private Button btnbottomBuy;

	private EditText meditBuy;
	private TextView mtetnhlv, mtetmoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_buy);
		mContext = this;
		initView();
	}

	private void initView() {

		mtetnhlv = (TextView) findViewById(R.id.text_nhlv);
		mtetmoney = (TextView) findViewById(R.id.text_money);
		meditBuy = (EditText) findViewById(R.id.edit_product_money);
		btnbottomBuy = (Button) findViewById(R.id.btnbottomBuys);
		// Only the buy button gets a listener, so onClick handles just that id.
		btnbottomBuy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnbottomBuys:
			// No extras are put on this intent, so ProductMonthActivity receives no "Novoice"
			// value from here.
			Intent intent = new Intent(mContext, ProductMonthActivity.class);
			startActivity(intent);
			break;

		}

	}

}
