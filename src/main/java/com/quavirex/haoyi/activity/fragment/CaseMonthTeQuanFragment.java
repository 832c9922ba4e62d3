/*
 * Fragment for the privileged-holdings tab that shows its rows through CaseMonthTeQuanListAdapter.
 * It passes the host's hyIntent on, so row taps can call back into the host.
 */
package com.quavirex.haoyi.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.CaseMonthTeQuanListAdapter;
import com.quavirex.haoyi.inc.hyIntent;

/**
 * Tab of MyCaseMonthActivity listing the privileged holdings (UserInfoManager.case_tequan_list). A tap on a
 * row's creditor or contract area reaches the host's jumpToIntent or UrlToIntent.
 */
public class CaseMonthTeQuanFragment extends ListFragment {
	private hyIntent hyintent;
	private CaseMonthTeQuanListAdapter adapter = null;

	/**
	 * Must be called before onCreateView, which hands hyintent to the adapter.
	 */
	public void setHyIntent(hyIntent mhyintent) {
		hyintent = mhyintent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_my_case_month_fragment, container, false);
		// Only the activity is given to the adapter, so the list it reads is chosen inside the
		// adapter. A new adapter is made whenever the view is recreated.
		adapter = new CaseMonthTeQuanListAdapter(getActivity());
		adapter.setHyIntent(hyintent);
		setListAdapter(adapter);
		return v;
	}
}
