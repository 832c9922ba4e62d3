/*
 * Shows the registration-success screen with a title set in code and three exits. The card-bag
 * link opens MyCardBag2_1Activity with BankID "1", the main button opens HomePaymentCardActivity,
 * and back opens MyActivity. The card-bag and back exits finish this screen.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.homepage.HomePaymentCardActivity;
import com.quavirex.haoyi.activity.my.MyActivity;
import com.quavirex.haoyi.activity.my.MyCardBag2_1Activity;

public class RegisteredActivityResult extends Activity implements View.OnClickListener {
	private Context mContext;
	private ImageView mImageBack;
	private TextView mtetTitle;
	private Button mbtn_zhoobao;
	private TextView tv_my_cardbag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		mContext = this;
		initView();
	}

	private void initView() {
		mImageBack = (ImageView) findViewById(R.id.img_Back);
		mImageBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tv_title);
		// The title text is set here rather than in the layout.
		mtetTitle.setText("\u6ce8\u518c\u6210\u529f");
		mbtn_zhoobao = (Button) findViewById(R.id.btn_zhoobao);
		mbtn_zhoobao.setOnClickListener(this);
		tv_my_cardbag = (TextView) findViewById(R.id.tv_my_cardbag);
		tv_my_cardbag.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_cardbag:
			Intent LoadInt = new Intent(mContext,
					MyCardBag2_1Activity.class);
			// The card-bag screen receives BankID "1".
			LoadInt.putExtra("BankID","1");
			startActivity(LoadInt);
			finish();
			break;

		case R.id.btn_zhoobao:
			Intent loadInt = new Intent(mContext,
					HomePaymentCardActivity.class);
			startActivity(loadInt);
			// Unlike the other two exits, this one does not call finish, so pressing back returns
			// to this screen.
			break;

		case R.id.img_Back:
			Intent backIntent = new Intent(mContext, MyActivity.class);
			startActivity(backIntent);
			finish();
			break;
		default:
			break;
		}

	}

}
