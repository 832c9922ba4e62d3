/*
 * Shows activity messages as item_message_activity rows with a banner image, title, content, date
 * and a background marking read messages. The row count comes from the list given to the
 * constructor, while each row's content is read from UserInfoManager.mem_message_recordsHd at the
 * same position, so that list must hold at least as many entries. Tapping a row passes MESSAGE_HD
 * and the message id stored in the row's tag to the MessageIntent callback, which setMessageIntent
 * must supply beforehand.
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
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.inc.MessageIntent;
import com.quavirex.haoyi.node.HomeMessageEvent;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动消息
 */
@SuppressLint("ResourceAsColor")
public class MessageActivtiyAdapter extends BaseAdapter {
	/**
	 * Public, and replaced by the constructor argument, so it refers to the caller's list;
	 * RemoveAll clears that list itself.
	 */
	public List<HomeMessageEvent> mlist = new ArrayList<HomeMessageEvent>();
	private Context context;
	private MessageIntent msgIntent;

	public void setMessageIntent(MessageIntent intent) {
		msgIntent = intent;
	}

	public MessageActivtiyAdapter(Context context,
			List<HomeMessageEvent> mlist2) {
		this.mlist = mlist2;
		this.context = context;
	}

	public void RemoveAll() {
		mlist.clear();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry from mlist, which is not the list the row content is read from.
		return mlist.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holdView;
		if (convertView == null) {
			holdView = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message_activity, null);
			holdView.Image_banner = (ImageView) convertView
					.findViewById(R.id.Image_banner);
			holdView.tet_title = (TextView) convertView
					.findViewById(R.id.tet_title);
			holdView.tet_context = (TextView) convertView
					.findViewById(R.id.tet_context);
			holdView.tet_time = (TextView) convertView
					.findViewById(R.id.tet_time);
			holdView.tv_message_more = (TextView) convertView
					.findViewById(R.id.tv_message_more);
			holdView.Mlinerayout = (LinearLayout) convertView
					.findViewById(R.id.linerayout);

			convertView.setTag(holdView);
		} else {
			holdView = (ViewHolder) convertView.getTag();
		}
		// This is the default background, set on every bind; rows whose read status is "1" switch
		// to erhf further down.
		holdView.Mlinerayout.setBackgroundResource(R.drawable.whitesdf);
		if (!"".equals(UserInfoManager.getInstance().mem_message_recordsHd)) {
			// Loads the message picture from its URL into the banner, showing huodongbej as the
			// placeholder until it arrives or if it cannot load.
			UrlImageViewHelper.setUrlDrawable(
					holdView.Image_banner,
					UserInfoManager.getInstance().mem_message_recordsHd
							.get(position).getMessage_pic(),
					R.drawable.huodongbej);

			holdView.tet_title.setText(UserInfoManager.getInstance().mem_message_recordsHd
					.get(position).getMessage_title());
			holdView.tet_context.setText(UserInfoManager.getInstance().mem_message_recordsHd
					.get(position).getMessage_content());
			holdView.tet_time.setText(UserInfoManager.getInstance().mem_message_recordsHd
					.get(position).getMessage_date());
			// The message id is kept in the tag so the click listener, created after this, reads
			// the id of the entry the row currently shows.
			holdView.Mlinerayout.setTag(UserInfoManager.getInstance().mem_message_recordsHd
					.get(position).getMessage_id());

			if (UserInfoManager.getInstance().mem_message_recordsHd
					.get(position).getRead_status().equals("1")) {

				holdView.Mlinerayout.setBackgroundResource(R.drawable.erhf);

			}
		}

		// A new listener replaces the old one on each bind; a null msgIntent or a null message id
		// makes the tap throw.
		holdView.Mlinerayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("Message_id=" + v.getTag().toString());

				msgIntent.jumpMessageIntent(
						UserInfoManager.getInstance().MESSAGE_HD, v.getTag()
								.toString());
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView Image_banner;
		TextView tet_title, tet_context, tet_time, tv_message_more, mtet_renxj;
		LinearLayout Mlinerayout, lineartwosdf;

	}
}
