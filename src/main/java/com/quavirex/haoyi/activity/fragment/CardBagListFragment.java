/*
 * Fragment that lists the card-bag categories through CaseBagListAdapter. It hands on the host's
 * hyIntent so that row taps can reach the host.
 */
package com.quavirex.haoyi.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.CaseBagListAdapter;
import com.quavirex.haoyi.inc.hyIntent;

/**
 * Card-bag categories (UserInfoManager.CardBag_list) inside MyCardBag2_1Activity. A tap on a row
 * reaches the host's jumpToIntent through the adapter.
 */
public class CardBagListFragment extends ListFragment {
	private hyIntent hyintent;
	private CaseBagListAdapter adapter = null;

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
		// The adapter receives only the activity, so the data it shows is chosen inside the
		// adapter. A new adapter is built each time the view is created.
		adapter = new CaseBagListAdapter(getActivity());
		adapter.setHyIntent(hyintent);
		setListAdapter(adapter);
		return v;
	}
}
