/*
 * Binds a list of BengJingQuanUtil records to rows inflated from my_list_bengjingquan_2_1_item,
 * showing each record's sum, obtain and expiry dates and two more text fields. The constructor
 * keeps the list by reference, and its size drives getCount, so it must not be null. Each row's
 * left and right backgrounds are picked from the record's Gqtatus and Usestatus strings. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.quavirex.haoyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.util.BengJingQuanUtil;

import java.util.List;

public class BengJingList2_1Adapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	List<BengJingQuanUtil> bjq_list;
	private Context context;

	public BengJingList2_1Adapter(final Context context,
			List<BengJingQuanUtil> bjq_list) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.bjq_list = bjq_list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.bjq_list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates and looks up child views only when no recycled view is passed in; otherwise it
	 * takes the holder from the tag, then rebinds every text field from the record at position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.my_list_bengjingquan_2_1_item, null);
			holder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
			holder.tv_quan_title = (TextView) convertView
					.findViewById(R.id.tv_quan_title);

			holder.tv_get_date = (TextView) convertView
					.findViewById(R.id.tv_get_date);

			holder.tv_end_date = (TextView) convertView
					.findViewById(R.id.tv_end_date);

			holder.tv_qi = (TextView) convertView.findViewById(R.id.tv_qi);

			holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);

			holder.layout_quan_left = (RelativeLayout) convertView
					.findViewById(R.id.layout_quan_left);
			holder.layout_quan_right = (RelativeLayout) convertView
					.findViewById(R.id.layout_quan_right);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_sum.setText("￥  " + bjq_list.get(position).getSum());
		holder.tv_get_date.setText("获取时间:" + bjq_list.get(position).getKsdate());
		holder.tv_end_date.setText("到期时间:" + bjq_list.get(position).getGqdate());
		holder.tv_quan_title.setText(bjq_list.get(position).getKyje());
		holder.tv_qi.setText(bjq_list.get(position).getSyzh());

		// Gqtatus "0" with Usestatus "0" picks the quan_no_use pair, and with Usestatus "1" the
		// quan_use_left and bjqygq pair; Gqtatus "1" picks quan_guoqi_left and bjqy. Any other
		// combination sets no background, so a recycled row keeps the one it had for its earlier
		// record.
		if (bjq_list.get(position).getGqtatus().equals("0")) {
			// 未过期 是否使用过
			if (bjq_list.get(position).getUsestatus().equals("0")) {
				holder.layout_quan_left
						.setBackgroundResource(R.drawable.quan_no_use_left);
				holder.layout_quan_right
						.setBackgroundResource(R.drawable.quan_no_use_right);
			} else if (bjq_list.get(position).getUsestatus().equals("1")) {
				holder.layout_quan_left
						.setBackgroundResource(R.drawable.quan_use_left);
				holder.layout_quan_right
						.setBackgroundResource(R.drawable.bjqygq);
			}

		} else if (bjq_list.get(position).getGqtatus().equals("1")) {
			// 已过期
			holder.layout_quan_left
					.setBackgroundResource(R.drawable.quan_guoqi_left);
			holder.layout_quan_right.setBackgroundResource(R.drawable.bjqy);
		}

		// Each bind attaches a new listener that replaces the row's earlier one; it only writes a
		// line to standard output.
		holder.tv_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 事件监听
				System.out.println("Click on the speaker image on ListItem ");
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		public TextView tv_sum;
		public TextView tv_quan_title;
		public TextView tv_get_date;
		public TextView tv_end_date;
		public TextView tv_qi;
		public TextView tv_check;
		public RelativeLayout layout_quan_left;
		public RelativeLayout layout_quan_right;
	}

}
