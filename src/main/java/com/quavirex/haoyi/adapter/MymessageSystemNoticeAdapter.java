/*
 * Shows the system notice list. The count comes from the constructor's list, while each row's
 * title, content, time, tag and read shading come from UserInfoManager's mem_message_recordsGg at
 * the same position. Long content and titles are cut and end with an ellipsis, and the read
 * shading shows only when the stored preferences hold both an account and a token. A click on a
 * row's more-area passes MESSAGE_GG and that row's message id to the MessageIntent supplied via
 * setMessageIntent.
 */
package com.quavirex.haoyi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.inc.MessageIntent;
import com.quavirex.haoyi.node.HomeMessageSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 */
public class MymessageSystemNoticeAdapter extends BaseAdapter {

	public List<HomeMessageSystem> mlist = new ArrayList<HomeMessageSystem>();
	private Context context;
	private MessageIntent msgIntent;
	public void setMessageIntent(MessageIntent msgIntent){
		this.msgIntent = msgIntent;
	}
	public MymessageSystemNoticeAdapter(Context context, List<HomeMessageSystem> list) {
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
		if (convertView == null) {
			holdView = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message_systemnotice, null);
			holdView.Image_banner = (ImageView) convertView.findViewById(R.id.imageView_messagesystem_bacl);
			holdView.tet_title = (TextView) convertView.findViewById(R.id.tet_messagesystem_title);
			holdView.tet_context = (TextView) convertView.findViewById(R.id.tet_messagesystem_context);
			holdView.tet_time = (TextView) convertView.findViewById(R.id.tet_system_time);
			holdView.layout_msg_more = (RelativeLayout) convertView.findViewById(R.id.layout_msg_more);
			holdView.layout_row = (LinearLayout) convertView.findViewById(R.id.sfslinsdf);
			convertView.setTag(holdView);
		} else {
			holdView = (ViewHolder) convertView.getTag();
		}
		// The background is reset to whitesdf before binding, so a recycled row gets erhf again
		// only if this row qualifies.
		holdView.layout_row.setBackgroundResource(R.drawable.whitesdf);
		
		if(!"".equals(UserInfoManager.getInstance().mem_message_recordsGg)){
			String content = UserInfoManager.getInstance().mem_message_recordsGg.get(position).getMessage_content();
			// Content of 31 or more characters keeps its first 30 and gets "..." appended. For
			// example, 40 characters become 30 plus the dots, while exactly 30 characters stay
			// whole.
			if(content.length()>=31){
				content = content.substring(0, 30);
				content = content+"...";
			}
			
			
			holdView.tet_context.setText(content);
			String title = UserInfoManager.getInstance().mem_message_recordsGg.get(position).getMessage_title();
			// Titles follow the same rule at 15: a 20-character title shows its first 14
			// characters and "...".
			if(title.length()>=15){
				title = title.substring(0, 14);
				title = title+"...";
			}
			
			holdView.tet_title.setText(title);
			holdView.tet_time.setText(UserInfoManager.getInstance().mem_message_recordsGg.get(position).getMessage_date());
			holdView.layout_msg_more.setTag(UserInfoManager.getInstance().mem_message_recordsGg.get(position).getMessage_id());
			if(UserInfoManager.getInstance().mem_message_recordsGg.get(position).getRead_status().equals("1")){
				// Both values are read from shared preferences on every bind; if either is missing
				// or empty, the row stays white even though it is marked read.
				String Mem_account = mSharedPreferences.getString("mem_account", "");
				String TOKEN = mSharedPreferences.getString("token", "");
				if(!"".equals(Mem_account)&&!"".equals(TOKEN)){
					holdView.layout_row.setBackgroundResource(R.drawable.erhf);
				}
			}
		}
		/**
		*	item点击事件监听
		*/
		holdView.layout_msg_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("Message_id="+v.getTag().toString());
				msgIntent.jumpMessageIntent(UserInfoManager.getInstance().MESSAGE_GG, v.getTag().toString());
			}
		});
		return convertView;
	}

	class ViewHolder{
		RelativeLayout layout_msg_more;
		ImageView Image_banner;
		TextView tet_context,tet_title,tet_time;
		LinearLayout layout_row;
	}
	/**
	 * This is taken from the application's shared preferences when the adapter is created. Field
	 * initialisers run before the constructor body, so it is ready for any getView call.
	 */
	private SharedPreferences mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
}
