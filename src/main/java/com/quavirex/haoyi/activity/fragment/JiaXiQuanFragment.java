/*
 * Fragment that shows the rate coupons in UserInfoManager.jxq_list through JiaXiListAdapter, with
 * no callback into the host.
 */
package com.quavirex.haoyi.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.JiaXiListAdapter;
import com.quavirex.haoyi.application.UserInfoManager;

/**
 * Rate coupons tab of MyCardbagActivity (UserInfoManager.jxq_list).
 */
public class JiaXiQuanFragment extends ListFragment {
	private JiaXiListAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_my_cardbag_jiaxiquan_fragment, container, false);
		// A new adapter is built on each view creation, from jxq_list as it is at that moment.
		adapter = new JiaXiListAdapter(getActivity(), UserInfoManager.getInstance().jxq_list);
		setListAdapter(adapter);
		return v;
	}
}
