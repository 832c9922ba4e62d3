/*
 * Shows a withdrawal confirmation screen for an amount that arrives as the "TakeMoney" intent
 * extra, together with the payee's real name and bank card number read from the app-wide shared
 * preferences and shown masked. initView runs after setContentView and after mSharedPreferences is
 * set, because it looks up views and reads preferences. Pressing the confirm button forwards the
 * same amount to PasswordKeyboardActivity and closes this screen. The back image only closes it.
 */
package com.quavirex.haoyi.activity.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.PasswordKeyboardActivity;
import com.quavirex.haoyi.application.GlobApplication;

public class MyWithdrawalsActivity extends Activity implements View.OnClickListener {

	private Context mContext;

	private ImageView mImageBack;
	private TextView mtetTitle;
	private TextView mtetMoney,mtext_paymentname,mtext_paymentCardnode;
	private EditText mMoney,mbankMoney;
	private Button mbtnBankCent;
	private ProgressDialog mProgressDialog;
	private SharedPreferences mSharedPreferences;
	private String mstrTakeMoney,mstrName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mywithdrawals);
		mContext = this;
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
	}

	private void initView() {
		mImageBack = (ImageView) findViewById(R.id.img_topBack);
		mImageBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
		mtetTitle.setText("现金红包提现");
		
		mtetMoney = (TextView) findViewById(R.id.text_rightMoney);
		mtext_paymentname = (TextView) findViewById(R.id.text_paymentname);
		mtext_paymentCardnode = (TextView) findViewById(R.id.text_paymentCardnode);
		mbtnBankCent = (Button) findViewById(R.id.btn_bankCente);
		mbtnBankCent.setOnClickListener(this);
		
		// Kept in a field because onClick checks and forwards this same value later.
		mstrTakeMoney = getIntent().getStringExtra("TakeMoney");
		if (!"".equals(mstrTakeMoney)) {
			mtetMoney.setText(mstrTakeMoney);
		}
		
		String Mem_realname = mSharedPreferences.getString("mem_realname", "");
		String Mem_bankcard = mSharedPreferences.getString("mem_bankcard", "");
		// Masked values are written only when both preferences are non-empty; otherwise the two
		// labels keep whatever text the layout gives them.
		if (!"".equals(Mem_realname)&&!"".equals(Mem_bankcard)){
			// In every branch substring(0, 0) is empty, so the name becomes "*" plus the last
			// length-1 characters: "ABCD" gives "*BCD", and a one-character name gives just "*".
			// Only lengths one to six assign mstrName here.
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
			// Keeps the first four and last four characters around twelve asterisks:
			// "6222001234567890" becomes "6222************7890". The card string needs at least
			// four characters for these substring bounds.
			String mstrbankcard = Mem_bankcard.substring(0,4) + "************" + Mem_bankcard.substring(Mem_bankcard.length() - 4,Mem_bankcard.length());
			mtext_paymentname.setText(mstrName);
			mtext_paymentCardnode.setText(mstrbankcard);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bankCente:
			// Only an empty amount is refused. Any other string is passed on as is.
			if (!"".equals(mstrTakeMoney)) {
				Intent mintent = new Intent(mContext,PasswordKeyboardActivity.class);
				mintent.putExtra("TakeMoney", mstrTakeMoney);
				startActivity(mintent);
				// Finishing here means leaving the keypad screen does not return to this
				// confirmation.
				finish();
			} else {
				Toast.makeText(mContext, "提现金额为空！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.img_topBack:
			finish();
			break;
		}
	}
	
	
}
