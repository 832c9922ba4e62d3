/*
 * "More" screen: it wires click listeners on four rows, and only the relative022 row acts, opening
 * a confirmation dialog for the support line. In the dialog, the button labelled cancel does
 * nothing, while the one labelled confirm checks the SIM state first. It places a direct call only
 * when a SIM is present and shows a toast otherwise. Like the home screen, it resets and selects
 * its item on both create and new intent, here with index 3.
 */
package com.quavirex.haoyi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.base.RootBaseActivity;

/***
 * 更多
 */
public class MoreActivity extends RootBaseActivity implements View.OnClickListener {
	/**关于*/
	private LinearLayout mlinear_jies;
	/**保障*/
	private RelativeLayout mlinear_baoz;
	/**常见问题*/
	private LinearLayout mlinearquestionss;
    private Context mContext;
    private RelativeLayout mrelative022;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_more, null, true,false);
		mContext=this;
		initView();
		ResetItems();
		SelectItem(3);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ResetItems();
		// A reused instance reselects item 3, just as onCreate does.
		SelectItem(3);
	}
	/**初始化界面*/
	private void initView(){
		mlinearquestionss=(LinearLayout)findViewById(R.id.linearquesti);
		mlinearquestionss.setOnClickListener(this);
		mlinear_jies=(LinearLayout)findViewById(R.id.linear_jies);
		mlinear_jies.setOnClickListener(this);
		mlinear_baoz=(RelativeLayout)findViewById(R.id.linear_baoz);
		mlinear_baoz.setOnClickListener(this);
		mrelative022=(RelativeLayout)findViewById(R.id.relative022);
		mrelative022.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
			// Only relative022 has a case; clicks on the question, about and guarantee rows fall
			// through to default and do nothing.
			switch (v.getId()) {
			case R.id.relative022:
				//打开电话
				CallMore();
				break;
			default:
				break;
			}
	}
	/**
	 * 拨打电话
	 */
	public void CallMore() {
		new AlertDialog.Builder(MoreActivity.this)
				.setTitle("拨打客服电话 000-12345678?")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						TelephonyManager systemService = (TelephonyManager) mContext
								.getSystemService(TELEPHONY_SERVICE);
						int simState = systemService.getSimState();
						// Only an absent SIM blocks the call; every other SIM state goes on to
						// place it.
						if (TelephonyManager.SIM_STATE_ABSENT == simState) {
							Toast.makeText(mContext,
									"请确认sim卡是否插入或者sim卡暂时不可用！", Toast.LENGTH_SHORT)
									.show();
						} else {
							Intent phoneIntent = new Intent();
							// ACTION_CALL starts the call at once instead of opening the dialer
							// with the number filled in.
							phoneIntent.setAction(Intent.ACTION_CALL);
							phoneIntent.setData(Uri.parse("tel:000-12345678"));
							startActivity(phoneIntent);

						}
					}
				}).show();
	}
}
