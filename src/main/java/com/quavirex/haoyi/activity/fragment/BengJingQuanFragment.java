/*
 * List fragment that shows the principal coupons held in UserInfoManager.bjq_list. onCreateView
 * inflates the layout and installs MyAdapter. The adapter reads that shared list on every call, so
 * the rows follow whatever the list holds when the list view asks.
 */
package com.quavirex.haoyi.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.UserInfoManager;

/**
 * Principal coupons tab of MyCardbagActivity (UserInfoManager.bjq_list). The host copies only
 * sum, gqdate and gqtatus of each coupon, so the rows show just those.
 */
public class BengJingQuanFragment extends ListFragment {
	private MyAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_my_cardbag_bengjingquan_fragment, container, false);
		adapter = new MyAdapter();
		setListAdapter(adapter);
		return v;
	}

	/**
	 * getItem returns null, so a coupon has to be taken from bjq_list by position rather than from
	 * the adapter.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return UserInfoManager.getInstance().bjq_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The ViewHolder kept in the row's tag caches the three text views and the left panel,
			// so findViewById runs only when a row is first inflated.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_list_bengjingquan_item, null);
				holder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				holder.layout_quan_left = (RelativeLayout) convertView.findViewById(R.id.layout_quan_left);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A sum of 50 shows as ￥  50, and the date is shown with the expiry label in front.
			holder.tv_sum.setText("￥  " + UserInfoManager.getInstance().bjq_list.get(position).getSum());
			holder.tv_date.setText("到期时间:" + UserInfoManager.getInstance().bjq_list.get(position).getGqdate());
			// "0" is not expired; any other value shows the expired look.
			if ("0".equals(UserInfoManager.getInstance().bjq_list.get(position).getGqtatus())) {
				holder.layout_quan_left.setBackgroundResource(R.drawable.quan_no_use_left);
				holder.tv_status.setText("未过期");
			} else {
				holder.layout_quan_left.setBackgroundResource(R.drawable.quan_guoqi_left);
				holder.tv_status.setText("已过期");
			}
			return convertView;
		}

		class ViewHolder {
			public TextView tv_sum, tv_date, tv_status;
			public RelativeLayout layout_quan_left;
		}
	}
}
