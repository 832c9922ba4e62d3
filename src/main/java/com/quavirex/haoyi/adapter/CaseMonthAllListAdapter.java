/*
 * Shows the entries of UserInfoManager.case_list, one my_list_case_month_item row each, with rate,
 * rest profit, principal and start and end dates. The Istq flag sets the row's form: "1" hides the
 * rest-profit block and the zhaiquan area and titles the row 特权本金, while any other value shows
 * both and titles it 自有本金. Clicks copy the tagged account id into select_zhaiquan_id or
 * select_jiekuan_id on the singleton, then call jumpToIntent or UrlToIntent on the hyIntent passed
 * to setHyIntent.
 */
package com.quavirex.haoyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.inc.hyIntent;

public class CaseMonthAllListAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private hyIntent hyintent;

	public CaseMonthAllListAdapter(final Context mcontext) {
		mInflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setHyIntent(hyIntent mhyintent) {
		hyintent = mhyintent;
	}

	@Override
	public int getCount() {
		// The size is read from the shared list on every call rather than copied.
		return UserInfoManager.getInstance().case_list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder kept
		// in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_list_case_month_item,
					null);
			holder.tv_month_rate = (TextView) convertView
					.findViewById(R.id.tv_month_rate);

			holder.tv_month_shouyi = (TextView) convertView
					.findViewById(R.id.tv_month_shouyi);

			holder.tv_month_tequan = (TextView) convertView
					.findViewById(R.id.tv_month_tequan);

			holder.tv_month_start_date = (TextView) convertView
					.findViewById(R.id.tv_month_start_date);

			holder.tv_month_end_date = (TextView) convertView
					.findViewById(R.id.tv_month_end_date);

			holder.layout_zhaiquan = (RelativeLayout) convertView
					.findViewById(R.id.layout_zhaiquan);
			holder.layout_jiekuan = (RelativeLayout) convertView
					.findViewById(R.id.layout_jiekuan);
			
			holder.tv_change_title = (TextView) convertView.findViewById(R.id.tv_change_title);
			// The rest-profit container is found under the layout id lineardddfsfsf.
			holder.layout_rest_profit = (LinearLayout) convertView.findViewById(R.id.lineardddfsfsf);
			
			
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_month_rate.setText(UserInfoManager.getInstance().case_list
				.get(position).getRate());
		holder.tv_month_shouyi.setText(UserInfoManager.getInstance().case_list
				.get(position).getRest_profit());
		holder.tv_month_tequan.setText(UserInfoManager.getInstance().case_list
				.get(position).getPrincipal());
		holder.tv_month_start_date
				.setText(UserInfoManager.getInstance().case_list.get(position)
						.getStart_date());
		holder.tv_month_end_date
				.setText(UserInfoManager.getInstance().case_list.get(position)
						.getEnd_date());
		
		// Both branches set every visibility and the title, so a recycled row always shows its
		// current entry's form. Only the else branch sets the zhaiquan tag, so on "1" rows that
		// hidden area keeps the tag from the view's earlier use, or null.
		if(UserInfoManager.getInstance().case_list.get(position).getIstq().equals("1")){
			holder.layout_rest_profit.setVisibility(View.GONE);
			holder.layout_zhaiquan.setVisibility(View.INVISIBLE);
			holder.tv_change_title.setText("特权本金");
		}
		else{
			holder.layout_rest_profit.setVisibility(View.VISIBLE);
			holder.layout_zhaiquan.setVisibility(View.VISIBLE);
			holder.layout_zhaiquan.setTag(UserInfoManager.getInstance().case_list.get(position).getAccount_id());
			holder.tv_change_title.setText("自有本金");
		}
			
		
		// Set on every row whatever Istq is, so a jiekuan click always finds the current entry's
		// account id.
		holder.layout_jiekuan.setTag(UserInfoManager.getInstance().case_list.get(position).getAccount_id());

		// The listeners are replaced on each bind and read the id from the clicked view's tag
		// rather than capturing position.
		holder.layout_zhaiquan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				System.out
						.println("Click on the layout_zhaiquan on ListItem ");

				UserInfoManager.getInstance().select_zhaiquan_id = v.getTag()
						.toString();

				hyintent.jumpToIntent();
			}
		});

		
		holder.layout_jiekuan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				System.out
						.println("Click on the layout_zhaiquan on ListItem ");

				UserInfoManager.getInstance().select_jiekuan_id = v.getTag()
						.toString();

				hyintent.UrlToIntent();
			}
		});
		return convertView;
	}

	class ViewHolder {

		public TextView tv_month_rate;
		public TextView tv_month_shouyi;
		public TextView tv_month_tequan;
		public TextView tv_month_start_date;
		public TextView tv_month_end_date;
		public RelativeLayout layout_zhaiquan;
		public RelativeLayout layout_jiekuan;
		public TextView tv_change_title;
		public LinearLayout layout_rest_profit;
	}
}
