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

/**
 * Lists UserInfoManager.mem_message_recordsHd.
 */
public class MymessageActivityFragment  extends ListFragment {
	private MessageIntent msgIntent;

	/**
	 * Must be called before onCreateView, which hands msgIntent to the adapter. A later call does
	 * not reach the adapter.
	 */
	public void setMessageIntent(MessageIntent msgIntent) {
		this.msgIntent = msgIntent;
	}
	
	private LinearLayout lisnaofj ;
	private MessageActivtiyAdapter adapter = null;
	private LinearLayout mLind;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.activity_homepager_afragment, container, false);
		 lisnaofj = (LinearLayout) v.findViewById(R.id.lisnaofj);
		 mLind = (LinearLayout) v.findViewById(R.id.linearsffdsgd);
		
		UserInfoManager.getInstance();
		// An empty list shows mLind and hides lisnaofj; otherwise the reverse. This is checked
		// only when the view is created.
		if(UserInfoManager.mem_message_recordsHd.size()==0){
			mLind.setVisibility(View.VISIBLE);
			lisnaofj.setVisibility(View.GONE);
		}else{
			mLind.setVisibility(View.GONE);
			lisnaofj.setVisibility(View.VISIBLE);
		}
		
        adapter = new MessageActivtiyAdapter(getActivity(), UserInfoManager.getInstance().mem_message_recordsHd);
		setListAdapter(adapter);
		adapter.setMessageIntent(msgIntent);

		return v;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		System.out.println("Click On List Item!!!");
		System.out.println("position="+position);
		// Logs the position, then leaves the click to the default handling.
		super.onListItemClick(l, v, position, id);
	}
	

}
