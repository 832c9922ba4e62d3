/*
 * Lists cards from UserInfoManager's mProductBuyDate as rows of item_homebuy_view, each with a
 * check image whose tag is the card id. The constructor empties the shared jx_check_list, and
 * every getView call appends that row's check image to it. A click asks the ChangeIntentJX set
 * through setChangeIntent for the card's status, records the id in select_jxq_id, swaps the image
 * and calls ChangeStatusJX, so changeintent must be set before the first click.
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
import com.quavirex.haoyi.inc.ChangeIntentJX;
import com.quavirex.haoyi.node.cardRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 */
public class ProductUseAdapter extends BaseAdapter {

	public List<cardRecord> mlist = new ArrayList<cardRecord>();
	private Context context;
	private ImageView mCheckBox;

	public ProductUseAdapter(Context context, List<cardRecord> list) {
		mlist = list;
		this.context = context;
		// Starts jx_check_list empty for this adapter, since getView adds to it for every row it
		// binds.
		UserInfoManager.getInstance().jx_check_list.clear();
	}
	
	public ChangeIntentJX changeintent;
	public void setChangeIntent(ChangeIntentJX changeintent){
		this.changeintent = changeintent;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextHolder holdView = null;
		if (convertView == null) {
			holdView = new TextHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_homebuy_view, null);
			holdView.text_kyje = (TextView) convertView.findViewById(R.id.text_kyje);
			holdView.text_yxq = (TextView) convertView.findViewById(R.id.text_yxq);
			holdView.text_gqdate = (TextView) convertView.findViewById(R.id.text_gqdate);
			holdView.tet_sum = (TextView) convertView.findViewById(R.id.tet_sum);
			holdView.mCheckRight = (ImageView) convertView.findViewById(R.id.checkbox_ringhsf);
			holdView.Mtitle = (TextView) convertView.findViewById(R.id.Mtitle);
			convertView.setTag(holdView);
		} else {
			holdView = (TextHolder) convertView.getTag();
		}
		if(!"".equals(UserInfoManager.getInstance().mProductBuyDate)){
			// The sum is shown as a percentage, so a value of 5 displays as 5%.
			holdView.tet_sum.setText(UserInfoManager.getInstance().mProductBuyDate.get(position).getSum()+"%");
			holdView.text_kyje.setText(UserInfoManager.getInstance().mProductBuyDate.get(position).getKyje());
			holdView.text_yxq.setText(UserInfoManager.getInstance().mProductBuyDate.get(position).getYxq());
			holdView.text_gqdate.setText(UserInfoManager.getInstance().mProductBuyDate.get(position).getGqdate());
			holdView.Mtitle.setText(UserInfoManager.getInstance().mProductBuyDate.get(position).getTitle());
		}
		// The record's check flag picks the image: true shows confirm_icon_checked and false shows
		// confirm_icon_checked_pre. Both branches set the image, so a recycled row does not keep
		// the old state.
		if(UserInfoManager.getInstance().mProductBuyDate.get(position).getCheck_b()){
			holdView.mCheckRight.setBackgroundResource(R.drawable.confirm_icon_checked);
		}else{
			holdView.mCheckRight.setBackgroundResource(R.drawable.confirm_icon_checked_pre);
		}
		
		holdView.mCheckRight.setTag("");
		// The card id stored here is what the click listener reads back to tell which card was
		// tapped.
		holdView.mCheckRight.setTag(UserInfoManager.getInstance().mProductBuyDate.get(position).getCard_id());
		
		UserInfoManager.getInstance().jx_check_list.add(holdView.mCheckRight);
		holdView.mCheckRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_parm = v.getTag().toString();
				Boolean check_b = changeintent.GetStatusJX(str_parm);
				// The selected id is stored before either branch, so it is set whatever status
				// comes back.
				UserInfoManager.getInstance().select_jxq_id = str_parm;
				// The mapping is the reverse of the bind above: a true status shows
				// confirm_icon_checked_pre and a false one shows confirm_icon_checked.
				// ChangeStatusJX runs in both cases.
				if(check_b){
					v.setBackgroundResource(R.drawable.confirm_icon_checked_pre);
					changeintent.ChangeStatusJX();
				}else{
					v.setBackgroundResource(R.drawable.confirm_icon_checked);
					changeintent.ChangeStatusJX();
				}
			}
		});
		
		
		return convertView;
	}

	class TextHolder{
		TextView text_kyje;
		TextView text_yxq;
		TextView text_gqdate;
		TextView tet_sum;
		ImageView mCheckRight;
		TextView Mtitle;
	}
	
}
