/*
 * Shows the personal message list. getCount follows the list passed to the constructor, while
 * getView fills each row's date, text and background from UserInfoManager's mem_message_recordsMy
 * at the same position, so the two lists must stay in step. Each row keeps its message id as the
 * tag of its more-area. A click on that area hands MESSAGE_MY and the id to the MessageIntent
 * given through setMessageIntent, so that MessageIntent must be set before any row is clicked.
 */
package com.quavirex.haoyi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.inc.MessageIntent;
import com.quavirex.haoyi.node.HomeMessageNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 */
@SuppressLint("ResourceAsColor")
public class MessageAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's own list, so RemoveAll empties the caller's
	 * list as well, and it does not notify the list view.
	 */
	public List<HomeMessageNotification> mlist = new ArrayList<HomeMessageNotification>();
	private Context context;
	private MessageIntent msgIntent;
	public void setMessageIntent(MessageIntent msgIntent){
		this.msgIntent = msgIntent;
	}
	public MessageAdapter(Context context, List<HomeMessageNotification> list) {
		mlist = list;
		this.context = context;

	}
	public void RemoveAll(){
		mlist.clear();
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    @SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holdView = null;
		// A row is inflated only when the list view offers none to recycle; its child views are
		// looked up once and cached in a ViewHolder kept as the row's tag.
		if (convertView == null) {
			holdView = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message, null);
			holdView.Image_banner = (ImageView) convertView.findViewById(R.id.imageView_message_bacl);
			holdView.tet_date = (TextView) convertView.findViewById(R.id.tet_message_date);
			holdView.tet_context = (TextView) convertView.findViewById(R.id.tet_message_context);
			holdView.layout_msg_more = (RelativeLayout) convertView.findViewById(R.id.layout_msg_more);
			holdView.layout_row = (LinearLayout) convertView.findViewById(R.id.sfsfsfaa);
			holdView.layout_row.setBackgroundResource(R.drawable.whitesdf); 
			convertView.setTag(holdView);
		} else {
			holdView = (ViewHolder) convertView.getTag();
		}
		// Rows are filled from the shared record list by position, not from mlist, so that list
		// needs at least getCount() entries or get throws IndexOutOfBoundsException.
		if(!"".equals(UserInfoManager.getInstance().mem_message_recordsMy)){
			holdView.tet_date.setText(UserInfoManager.getInstance().mem_message_recordsMy.get(position).getMessage_date());
			holdView.tet_context.setText(UserInfoManager.getInstance().mem_message_recordsMy.get(position).getMessage_content());
			holdView.layout_msg_more.setTag(UserInfoManager.getInstance().mem_message_recordsMy.get(position).getMessage_id());
			
			// Status "1" gives the erhf background, and any other value resets it to whitesdf, so
			// a recycled row does not keep the previous row's look.
			if(UserInfoManager.getInstance().mem_message_recordsMy.get(position).getRead_status().equals("1")){
				holdView.layout_row.setBackgroundResource(R.drawable.erhf); 
			}else{
				holdView.layout_row.setBackgroundResource(R.drawable.whitesdf); 
			}
		}
		/**
		*	item点击事件监听
		*/
		holdView.layout_msg_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("Message_id="+v.getTag().toString());
				msgIntent.jumpMessageIntent(UserInfoManager.getInstance().MESSAGE_MY, v.getTag().toString());
			}
		});
		return convertView;
	}

	class ViewHolder{
		RelativeLayout layout_msg_more;
		ImageView Image_banner;
		TextView tet_context,tet_date,mtet_renxj;
		LinearLayout lineartwosdf,sdfsf;
		LinearLayout layout_row;
	}
}
