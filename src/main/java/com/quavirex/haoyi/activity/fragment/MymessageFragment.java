/*
 * Fragment for the personal-messages tab. It uses the size of
 * UserInfoManager.mem_message_recordsMy to choose between the message list and the no-messages
 * panel. It then installs a MessageAdapter over that list together with the host's MessageIntent.
 */
package com.quavirex.haoyi.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.MessageAdapter;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.inc.MessageIntent;

/**
 * Personal messages tab of HomeMessageActivity (UserInfoManager.mem_message_recordsMy). A tap on a
 * row reaches the host's jumpMessageIntent with MESSAGE_MY.
 */
public class MymessageFragment extends ListFragment {
	private MessageIntent msgIntent;

	/**
	 * Must be called before onCreateView, which hands msgIntent to the adapter.
	 */
	public void setMessageIntent(MessageIntent msgIntent) {
		this.msgIntent = msgIntent;
	}

	private LinearLayout mlistLayout;
	private LinearLayout mnoMessageLayout;
	private MessageAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_homepager_afragment, container, false);
		// Both panels come from activity_homepager_afragment, the layout that the system-notice
		// fragment also inflates.
		mlistLayout = (LinearLayout) v.findViewById(R.id.lisnaofj);
		mnoMessageLayout = (LinearLayout) v.findViewById(R.id.linearsffdsgd);

		// An empty list shows the "no messages" notice instead of the list.
		if (UserInfoManager.mem_message_recordsMy.size() == 0) {
			mnoMessageLayout.setVisibility(View.VISIBLE);
			mlistLayout.setVisibility(View.GONE);
		} else {
			mnoMessageLayout.setVisibility(View.GONE);
			mlistLayout.setVisibility(View.VISIBLE);
		}

		// The panel is chosen only here, so a list that fills after the view exists keeps the
		// no-messages panel until the view is created again. mem_message_recordsMy is a static
		// field of UserInfoManager and is read without getInstance.
		adapter = new MessageAdapter(getActivity(), UserInfoManager.mem_message_recordsMy);
		setListAdapter(adapter);
		adapter.setMessageIntent(msgIntent);
		return v;
	}
}
