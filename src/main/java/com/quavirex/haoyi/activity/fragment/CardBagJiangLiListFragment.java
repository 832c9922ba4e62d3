/*
 * Fragment that shows the physical rewards in UserInfoManager.jl_list through
 * JiangLiList2_1Adapter. It passes on the host's hyIntent so the adapter can call back into the
 * host.
 */
package com.quavirex.haoyi.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.JiangLiList2_1Adapter;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.inc.hyIntent;

/**
 * Physical rewards (UserInfoManager.jl_list) inside MyCardBagJiangLiActivity. Tapping a row's
 * image reaches the host's jumpToIntent, which calls the reward's service phone.
 */
public class CardBagJiangLiListFragment extends ListFragment {
	private hyIntent hyintent;
	private JiangLiList2_1Adapter adapter = null;

	/**
	 * Must be called before onCreateView, which hands hyintent to the adapter.
	 */
	public void setHyIntent(hyIntent mhyintent) {
		hyintent = mhyintent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_my_cardbag_fragment, container, false);
		// A new adapter is built each time the view is created, from the jl_list in place at that
		// moment and the hyintent set most recently.
		adapter = new JiangLiList2_1Adapter(getActivity(), UserInfoManager.getInstance().jl_list);
		adapter.setHyIntent(hyintent);
		setListAdapter(adapter);
		return v;
	}
}
