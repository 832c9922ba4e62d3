/*
 * Fragment that shows the fund-flow rows through LiuShuiListAdapter, with no callback into the
 * host.
 */
package com.quavirex.haoyi.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.LiuShuiListAdapter;

/**
 * Fund flow list of MyCaseLiuShuiActivity (UserInfoManager.LiuShui_list).
 */
public class LuiShuiFragment extends ListFragment {
	private LiuShuiListAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_my_case_liushui_fragment, container, false);
		// The adapter receives only the activity, so the rows it shows are chosen inside the
		// adapter.
		adapter = new LiuShuiListAdapter(getActivity());
		setListAdapter(adapter);
		return v;
	}
}
