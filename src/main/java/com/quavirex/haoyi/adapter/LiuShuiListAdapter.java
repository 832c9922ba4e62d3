/*
 * Shows the shared UserInfoManager LiuShui_list as my_list_case_liushui_item rows, each with a
 * fund date, status and sum. The singleton is read on every call, so the rows follow whatever that
 * list holds.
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

public class LiuShuiListAdapter extends BaseAdapter 
{ 
	private LayoutInflater mInflater = null;
     
	public LiuShuiListAdapter( Context context) 
	{			
	    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	  
    public int getCount()
    {
        // Positions index LiuShui_list directly; after it changes, notifyDataSetChanged is needed
        // so the count and rows match.
        return UserInfoManager.getInstance().LiuShui_list.size();
    }

	public Object getItem(int position)
	{
		// Returns null; callers that need an entry read LiuShui_list by position.
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// Reuses a recycled row when one is given; its three text views come from the ViewHolder
		// in its tag instead of new lookups.
		if(convertView == null)
		{
			holder=new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.my_list_case_liushui_item, null);
			holder.tv_liushui_date=(TextView)convertView.findViewById(R.id.tv_liushui_date);
			holder.tv_liushui_status=(TextView)convertView.findViewById(R.id.tv_liushui_status);
			holder.tv_liushui_number=(TextView)convertView.findViewById(R.id.tv_liushui_number);
		
			convertView.setTag(holder);
		}
		else
		{
            holder = (ViewHolder)convertView.getTag();
		}
		holder.tv_liushui_date.setText(UserInfoManager.getInstance().LiuShui_list.get(position).getFund_date());
		holder.tv_liushui_status.setText(UserInfoManager.getInstance().LiuShui_list.get(position).getFund_status());
		holder.tv_liushui_number.setText(UserInfoManager.getInstance().LiuShui_list.get(position).getFund_sum());
		
	
		return convertView;
	}
	class  ViewHolder{	
		
		public TextView tv_liushui_date,tv_liushui_status,tv_liushui_number;

	}

}
