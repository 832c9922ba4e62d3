/*
 * Shows the HeTong_list held by the UserInfoManager singleton as rows from
 * my_list_zhaiquanhetong_item, reusing rows through a ViewHolder stored in the view tag. No list
 * is passed in; getCount and getView read the shared list on each call, so the rows follow
 * whatever that list holds at the moment the list view asks for them, and it must be filled before
 * the list is shown.
 */
package com.quavirex.haoyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.UserInfoManager;

public class ZhaiQuanHeTongListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater = null;
	public ZhaiQuanHeTongListAdapter(Context context){
		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Row count is the current size of the shared list, so clearing or refilling it elsewhere
		// changes how many rows are drawn.
		return UserInfoManager.getInstance().HeTong_list.size();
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
		ViewHolder holder;
		
		// Inflating and the six lookups happen only for a new row; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_list_zhaiquanhetong_item, null);

			holder.vt_jiekuanren = (TextView)convertView.findViewById(R.id.vt_jiekuanren);
			holder.vt_shengfengzheng = (TextView)convertView.findViewById(R.id.vt_shengfengzheng);
			holder.vt_jiankuanyue = (TextView)convertView.findViewById(R.id.vt_jiankuanyue);
			holder.vt_shengyuyue = (TextView)convertView.findViewById(R.id.vt_shengyuyue);
			holder.vt_jiechu = (TextView)convertView.findViewById(R.id.vt_jiechu);
			holder.vt_daoqi = (TextView)convertView.findViewById(R.id.vt_daoqi);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each field gets its getter's value as is, with no formatting, and the record is fetched
		// from the singleton again for every field.
		holder.vt_jiekuanren.setText(UserInfoManager.getInstance().HeTong_list.get(position).getBorrowers());
		holder.vt_shengfengzheng.setText(UserInfoManager.getInstance().HeTong_list.get(position).getIdentity_card());
		holder.vt_jiankuanyue.setText(UserInfoManager.getInstance().HeTong_list.get(position).getRepayment_date());
		holder.vt_shengyuyue.setText(UserInfoManager.getInstance().HeTong_list.get(position).getSurplus_date());
		holder.vt_jiechu.setText(UserInfoManager.getInstance().HeTong_list.get(position).getLoan_sum());
		holder.vt_daoqi.setText(UserInfoManager.getInstance().HeTong_list.get(position).getRepayment_status());
		return convertView;
	}
	
	class ViewHolder{
		public TextView vt_jiekuanren;
		public TextView vt_shengfengzheng;
		public TextView vt_jiankuanyue;
		public TextView vt_shengyuyue;
		public TextView vt_jiechu;
		public TextView vt_daoqi;
		
	}

}
