/*
 * Lists the message records held in UserInfoManager.mem_message_recordsHd through a
 * MessageActivtiyAdapter. When the view is created, it shows either the list or a no-message
 * notice, and it passes the MessageIntent set by the caller to the adapter.
 */
package com.quavirex.haoyi.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.MessageActivtiyAdapter;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.inc.MessageIntent;

public class MymessageActivityFragment  extends ListFragment {
	private MessageIntent msgIntent;

	/**
	 * Must be called before onCreateView: the intent is handed to the adapter only when the view
	 * is built, so a later call does not reach the current adapter.
	 */
	public void setMessageIntent(MessageIntent msgIntent) {
		this.msgIntent = msgIntent;
	}
	
	private LinearLayout mlistLayout ;
	private MessageActivtiyAdapter adapter = null;
	private LinearLayout mnoMessageLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.activity_homepager_afragment, container, false);
		 mlistLayout = (LinearLayout) v.findViewById(R.id.lisnaofj);
		 mnoMessageLayout = (LinearLayout) v.findViewById(R.id.linearsffdsgd);
		
		// An empty list shows the notice and hides the list; otherwise the reverse. This is checked
		// only when the view is created.
		if(UserInfoManager.mem_message_recordsHd.size()==0){
			mnoMessageLayout.setVisibility(View.VISIBLE);
			mlistLayout.setVisibility(View.GONE);
		}else{
			mnoMessageLayout.setVisibility(View.GONE);
			mlistLayout.setVisibility(View.VISIBLE);
		}
		
        // The adapter gets the shared record list from UserInfoManager, the same list whose size
        // chose the layout above.
        adapter = new MessageActivtiyAdapter(getActivity(), UserInfoManager.getInstance().mem_message_recordsHd);
		setListAdapter(adapter);
		adapter.setMessageIntent(msgIntent);

		return v;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		System.out.println("Click On List Item!!!");
		System.out.println("position="+position);
		// The position is printed, then the click is left to ListFragment's handling.
		super.onListItemClick(l, v, position, id);
	}
	

}
