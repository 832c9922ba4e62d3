/*
 * Feeds the card-bag list from the shared UserInfoManager singleton. When cardbag_net_b is true
 * the rows come from CardBag_list and each row is tagged with its item's type; otherwise five
 * fixed rows use the titles array and tags "1" to "5". A click stores that tag in
 * select_cardbag_item and then calls jumpToIntent on the hyIntent passed to setHyIntent, which
 * must be set before any row is clicked.
 */
package com.quavirex.haoyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.inc.hyIntent;

public class CaseBagListAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private hyIntent hyintent;

	public CaseBagListAdapter(final Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Icons are indexed by position in both modes, so every position must also be an index into
	 * these five entries.
	 */
	int[] srcs = { R.drawable.cardbag_bengjinquan,
			R.drawable.cardbag_jiaxiquan, R.drawable.cardbag_tequan,
			R.drawable.cardbag_jianli, R.drawable.cardbag_redbag };

	/**
	 * Titles for the fixed rows, matched to srcs by index.
	 */
	String[] titles = { "本金券", "加息券", "特权本金券", "实物奖励", "现金红包" };

	public void setHyIntent(hyIntent mhyintent) {
		hyintent = mhyintent;
	}

	@Override
	public int getCount() {
		if (UserInfoManager.getInstance().cardbag_net_b) {
			return UserInfoManager.getInstance().CardBag_list.size();
		} else
			return 5;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_list_cardbag_item, null);
			holder.img_cardbag_icon = (ImageView) convertView
					.findViewById(R.id.img_cardbag_icon);
			holder.tv_cardbag_title = (TextView) convertView
					.findViewById(R.id.tv_cardbag_title);
			holder.tv_cardbag_txt = (TextView) convertView
					.findViewById(R.id.tv_cardbag_txt);
			holder.layout_my_case = (RelativeLayout) convertView
					.findViewById(R.id.layout_my_case);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (UserInfoManager.getInstance().cardbag_net_b) {
			String str_title = UserInfoManager.getInstance().CardBag_list
					.get(position).getTitle();
			String str_sum = UserInfoManager.getInstance().CardBag_list
					.get(position).getSum();
			holder.img_cardbag_icon.setImageResource(srcs[position]);
			holder.tv_cardbag_title.setText(str_title);
			holder.tv_cardbag_txt.setText(str_sum);
			// Only the second setTag takes effect, and the click listener later reads that type.
			holder.layout_my_case.setTag("");
			holder.layout_my_case.setTag(UserInfoManager.getInstance().CardBag_list.get(position).getType());
		}
		else{
			holder.img_cardbag_icon.setImageResource(srcs[position]);
			holder.tv_cardbag_title.setText(titles[position]);
			holder.layout_my_case.setTag("");
			// Fixed rows are tagged with their one-based position: position 2 gets tag "3", icon
			// cardbag_tequan and title 特权本金券.
			holder.layout_my_case.setTag(String.valueOf(position + 1) );
		}

		holder.layout_my_case
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// 事件监听
						System.out
								.println("Click on the speaker image on ListItem ");

						// toString on the tag gives the item type in network mode, or the
						// one-based position string otherwise.
						UserInfoManager.getInstance().select_cardbag_item = v.getTag().toString();
						hyintent.jumpToIntent();
					}
				});

		return convertView;
	}

	class ViewHolder {
		public ImageView img_cardbag_icon;
		public TextView tv_cardbag_title;
		public TextView tv_cardbag_txt;
		public RelativeLayout layout_my_case;

	}

}
