/*
 * Lets the user pick an interest coupon from UserInfoManager.mProductBuyDate and hands the choice
 * back to ProductBuyConfirmActivity. ProductUseAdapter shows the list and calls back into
 * ChangeStatusJX when a coupon is tapped. ChangeStatusJX clears every other coupon, updates the
 * check icons and toggles the tapped one. Done adds up the checked coupons into ZonMoneyjx and
 * stores the chosen id in JXID. Back and Done both restart the confirm screen and finish this one.
 */
package com.quavirex.haoyi.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.ProductUseAdapter;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.inc.ChangeIntentJX;
import com.quavirex.haoyi.node.BjNode;
import com.quavirex.haoyi.node.cardRecord;
import com.quavirex.haoyi.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 加息券选择界面
 */
public class ProductBuyActivity extends Activity implements
		View.OnClickListener, ChangeIntentJX {
	private ListView mListView;
	private ProductUseAdapter adapter = null;
	private TextView mtetTitle;
	private TextView mtetconfrim;
	private ImageView mImageBack;

	/**
	 * Scratch list that getAll refills from the checked coupons each time Done is pressed.
	 */
	private List<BjNode> mBjNodes = new ArrayList<BjNode>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_product_buydc);
		initView();
	}

	private void initView() {
		mImageBack = (ImageView) findViewById(R.id.imgack);
		mImageBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tetTitle);
		mtetTitle.setText("加息券选择");
		mtetconfrim = (TextView) findViewById(R.id.tetRight);
		mtetconfrim.setOnClickListener(this);
		mtetconfrim.setText("完成");

		mListView = (ListView) findViewById(R.id.listView_user);
		List<cardRecord> mProductBuyDate = UserInfoManager.mProductBuyDate;

		adapter = new ProductUseAdapter(this,
				mProductBuyDate);
		adapter.setChangeIntent(this);
		mListView.setAdapter(adapter);
		Utility.setListViewHeightBasedOnChildren(mListView);
		// Pre-selects the coupon chosen on the last visit by running the same toggle as a tap on
		// id JXID.
		UserInfoManager.getInstance().select_jxq_id = UserInfoManager.getInstance().JXID;
		ChangeStatusJX();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgack:
			Intent intent = new Intent(ProductBuyActivity.this,
					ProductBuyConfirmActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tetRight:
			// Cleared first so that coupons from an earlier Done press are not counted twice.
			mBjNodes.clear();
			UserInfoManager.getInstance().ZonMoneyjx = "";
			UserInfoManager.getInstance().JXID = "";
			double mstrAll = getAll();
			Intent intents = new Intent(ProductBuyActivity.this,
					ProductBuyConfirmActivity.class);
			if (mBjNodes.size() > 0) {
				UserInfoManager.getInstance().ZonMoneyjx = String
						.valueOf(mstrAll);
				// Overwrites JXID on each pass, so it ends as the id of the last checked coupon.
				for (int i = 0; i < mBjNodes.size(); i++) {
					UserInfoManager.getInstance().JXID = mBjNodes.get(i)
							.getBjNodeID();
				}
			}
			startActivity(intents);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Adds every checked coupon to mBjNodes and sums their sums; for example, one checked coupon
	 * with sum "8.5" returns 8.5, and none returns 0.
	 */
	public double getAll() {
		double mtetMoneyS = 0;
		for (int i = 0; i < UserInfoManager.getInstance().mProductBuyDate
				.size(); i++) {
			if (UserInfoManager.getInstance().mProductBuyDate.get(i)
					.getCheck_b().equals(true)) {
				BjNode mBjNode = new BjNode();
				mBjNode.setBjNodeID(UserInfoManager.getInstance().mProductBuyDate
						.get(i).getCard_id());
				mBjNode.setBjNodeSum(UserInfoManager.getInstance().mProductBuyDate
						.get(i).getSum());
				mBjNodes.add(mBjNode);
			}
		}
		if (mBjNodes.size() > 0) {
			for (BjNode mBjNode : mBjNodes) {
				// Double.valueOf throws NumberFormatException if a sum string is not numeric.
				double mtetMoneyS01 = Double.valueOf(mBjNode.getBjNodeSum());
				mtetMoneyS += mtetMoneyS01;
			}

		}
		return mtetMoneyS;
	}

	// 改变状态
	@Override
	public void ChangeStatusJX() {
		// Called with select_jxq_id set to the tapped coupon. It unchecks all other coupons, sets
		// the icons, then toggles this one.
		String str_bjq_id = UserInfoManager.getInstance().select_jxq_id;
		for (cardRecord crb : UserInfoManager.getInstance().mProductBuyDate) {
			if (!crb.getCard_id().equals(str_bjq_id)) {
				crb.setCheck_b(false);
			}
		}
		// Each icon is matched to a coupon by its tag string. The tapped coupon's icon shows the
		// state it is about to take: checked_pre if it was checked, otherwise checked. All other
		// icons show checked_pre.
		for (ImageView iv : UserInfoManager.getInstance().jx_check_list) {
			String str_id = iv.getTag().toString();
			if (str_id.equals(str_bjq_id)) {
				if (GetStatusJX(str_bjq_id)) {
					iv.setImageResource(R.drawable.confirm_icon_checked_pre);
				} else {
					iv.setImageResource(R.drawable.confirm_icon_checked);
				}
			} else {
				iv.setImageResource(R.drawable.confirm_icon_checked_pre);
			}
		}
		// Flips the tapped coupon, so tapping an already-checked coupon unchecks it.
		for (cardRecord crb : UserInfoManager.getInstance().mProductBuyDate) {
			if (crb.getCard_id().equals(str_bjq_id)) {
				if (crb.getCheck_b()) {
					crb.setCheck_b(false);
				} else {
					crb.setCheck_b(true);
				}
			}
		}
	}

	// 获得状态
	@Override
	public Boolean GetStatusJX(String id) {
		// Gives the check state of the last coupon with this id, or false if no coupon matches.
		Boolean result = false;
		for (cardRecord crb : UserInfoManager.getInstance().mProductBuyDate) {
			if (crb.getCard_id().equals(id)) {
				result = crb.getCheck_b();
			}
		}
		return result;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键处理
		
		// The hardware back key returns to the confirm screen the same way the back image does.
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(ProductBuyActivity.this,
					ProductBuyConfirmActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
