/*
 * Shows the cash balance held by the UserInfoManager singleton and routes the withdraw button to
 * the next step. If a card is bound and the withdrawal password status is "1", the user goes to
 * WithdrawalsActivityXJ. If a card is bound but the status is anything else, the user goes to
 * password setup. If no card is stored, the user goes to card binding. The card and password flags
 * are read from preferences at click time, so changes made on those other screens apply on the
 * next tap without recreating this one.
 */
package com.quavirex.haoyi.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.SetupPasswordActivity;
import com.quavirex.haoyi.activity.homepage.HomePaymentCardActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;

public class MyXjMainActivity extends Activity implements View.OnClickListener {
	private ImageView mImageBack;
	private TextView mtetTitle;
	private TextView mtext_xjMoney;
	private Button btn_bankCenteXJ;
	private SharedPreferences mSharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takexj);
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		initView();

	}

	private void initView() {
		mImageBack = (ImageView) findViewById(R.id.img_topBack);
		mImageBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
		mtetTitle.setText("现金红包");
		mtext_xjMoney = (TextView) findViewById(R.id.text_xjssMoney);
		// The balance text is set once, during creation, and is not refreshed afterwards.
		mtext_xjMoney.setText(UserInfoManager.getInstance().mstrXjMoney);
		btn_bankCenteXJ = (Button) findViewById(R.id.btn_bankCenteXJ);
		btn_bankCenteXJ.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bankCenteXJ:
			String Mem_txpwdstatus = mSharedPreferences
					.getString("txpwd_status", "");
			String MEM_BANKCARDs = mSharedPreferences.getString("mem_bankcard", "");
			// Checks run in this order: positive balance, bound bank card, then withdrawal
			// password status "1". An empty balance counts as 0; Float.valueOf throws on a
			// non-numeric one.
			if (!TextUtils.isEmpty(UserInfoManager.getInstance().mstrXjMoney)
					&& Float.valueOf(UserInfoManager.getInstance().mstrXjMoney) > 0) {
				if (!MEM_BANKCARDs.equals("")) {
					if ("1".equals(Mem_txpwdstatus)) {
						Intent mintent = new Intent(this,
								WithdrawalsActivityXJ.class);
						startActivity(mintent);
						// Only the withdrawal path finishes this screen. The setup and
						// card-binding paths leave it on the back stack so the user returns here.
						finish();
					} else {
						// Writes "0" to the shared mstrTitleyID field before opening
						// SetupPasswordActivity, which reads the same singleton.
						UserInfoManager.getInstance().mstrTitleyID = "0";
						Intent minten = new Intent(this,
								SetupPasswordActivity.class);
						startActivity(minten);
					}
				}else{
					Intent mmintent = new Intent(this,
							HomePaymentCardActivity.class);
					startActivity(mmintent);
				}
			} else {
				Toast.makeText(this, "提现金额为0", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.img_topBack:
			finish();
			break;
		}
	}
}
