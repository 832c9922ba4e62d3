/*
 * Binds a list of TeQuanUtil records to rows inflated from my_list_tequan_2_1_item, reusing row
 * views through a ViewHolder kept in each view's tag. getView writes the amount, start and expiry
 * texts, then picks the backgrounds of the left panel and the status label from two status strings
 * on the record.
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
import com.quavirex.haoyi.util.TeQuanUtil;

import java.util.List;

public class TeQuanList2_1Adapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * Held by reference as passed in, and getCount reads its size on every call, so row count
	 * follows the caller's list.
	 */
	List<TeQuanUtil> tq_list;
	private Context context;
	public TeQuanList2_1Adapter(Context context,List<TeQuanUtil> tq_list){
		
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.tq_list=tq_list;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return tq_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so code that needs a record must read tq_list directly
		// rather than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A new row is inflated and its children looked up once, then cached in the holder; a
		// recycled row gets the holder back from its tag and skips the findViewById calls.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_list_tequan_2_1_item, null);
			
			holder.tv_sum = (TextView)convertView.findViewById(R.id.tv_sum);
			holder.tv_quan_title = (TextView)convertView.findViewById(R.id.tv_quan_title);
			holder.tv_get_date = (TextView)convertView.findViewById(R.id.tv_get_date);
			holder.tv_end_date = (TextView)convertView.findViewById(R.id.tv_end_date);
			holder.layout_quan_left = (RelativeLayout)convertView.findViewById(R.id.layout_quan_left);
			holder.layout_quan_right = (RelativeLayout)convertView.findViewById(R.id.layout_quan_right);
			holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
			holder.tv_sum.setText("￥  "+tq_list.get(position).getSum());
			holder.tv_get_date.setText("开始时间:"+tq_list.get(position).getKsdate());
			holder.tv_end_date.setText("到期时间:"+tq_list.get(position).getGqdate());
			// When getGqtatus is "0", getUsestatus "0" selects the quan_no_use/jiangli_bg
			// drawables and "1" selects quan_use/jiangli_use; getGqtatus "1" selects the guoqi
			// drawables. Any other value sets no background, so a reused row keeps whatever
			// backgrounds it showed last.
			if(tq_list.get(position).getGqtatus().equals("0")){
				if(tq_list.get(position).getUsestatus().equals("0")){
					holder.layout_quan_left.setBackgroundResource(R.drawable.quan_no_use_left);
					holder.tv_status.setBackgroundResource(R.drawable.jiangli_bg);
				}else if(tq_list.get(position).getUsestatus().equals("1")){
					holder.layout_quan_left.setBackgroundResource(R.drawable.quan_use_left);
					holder.tv_status.setBackgroundResource(R.drawable.jiangli_use);
				}
			}else if(tq_list.get(position).getGqtatus().equals("1")){
				holder.layout_quan_left.setBackgroundResource(R.drawable.quan_guoqi_left);
				holder.tv_status.setBackgroundResource(R.drawable.jiangli_guoqi);
				
			}
		return convertView;
	}
	
	/**
	 * Filled once when its row is inflated and kept as that row's tag for later reuse.
	 */
	class ViewHolder{
		public TextView tv_sum;
		public TextView tv_quan_title;
		public TextView tv_get_date;
		public TextView tv_end_date;
		public RelativeLayout layout_quan_left;
		public RelativeLayout layout_quan_right;
		public TextView tv_status;
		
	}
	

}
