/*
 * Binds each entry of the shared UserInfoManager case_zhiyou_list to a my_list_case_month_item row
 * showing rate, rest profit, principal and start and end dates. Two tappable areas in each row
 * carry the entry's account id as their view tag. A tap copies that id into a UserInfoManager
 * selection field and then calls the hyIntent callback, so setHyIntent must be called before any
 * row is tapped.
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
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.inc.hyIntent;

public class CaseMonthZhiYouListAdapter extends BaseAdapter { 
	private LayoutInflater mInflater = null;
	/**
	 * Stays null until setHyIntent is called, and both click listeners call it without a check.
	 */
	private hyIntent hyintent;

	
	public void setHyIntent(hyIntent intent) {
		
		hyintent=intent;
	}

	public CaseMonthZhiYouListAdapter(Context context) {
		
	    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    
	}
	  
    /**
     * The count comes from the shared singleton list itself, so row positions index straight into
     * case_zhiyou_list.
     */
    public int getCount() {
        return UserInfoManager.getInstance().case_zhiyou_list.size();
    }

	/**
	 * Returns null; row data is read from case_zhiyou_list by position instead.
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
			holder=new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.my_list_case_month_item, null);
			holder.tv_month_rate=(TextView)convertView.findViewById(R.id.tv_month_rate);
			holder.tv_month_shouyi=(TextView)convertView.findViewById(R.id.tv_month_shouyi);
			holder.tv_month_tequan=(TextView)convertView.findViewById(R.id.tv_month_tequan);
			holder.tv_month_start_date=(TextView)convertView.findViewById(R.id.tv_month_start_date);
			holder.tv_month_end_date=(TextView)convertView.findViewById(R.id.tv_month_end_date);
			
			holder.layout_zhaiquan=(RelativeLayout)convertView.findViewById(R.id.layout_zhaiquan);

			holder.layout_jiekuan=(RelativeLayout)convertView.findViewById(R.id.layout_jiekuan);

			convertView.setTag(holder);
		}else {
				holder = (ViewHolder)convertView.getTag();
			}

		holder.tv_month_rate.setText(UserInfoManager.getInstance().case_zhiyou_list.get(position).getRate());
		holder.tv_month_shouyi.setText(UserInfoManager.getInstance().case_zhiyou_list.get(position).getRest_profit());
		holder.tv_month_tequan.setText(UserInfoManager.getInstance().case_zhiyou_list.get(position).getPrincipal());
		holder.tv_month_start_date.setText(UserInfoManager.getInstance().case_zhiyou_list.get(position).getStart_date());
		holder.tv_month_end_date.setText(UserInfoManager.getInstance().case_zhiyou_list.get(position).getEnd_date());
		
		// Looked up on every bind rather than cached with the other views when the row is first
		// inflated.
		holder.mtv_change_title=(TextView)convertView.findViewById(R.id.tv_change_title);
		// An istq of "1" hides the zhaiquan area with INVISIBLE, so it keeps its space, and
		// retitles the row; any other value shows the area and tags it with the account id. A null
		// istq throws here.
		if(UserInfoManager.getInstance().case_zhiyou_list.get(position).getIstq().equals("1")){
			holder.layout_zhaiquan.setVisibility(View.INVISIBLE);
			holder.mtv_change_title.setText("自有本金");
		}else{
			holder.layout_zhaiquan.setVisibility(View.VISIBLE);
		holder.layout_zhaiquan.setTag(UserInfoManager.getInstance().case_zhiyou_list.get(position).getAccount_id());
			
		}
		holder.layout_jiekuan.setTag(UserInfoManager.getInstance().case_zhiyou_list.get(position).getAccount_id());
		
		
		
		
		// The id is read from the tag at tap time, so a recycled row reports the entry it was last
		// bound to; it is stored before jumpToIntent so the next screen can read it.
		holder.layout_zhaiquan.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			System.out.println("Click on the layout_zhaiquan on ListItem ");
    			UserInfoManager.getInstance().select_zhaiquan_id= v.getTag().toString();
    			hyintent.jumpToIntent();
    		}
    	});
		
		// Same order for layout_jiekuan: its tag goes into select_jiekuan_id before UrlToIntent is
		// called.
		holder.layout_jiekuan.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			System.out.println("Click on the layout_zhaiquan on ListItem ");
    			UserInfoManager.getInstance().select_jiekuan_id= v.getTag().toString();
    			hyintent.UrlToIntent();
    		}
    	});
		return convertView;
	}
	class  ViewHolder{	
	public	TextView tv_month_rate,tv_month_shouyi,tv_month_tequan,tv_month_start_date,tv_month_end_date;
	public	RelativeLayout layout_zhaiquan,layout_jiekuan;
	
	public TextView mtv_change_title;
	
	}

}
