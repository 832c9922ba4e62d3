/*
 * Shows coupons as my_list_jiaxiquan_item rows with an amount, an expiry date and a background
 * that marks expired ones. Count and row data both come from the shared UserInfoManager jxq_list,
 * read on every call, not from the list passed to the constructor.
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
import com.quavirex.haoyi.util.JiaXiQuanUtil;

import java.util.List;

public class JiaXiListAdapter extends BaseAdapter 
{ 
	private LayoutInflater mInflater = null;

	List<JiaXiQuanUtil> jxq_list;
	private Context context;
	public JiaXiListAdapter( Context context, List<JiaXiQuanUtil> _jxq_list) 
	{			
	    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    jxq_list = _jxq_list;
		this.context = context;
	}
	  
    public int getCount()
    {
        // Read live from the singleton, so replacing its contents needs a notifyDataSetChanged
        // call for the rows to follow.
        return UserInfoManager.getInstance().jxq_list.size();
    }

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if(convertView == null)
		{
			holder=new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.my_list_jiaxiquan_item, null);
			holder.tv_sum = (TextView)convertView.findViewById(R.id.tv_sum);
			holder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
			
			holder.layout_jiaxi_bg = (RelativeLayout)convertView.findViewById(R.id.layout_jiaxi_bg);             //背景
		
			convertView.setTag(holder);
		}
		else
		{
            holder = (ViewHolder)convertView.getTag();
		}
		
		// The amount is prefixed with a yuan sign and two spaces, so a sum of 50 shows as "￥  50".
		holder.tv_sum.setText("￥  "+UserInfoManager.getInstance().jxq_list.get(position).getSum());
		holder.tv_date.setText("到期时间:"+UserInfoManager.getInstance().jxq_list.get(position).getGqdate());
		
		// Only a status of exactly "0" gets the normal ticket; "1" or any other value gets the
		// overdue one, and a null status throws.
		if(UserInfoManager.getInstance().jxq_list.get(position).getGqtatus().equals("0")){                         //判断是否过期
			holder.layout_jiaxi_bg.setBackgroundResource(R.drawable.my_cardbag_bg_ticket);	
		}else{
			holder.layout_jiaxi_bg.setBackgroundResource(R.drawable.my_cardbag_bg_ticket_overdue);	
		}
		
		return convertView;
	}
	class  ViewHolder{	
		public TextView tv_sum,tv_date;
		
		public RelativeLayout layout_jiaxi_bg;
		
	}

}
