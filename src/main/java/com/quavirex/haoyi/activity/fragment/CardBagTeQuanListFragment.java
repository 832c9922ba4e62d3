/*
 * Fragment that shows UserInfoManager.tq_list through TeQuanList2_1Adapter. Unlike its siblings,
 * it passes no hyIntent to its adapter.
 */
package com.quavirex.haoyi.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.TeQuanList2_1Adapter;
import com.quavirex.haoyi.application.UserInfoManager;

/**
 * Privileged principal coupons (UserInfoManager.tq_list) inside MyCardBagTeQuanActivity.
 */
public class CardBagTeQuanListFragment extends ListFragment {
	private TeQuanList2_1Adapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_my_cardbag_fragment, container, false);
		// A new adapter is built with each view creation, from tq_list as it stands at that
		// moment.
		adapter = new TeQuanList2_1Adapter(getActivity(), UserInfoManager.getInstance().tq_list);
		setListAdapter(adapter);
		return v;
	}
}
