/*
 * Binds FundNode records to rows of item_fund_two, showing each record's data and number strings.
 * The adapter keeps the caller's list itself rather than a copy, so RemoveAll clears that list.
 */
package com.quavirex.haoyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.node.FundNode;

import java.util.ArrayList;
import java.util.List;

public class MyProfitAdapter extends BaseAdapter {

	public List<FundNode> mlist = new ArrayList<FundNode>();
	private Context context;

	public MyProfitAdapter(Context context, ArrayList<FundNode> list) {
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
		ViewHolder holdView = null;
		// Only a fresh row inflates the layout and looks up its two text views; a recycled row
		// gets them back from its tag.
		if (convertView == null) {
			holdView = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fund_two, null);
			holdView.tetData = (TextView) convertView.findViewById(R.id.tet_data_view);
			holdView.tetNumber = (TextView) convertView.findViewById(R.id.tet_number_view);

			convertView.setTag(holdView);
		} else {
			holdView = (ViewHolder) convertView.getTag();
		}
		
		// Both texts are overwritten on every call, so a recycled row never shows the values of
		// the row it last held.
		holdView.tetData.setText(mlist.get(position).getData());
		holdView.tetNumber.setText(mlist.get(position).getNumber());
		return convertView;
	}

	class ViewHolder {
		TextView tetData,tetNumber;
	}
}
