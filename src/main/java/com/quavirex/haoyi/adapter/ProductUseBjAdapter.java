/*
 * Lists cards from UserInfoManager's mcardRecordBj as rows of item_homebuybj_view, with five text
 * fields and a check image tagged with the card id. getCount follows the constructor's list, so
 * that list must not be longer than mcardRecordBj. Clicking the image asks the ChangeIntent from
 * setChangeIntent for the card's status, stores the id in select_bjq_id, flips the image and calls
 * ChangeStatus.
 */
package com.quavirex.haoyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.inc.ChangeIntent;
import com.quavirex.haoyi.node.cardRecordBj;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 */
public class ProductUseBjAdapter extends BaseAdapter {

	public List<cardRecordBj> mlist = new ArrayList<cardRecordBj>();
	private Context context;
	
	public ChangeIntent changeintent;
	
	public void setChangeIntent(ChangeIntent changeintent){
		this.changeintent = changeintent;
	}
	
	public ProductUseBjAdapter(Context context, List<cardRecordBj> list) {
		this.context = context;
		mlist = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextHolder holdView = null;
		if (convertView == null) {
			holdView = new TextHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_homebuybj_view, null);
			holdView.tet_sum = (TextView) convertView.findViewById(R.id.textSum);
			holdView.text_db = (TextView) convertView.findViewById(R.id.text_db);
			holdView.text_sy = (TextView) convertView.findViewById(R.id.text_sy);
			holdView.text_sff = (TextView) convertView.findViewById(R.id.text_sff);
			holdView.text_dq = (TextView) convertView.findViewById(R.id.text_dq);
			holdView.checkbox_rids = (ImageView) convertView.findViewById(R.id.checkbox_rids);
			convertView.setTag(holdView);
		} else {
			holdView = (TextHolder) convertView.getTag();
		}
		// The text comes from the shared list by position, not from mlist, and the sum is shown as
		// stored, with no suffix.
		if(!"".equals(UserInfoManager.getInstance().mcardRecordBj)){
			holdView.tet_sum.setText(UserInfoManager.getInstance().mcardRecordBj.get(position).getSum());
			holdView.text_db.setText(UserInfoManager.getInstance().mcardRecordBj.get(position).getKyje());
			holdView.text_sy.setText(UserInfoManager.getInstance().mcardRecordBj.get(position).getSyzh());
			holdView.text_sff.setText(UserInfoManager.getInstance().mcardRecordBj.get(position).getKsdate());
			holdView.text_dq.setText(UserInfoManager.getInstance().mcardRecordBj.get(position).getGqdate());
		}
		
		// The record's check flag picks the image: true gives confirm_icon_checked and false gives
		// confirm_icon_checked_pre. It is set on every bind, so recycled rows start in the right
		// state.
		if(UserInfoManager.getInstance().mcardRecordBj.get(position).getCheck_b()){
			holdView.checkbox_rids.setBackgroundResource(R.drawable.confirm_icon_checked);
		}else{
			holdView.checkbox_rids.setBackgroundResource(R.drawable.confirm_icon_checked_pre);
		}
		holdView.checkbox_rids.setTag("");
		// The card id tag is how the click listener finds which card a tap belongs to.
		holdView.checkbox_rids.setTag(UserInfoManager.getInstance().mcardRecordBj.get(position).getCard_id());
		
		holdView.checkbox_rids.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_parm = v.getTag().toString();
				Boolean check_b = changeintent.GetStatus(str_parm);
				// A true status from GetStatus shows confirm_icon_checked_pre and a false one
				// shows confirm_icon_checked, the reverse of the bind. Either way, select_bjq_id
				// takes the tapped card's id before ChangeStatus is called.
				if(check_b){
					v.setBackgroundResource(R.drawable.confirm_icon_checked_pre);
					UserInfoManager.getInstance().select_bjq_id = str_parm;
					changeintent.ChangeStatus();
				}else{
					v.setBackgroundResource(R.drawable.confirm_icon_checked);
					UserInfoManager.getInstance().select_bjq_id = str_parm;
					changeintent.ChangeStatus();
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the six row views on the tag so recycled rows skip findViewById.
	 */
	public class TextHolder{
		ImageView checkbox_rids;
		TextView tet_sum,text_db,text_sy,text_sff,text_dq;
	}
}
