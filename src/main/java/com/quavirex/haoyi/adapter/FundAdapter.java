/*
 * Shows a list of FundNode entries as item_fund_two rows with data, negative and number text,
 * recycling rows through a ViewHolder kept in the view tag.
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

public class FundAdapter extends BaseAdapter {

	public List<FundNode> mlist = new ArrayList<FundNode>();
	private Context context;

	public FundAdapter(Context context, ArrayList<FundNode> list) {
		// Keeps the caller's list by reference, so RemoveAll empties that same list and outside
		// changes appear on the next redraw.
		mlist = list;
		this.context = context;
	}

	/**
	 * Clears the backing list but does not notify the view; the caller must call
	 * notifyDataSetChanged for the list to redraw empty.
	 */
	public void RemoveAll() {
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
		ViewHolder holdView;
		// A null convertView means there is no row to reuse, so one is inflated and its three
		// views cached; otherwise the cached holder is taken from the tag.
		if (convertView == null) {
			holdView = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fund_two, null);
			holdView.tetData = (TextView) convertView
					.findViewById(R.id.tet_data_view);
			holdView.tetNegative = (TextView) convertView
					.findViewById(R.id.tet_negative_view);
			holdView.tetNumber = (TextView) convertView
					.findViewById(R.id.tet_number_view);

			convertView.setTag(holdView);
		} else {
			holdView = (ViewHolder) convertView.getTag();
		}
		holdView.tetData.setText(mlist.get(position).getData());
		holdView.tetNegative.setText(mlist.get(position).getNegative());
		holdView.tetNumber.setText(mlist.get(position).getNumber());

		return convertView;
	}

	class ViewHolder {
		TextView tetData, tetNegative, tetNumber;

	}
}
