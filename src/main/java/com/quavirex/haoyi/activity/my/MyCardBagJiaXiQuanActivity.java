/*
 * Reuses the principal-coupon screen for rate coupons: an instance initializer swaps the titles
 * and empty-list text before onCreate reads them, and couponAdapter fills UserInfoManager.jxq_list
 * from the reply's card_records_jxq and wraps it in JiaXiList2_1Adapter.
 */
package com.quavirex.haoyi.activity.my;

import android.widget.BaseAdapter;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.JiaXiList2_1Adapter;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.MyCardBagQuanNode;
import com.quavirex.haoyi.util.JiaXiQuanUtil;

import java.util.List;

/**
 * Rate coupons (加息券) of the card bag, opened from MyCardBag2_1Activity: the principal-coupon
 * screen, loading getCardAll.do into UserInfoManager.jxq_list and showing it with JiaXiList2_1Adapter.
 */
public class MyCardBagJiaXiQuanActivity extends MyCardBagBengJingQuanActivity {
	{
		screenTitle = R.string.my_cardbag_tab_jiaxi;
		listTitle = R.string.my_cardbag_jiaxi_titile;
		noCoupons = "您当前没有加息券";
	}

	@Override
	protected BaseAdapter couponAdapter(MyCardBagQuanNode node) {
		// getData() is non-null here because the inherited handler rejects a 200 reply without
		// data first.
		GetJiaxiQuanInfo(node.getData().getCard_records_jxq());
		return new JiaXiList2_1Adapter(this, UserInfoManager.getInstance().jxq_list);
	}

	/**
	 * Replaces the shared jxq_list with copies holding every field JiaXiList2_1Adapter reads.
	 */
	private void GetJiaxiQuanInfo(List<JiaXiQuanUtil> JXQList) {
		// Cleared first so each load replaces the list; unlike the principal copy, each entry
		// carries title instead of ksdate.
		UserInfoManager.getInstance().jxq_list.clear();
		for (int i = 0; i < JXQList.size(); i++) {
			JiaXiQuanUtil jxq_util = new JiaXiQuanUtil();
			jxq_util.setCard_id(JXQList.get(i).getCard_id());
			jxq_util.setKyje(JXQList.get(i).getKyje());
			jxq_util.setSyzh(JXQList.get(i).getSyzh());
			jxq_util.setTitle(JXQList.get(i).getTitle());
			jxq_util.setGqdate(JXQList.get(i).getGqdate());
			jxq_util.setGqtatus(JXQList.get(i).getGqtatus());
			jxq_util.setUsestatus(JXQList.get(i).getUsestatus());
			jxq_util.setSum(JXQList.get(i).getSum());
			UserInfoManager.getInstance().jxq_list.add(jxq_util);
		}
	}
}
