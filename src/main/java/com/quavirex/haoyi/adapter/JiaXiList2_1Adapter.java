/*
 * Shows rate-increase coupons from a caller-supplied list of JiaXiQuanUtil, one
 * my_list_jiaxiquan_2_1_item row each, with rate, amount text, account text, expiry date and
 * title. The two background halves of each row are chosen from the coupon's expiry and use status
 * strings.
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
import com.quavirex.haoyi.util.JiaXiQuanUtil;

import java.util.List;

/**
 * 加息券列表
 */

public class JiaXiList2_1Adapter extends BaseAdapter {
	private LayoutInflater mInflater = null;

	List<JiaXiQuanUtil> jxq_list;
	private Context context;

	public JiaXiList2_1Adapter(Context context, List<JiaXiQuanUtil> _jxq_list) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stored by reference; getCount and getView read this list directly, so it must not change
		// without the adapter being notified.
		jxq_list = _jxq_list;
		this.context = context;
	}

	public int getCount() {
		return jxq_list.size();
	}

	/**
	 * Returns null; row data is taken from jxq_list by position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_list_jiaxiquan_2_1_item,
					null);
			holder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
			holder.vt_title = (TextView) convertView.findViewById(R.id.vt_title);
			holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
			holder.tv_quan_title = (TextView) convertView
					.findViewById(R.id.tv_quan_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_qi = (TextView) convertView.findViewById(R.id.tv_qi);

			holder.layout_quan_left = (RelativeLayout) convertView
					.findViewById(R.id.layout_quan_left);
			holder.layout_quan_right = (RelativeLayout) convertView
					.findViewById(R.id.layout_quan_right);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The rate gets a percent suffix, so a sum of 5 shows as "5 % ".
		holder.tv_sum.setText(jxq_list.get(position).getSum() + " % ");
		holder.tv_quan_title.setText(jxq_list.get(position).getKyje());
		holder.tv_qi.setText(jxq_list.get(position).getSyzh());
		holder.tv_date.setText("到期时间:" + jxq_list.get(position).getGqdate());
		holder.vt_title.setText(jxq_list.get(position).getTitle());      //加息劵标题说明

		// gqtatus "0" with usestatus "0" uses the unused drawables, "0" with "1" the used ones,
		// and gqtatus "1" the expired ones. Any other pair leaves the backgrounds from whatever
		// entry the recycled row showed before, and a null status throws.
		if (jxq_list.get(position).getGqtatus().equals("0")) {
			if (jxq_list.get(position).getUsestatus().equals("0")) {
				holder.layout_quan_left
						.setBackgroundResource(R.drawable.jiaxiquan);

				holder.layout_quan_right
						.setBackgroundResource(R.drawable.quan_no_use_right);

			} else if (jxq_list.get(position).getUsestatus().equals("1")) {
				holder.layout_quan_left
						.setBackgroundResource(R.drawable.jxqy);
				holder.layout_quan_right.setBackgroundResource(R.drawable.jxqys);

			}
		} else if (jxq_list.get(position).getGqtatus().equals("1")) {
			holder.layout_quan_left
					.setBackgroundResource(R.drawable.quan_guoqi_left);
			holder.layout_quan_right.setBackgroundResource(R.drawable.jxqygq);

		}

		return convertView;
	}

	class ViewHolder {
		public TextView tv_sum, tv_date, tv_quan_title, tv_qi,vt_title,tv_check;

		public RelativeLayout layout_quan_left, layout_quan_right;

	}

}
