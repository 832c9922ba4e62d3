/*
 * Shows a list whose layout is activity_my_zhaiquanhetong_fragment and whose rows come from a
 * ZhaiQuanHeTongListAdapter built on the host activity.
 */
package com.quavirex.haoyi.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.ZhaiQuanHeTongListAdapter;

/**
 * Creditor contracts of one holding (UserInfoManager.HeTong_list), inside
 * MyCaseMonthZhaiQuanHeTongActivity.
 */
public class ZhaiQuanHeTongFragment extends ListFragment {
	private ZhaiQuanHeTongListAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ListFragment expects a custom layout to contain a ListView with id android:id/list,
		// which the adapter set below is bound to.
		View v = inflater.inflate(R.layout.activity_my_zhaiquanhetong_fragment, container, false);
		adapter = new ZhaiQuanHeTongListAdapter(getActivity());
		setListAdapter(adapter);
		return v;
	}
}
