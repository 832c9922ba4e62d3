/*
 * Lets the user choose which account to withdraw from. The cash row opens MyXjMainActivity only
 * when UserInfoManager holds a non-empty cash amount, and shows a toast otherwise. The other row
 * always opens WithdrawalsActivity. The back image starts MyActivity instead of finishing.
 */
package com.quavirex.haoyi.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.WithdrawalsActivity;
import com.quavirex.haoyi.application.UserInfoManager;

public class MyTakeActivity extends Activity implements View.OnClickListener {

	private ImageView img_topBack;
	private RelativeLayout Mrela_myxj;
	private RelativeLayout Mrela_myjb;
	private TextView mtetTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // This must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_takemain);
		initView();
	}

	private void initView() {
		img_topBack = (ImageView) findViewById(R.id.img_topBack);
		img_topBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tet_topTitle);
		mtetTitle.setText("选择提现账户");
		
		Mrela_myxj = (RelativeLayout) findViewById(R.id.rela_myxj);
		Mrela_myxj.setOnClickListener(this);
		
		Mrela_myjb = (RelativeLayout) findViewById(R.id.rela_myjb);
		Mrela_myjb.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_myxj:
			// An empty mstrXjMoney (no earnings reply yet) counts as "no cash red packet". A zero
			// string still opens MyXjMainActivity.
			if (!"".equals(UserInfoManager.getInstance().mstrXjMoney)) {
				Intent intentd = new Intent(MyTakeActivity.this,MyXjMainActivity.class);
				startActivity(intentd);
			} else {
				Toast.makeText(MyTakeActivity.this, "您未有现金红包", Toast.LENGTH_SHORT).show();
			}
			break;
		// Unlike the cash row, this row performs no balance check before opening the withdrawal
		// screen.
		case R.id.rela_myjb:
			Intent intentGo = new Intent(this,WithdrawalsActivity.class);
			startActivity(intentGo);
	
			break;
		case R.id.img_topBack:
			// A new MyActivity is started and this screen is not finished, so it stays on the back
			// stack beneath MyActivity.
			Intent intentLast = new Intent(this,MyActivity.class);
			startActivity(intentLast);
			break;

		default:
			break;
		}

	}

}
