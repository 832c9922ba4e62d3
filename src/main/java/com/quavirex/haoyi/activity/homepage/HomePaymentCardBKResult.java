/*
 * Shows the result of binding a card: it takes the name, card number and rule URL from the Intent,
 * shows the name with its first character masked and the card number with its middle digits
 * masked, then opens the rules page, the product list or MyActivity.
 */
package com.quavirex.haoyi.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.found.FoundProbleomActivity;
import com.quavirex.haoyi.activity.my.MyActivity;
import com.quavirex.haoyi.activity.product.ProductActivity;

public class HomePaymentCardBKResult extends Activity implements
		View.OnClickListener {
	private ImageView mImageBack;
	private TextView mtetTitle;
	private TextView use_ruler, mtetName, mtexss, mbtnss;
	private Button mbtnUse;
	private Context mContext;
	private String mstrUrl;

	private String mstrNamea;
	private String mstrBankNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = HomePaymentCardBKResult.this;
		setContentView(R.layout.activity_resulttree);
		initView();

	}

	private void initView() {
		mstrNamea = getIntent().getStringExtra("Name");
		mstrBankNo = getIntent().getStringExtra("BankNo");
		mstrUrl = getIntent().getStringExtra("URL");
		mImageBack = (ImageView) findViewById(R.id.img_Back); // 返回
		mImageBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tv_title);
		mtetTitle.setText("绑卡结果");
		mtetName = (TextView) findViewById(R.id.texsf);
		mtexss = (TextView) findViewById(R.id.texss);
		mbtnUse = (Button) findViewById(R.id.btn_use);
		mbtnUse.setOnClickListener(this);
		try {
			// 姓名首字和卡号中间位用*遮挡
			String mstrName = "";
			// "".equals on a missing extra is false, so a null name or card gets past this test;
			// the length call below then throws, and the catch leaves both views empty.
			if (!"".equals(mstrNamea) && !"".equals(mstrBankNo)) {
				// Every length branch gives the same result, "*" plus all characters after the
				// first, so "张三丰" shows as "*三丰" and a one-character name as "*".
				if (mstrNamea.length() == 1) {
					mstrName = mstrNamea.substring(0, 0)
							+ "*"
							+ mstrNamea.substring(mstrNamea.length(),
									mstrNamea.length());
				}
				if (mstrNamea.length() == 2) {
					mstrName = mstrNamea.substring(0, 0)
							+ "*"
							+ mstrNamea.substring(mstrNamea.length() - 1,
									mstrNamea.length());
				}
				if (mstrNamea.length() == 3) {
					mstrName = mstrNamea.substring(0, 0)
							+ "*"
							+ mstrNamea.substring(mstrNamea.length() - 2,
									mstrNamea.length());
				}

				if (mstrNamea.length() == 4) {
					mstrName = mstrNamea.substring(0, 0)
							+ "*"
							+ mstrNamea.substring(mstrNamea.length() - 3,
									mstrNamea.length());
				}
				if (mstrNamea.length() == 5) {
					mstrName = mstrNamea.substring(0, 0)
							+ "*"
							+ mstrNamea.substring(mstrNamea.length() - 4,
									mstrNamea.length());
				}
				if (mstrNamea.length() == 6) {
					mstrName = mstrNamea.substring(0, 0)
							+ "*"
							+ mstrNamea.substring(mstrNamea.length() - 5,
									mstrNamea.length());
				}
				if (mstrNamea.length() > 6) {
					mstrName = mstrNamea.substring(0, 0)
							+ "*"
							+ mstrNamea.substring(1, mstrNamea.length());
				}

				// The first four and last four characters are kept, so "1234567890123456" shows as
				// "1234************3456"; a number shorter than four characters throws and is
				// caught below.
				String mstrbankcard = mstrBankNo.substring(0, 4)
						+ "************"
						+ mstrBankNo.substring(mstrBankNo.length() - 4,
								mstrBankNo.length());
				mtexss.setText(mstrbankcard);
				mtetName.setText(mstrName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		use_ruler = (TextView) findViewById(R.id.use_rulersf);
		use_ruler.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.use_rulersf:
			// 使用规则
			Intent intent = new Intent(mContext, FoundProbleomActivity.class);

			// This is the rule URL that HomePaymentCardActivity passed in as "URL".
			intent.putExtra("LoadUrl", mstrUrl);
			startActivity(intent);
			break;
		case R.id.btn_use:
			startActivity(new Intent(mContext, ProductActivity.class));
			// Calling finish means Back from the product list does not return to this result
			// screen.
			finish();
			break;
		case R.id.img_Back:
			startActivity(new Intent(mContext, MyActivity.class));
			finish();
			break;

		}
	}
}
