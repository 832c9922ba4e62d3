/*
 * Binds MymessageData entries to rows of item_message_view, setting the title, content and date
 * text from the entry at each position. The list passed to the constructor is used directly, so
 * changes to it, including RemoveAll, show once the list view is notified.
 */
package com.quavirex.haoyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.node.MymessageData;

import java.util.ArrayList;
import java.util.List;

public class MymessageAdapter extends BaseAdapter {

	public List<MymessageData> mlist = new ArrayList<MymessageData>();
	private Context context;

	public MymessageAdapter(Context context, ArrayList<MymessageData> list) {
		mlist = list;
		this.context = context;

	}
	public void RemoveAll(){
		mlist.clear();
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextHolder holdView = null;
		// A new row looks up its three text views once and keeps them in a TextHolder tag, which
		// recycled rows reuse.
		if (convertView == null) {
			holdView = new TextHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message_view, null);
			holdView.mTitle = (TextView) convertView.findViewById(R.id.text_viw_title);
			holdView.mContext = (TextView) convertView.findViewById(R.id.text_viw_context);
			holdView.mData = (TextView) convertView.findViewById(R.id.text_viw_date);
			convertView.setTag(holdView);
		} else {
			holdView = (TextHolder) convertView.getTag();
		}
		// All three fields are set on each call, so no text from a recycled row survives.
		holdView.mTitle.setText(mlist.get(position).getMessage_title());
		holdView.mContext.setText(mlist.get(position).getMessage_content());
		holdView.mData.setText(mlist.get(position).getMessage_date());
		return convertView;
	}

	class TextHolder {
		TextView mTitle,mContext,mData;
	}
}
