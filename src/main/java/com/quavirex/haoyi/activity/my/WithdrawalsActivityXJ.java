/*
 * Shows a second cash withdrawal confirmation screen. It takes its amount from
 * UserInfoManager.mstrXjMoney rather than from an intent extra, and shows the same masked name and
 * bank card drawn from shared preferences. Confirming opens PasswordKeyboardActivity with a
 * "TakeID" flag instead of an amount and closes this screen. The back image only closes it.
 */
package com.quavirex.haoyi.activity.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.PasswordKeyboardActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;

public class WithdrawalsActivityXJ extends Activity implements View.OnClickListener {

	private Context mContext;

	private ImageView mImageBack;
	private TextView mtetTitle;
	private TextView mtext_xjMoney,mtext_paymentname,mtext_paymentCardnode;
	private EditText mMoney,mbankMoney;
	private Button mbtnBankCent,btn_bankCenteXJ;
	private ProgressDialog mProgressDialog;
	private SharedPreferences mSharedPreferences;
	private String mstrTakeMoney,mstrName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywithdrawalstwo);
		mContext = this;
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
	}

	private void initView() {
		mImageBack = (ImageView) findViewById(R.id.img_topBack);
		mImageBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
		mtetTitle.setText("现金红包提现");
		
		mtext_xjMoney = (TextView) findViewById(R.id.text_sxjMoney);
		mtext_paymentname = (TextView) findViewById(R.id.text_paymentnameXj);
		mtext_paymentCardnode = (TextView) findViewById(R.id.text_paymentCardnodeXj);
		mbtnBankCent = (Button) findViewById(R.id.btn_bankCenteXj);
		mbtnBankCent.setOnClickListener(this);
		
		// Read once from the singleton at creation. onClick tests this stored copy, not the live
		// field.
		mstrTakeMoney = UserInfoManager.getInstance().mstrXjMoney;
		if (!"".equals(mstrTakeMoney)) {
			// Shown with a currency sign prepended, e.g. "12.50" displays as "￥12.50".
			mtext_xjMoney.setText("￥"+mstrTakeMoney);
		}
		
		String Mem_realname = mSharedPreferences.getString("mem_realname", "");
		String Mem_bankcard = mSharedPreferences.getString("mem_bankcard", "");
		// Masking happens only when both the stored name and the card are non-empty. Otherwise the
		// labels keep their layout text.
		if (!"".equals(Mem_realname)&&!"".equals(Mem_bankcard)){
			// substring(0, 0) is always empty, so each branch yields "*" plus the final length-1
			// characters, for example "ABC" becomes "*BC" and a single character becomes "*".
			// Names of one to six characters are handled.
			if (Mem_realname.length() == 1){
				mstrName = Mem_realname.substring(0, 0) + "*"+ Mem_realname.substring(Mem_realname.length(),Mem_realname.length());
			}
			if (Mem_realname.length() == 2){
				mstrName = Mem_realname.substring(0, 0) + "*"+ Mem_realname.substring(Mem_realname.length() - 1,Mem_realname.length());
			}
			if (Mem_realname.length() == 3){
				mstrName = Mem_realname.substring(0, 0) + "*"+ Mem_realname.substring(Mem_realname.length() - 2,Mem_realname.length());
			}
			if (Mem_realname.length() == 4){
				mstrName = Mem_realname.substring(0, 0) + "*"+ Mem_realname.substring(Mem_realname.length() - 3,Mem_realname.length());
			}
			if (Mem_realname.length() == 5){
				mstrName = Mem_realname.substring(0, 0) + "*"+ Mem_realname.substring(Mem_realname.length() - 4,Mem_realname.length());
			}
			if (Mem_realname.length() == 6){
				mstrName = Mem_realname.substring(0, 0) + "*"+ Mem_realname.substring(Mem_realname.length() - 5,Mem_realname.length());
			}
			// The first four and last four characters stay visible with twelve asterisks between
			// them, so "6222001234567890" shows as "6222************7890". This needs a card
			// string of at least four characters.
			String mstrbankcard = Mem_bankcard.substring(0,4) + "************" + Mem_bankcard.substring(Mem_bankcard.length() - 4,Mem_bankcard.length());
			mtext_paymentname.setText(mstrName);
			mtext_paymentCardnode.setText(mstrbankcard);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bankCenteXj:
			if (!"".equals(mstrTakeMoney)) {
				Intent mintent = new Intent(mContext,PasswordKeyboardActivity.class);
				// Only the flag "1" is sent under "TakeID". Unlike MyWithdrawalsActivity, no
				// amount travels in this intent.
				mintent.putExtra("TakeID", "1");
				startActivity(mintent);
				// Finishing keeps this confirmation off the back stack once the keypad opens.
				finish();
			} else {
				Toast.makeText(mContext, "提现金额为0！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.img_topBack:
			finish();
			break;
		}
	}
	
	
}
