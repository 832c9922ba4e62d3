/*
 * Shows reward entries from a caller-supplied list of JiangLiUtil as my_list_jiangli_2_1_item rows
 * with title, received time and expiry time. An image view in each row shows the reward's state
 * and carries its kfphone value as its tag. Tapping it copies that value into
 * UserInfoManager.select_call_phone and calls the hyIntent callback, which setHyIntent must supply
 * first.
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
import com.quavirex.haoyi.util.JiangLiUtil;

import java.util.List;

/**
 * 奖励列表
 */
public class JiangLiList2_1Adapter extends BaseAdapter 
{ 
	private LayoutInflater mInflater = null;
    /**
     * Null until setHyIntent is called; the image click listener calls it unchecked.
     */
    private hyIntent hyintent;
	List<JiangLiUtil> jl_list;
	private Context context;
	
	public void setHyIntent(hyIntent intent) {
		
		hyintent=intent;
	}
	
	
	public JiangLiList2_1Adapter( Context context, List<JiangLiUtil> jl_list) 
	{			
	    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   
		// Kept by reference and read on every getCount and getView call.
		this.jl_list=jl_list;
		this.context = context;
	}
	  
    public int getCount()
    {
        return jl_list.size();      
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
			convertView = mInflater.inflate(R.layout.my_list_jiangli_2_1_item, null);
			holder.tv_sum = (TextView)convertView.findViewById(R.id.tv_sum);
			holder.tv_quan_title = (TextView)convertView.findViewById(R.id.tv_quan_title);		
			holder.tv_img = (TextView)convertView.findViewById(R.id.tv_img);
			holder.tv_get_date=(TextView)convertView.findViewById(R.id.tv_get_date);
			holder.tv_end_date=(TextView)convertView.findViewById(R.id.tv_end_date);
			
			
			holder.layout_quan_left=(RelativeLayout)convertView.findViewById(R.id.layout_quan_left);
			holder.layout_quan_right=(RelativeLayout)convertView.findViewById(R.id.layout_quan_right);
			
			convertView.setTag(holder);
		}
		else
		{
            holder = (ViewHolder)convertView.getTag();
		}
		
		holder.tv_quan_title.setText(jl_list.get(position).getTitle());
		// Both dates are shown behind fixed labels, one for the received time and one for the
		// expiry time.
		holder.tv_get_date.setText("获得时间:"+jl_list.get(position).getIntime());
		holder.tv_end_date.setText("到期时间:"+jl_list.get(position).getGqdate());
		
		// Status pairs outside those checked, such as gqtatus "0" with usestatus "2", leave the
		// image from the row's previous binding.
		if(jl_list.get(position).getGqtatus().equals("0")){     			             //判断是否过期 0为没失效
			if(jl_list.get(position).getUsestatus().equals("0")){                        //判断优惠券是否使用  0为未使用
				holder.tv_img.setBackgroundResource(R.drawable.jiangli_no_use);
			
				}else if(jl_list.get(position).getUsestatus().equals("1")){
					
					holder.tv_img.setBackgroundResource(R.drawable.jiangli_use);
					
					}
		
	}else if(jl_list.get(position).getGqtatus().equals("1")){//											        1为失效
			holder.tv_img.setBackgroundResource(R.drawable.jiangli_guoqi);

	}
		
		
		holder.tv_img.setTag("");
		// The tag is rewritten on every bind so a recycled row hands on the kfphone of the entry
		// it now shows.
		holder.tv_img.setTag(jl_list.get(position).getKfphone());
		holder.tv_img.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			System.out.println("Click on the speaker image on ListItem ");

    			// A null kfphone leaves getTag() null and this toString throws; the value is
    			// stored before jumpToIntent so the target can read it.
    			UserInfoManager.getInstance().select_call_phone= v.getTag().toString();
    			hyintent.jumpToIntent();
    		}
    	});
		return convertView;
	}
	class  ViewHolder{	
		public TextView tv_sum,tv_quan_title,tv_get_date,tv_end_date,tv_img;
		
		public RelativeLayout layout_quan_left,layout_quan_right;

		
	}

}
