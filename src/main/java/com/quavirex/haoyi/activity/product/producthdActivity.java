/*
 * Shows the text held in UserInfoManager's mstRzhutai on a result layout; both the back image and
 * the button open ProductActivity and close this screen.
 */
package com.quavirex.haoyi.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.UserInfoManager;

public class producthdActivity extends Activity implements View.OnClickListener{
	private Context mContext;
	private ImageView mimgback;
	private TextView mtet_view_xiawss,mxia,mbtnss;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContext = this;
		setContentView(R.layout.activity_paymentcard_zf);
		initView();

	}

	private void initView() {
		mimgback = (ImageView) findViewById(R.id.img_ddBack);
		mimgback.setOnClickListener(this);

		mtet_view_xiawss = (TextView) findViewById(R.id.tet_view_xiawss);
		// The text comes from the shared singleton and is read only once, when the screen is
		// built.
		mtet_view_xiawss.setText(UserInfoManager.getInstance().mstRzhutai);
		mbtnss = (TextView) findViewById(R.id.btnss);
		mbtnss.setOnClickListener(this);
	

		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_ddBack:
			// Back does not simply finish; it starts ProductActivity first, so leaving either way
			// lands on the same screen.
			startActivity(new Intent(this, ProductActivity.class));
			finish();
			break;
		case R.id.btnss:
			startActivity(new Intent(this, ProductActivity.class));
			finish();
			break;
		}
	}

}
