/*
 * Lets the user tick records from the shared mcardRecordBj list and hands the chosen ids and their
 * total back to ProductBuyConfirmActivity through the UserInfoManager singleton. All state lives
 * in that singleton: each cardRecordBj's check_b flag marks the choice, getAll rebuilds mBjNodesf
 * from those flags, and the first mProductBuyNodeConfirm entry supplies the cap through
 * getBjqSelectMax. The adapter is given this activity as its ChangeIntent, so ChangeStatus,
 * GetStatus and getAllNum read and flip the same flags. The back image and back key always start a
 * new confirm activity; the finish text does so only after the total passes the cap check.
 */
package com.quavirex.haoyi.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.adapter.ProductUseBjAdapter;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.inc.ChangeIntent;
import com.quavirex.haoyi.node.BjNode;
import com.quavirex.haoyi.node.cardRecordBj;
import com.quavirex.haoyi.util.Utility;

import java.util.List;

public class ProductBuyBjActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, ChangeIntent
{
	private ListView mListView;
	private ProductUseBjAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_buybj);
		initView();
	}

	private void initView()
	{
		mImageBack = (ImageView) findViewById(R.id.imgssack);
		mImageBack.setOnClickListener(this);
		mtetTitle = (TextView)findViewById(R.id.tetfsfTitle);
		mtetTitle.setText("本金券选择");
		mtetfinish = (TextView)findViewById(R.id.tetkkRight);
		mtetfinish.setOnClickListener(this);
		mtetfinish.setText("完成");

		MmainXE = (TextView)findViewById(R.id.mainXE);
		// Without a confirm node there is no cap, so the label shows zero; the same size check
		// guards each later get(0).
		if(UserInfoManager.getInstance().mProductBuyNodeConfirm.size()>0)
		{
			MmainXE.setText(String.valueOf(UserInfoManager.getInstance().mProductBuyNodeConfirm.get(0).getBjqSelectMax())+"元");
		}else{
			MmainXE.setText("0.00元");
		}

		mListView = (ListView) findViewById(R.id.listView_useryh);
		List<cardRecordBj> mcardRecordBj = UserInfoManager.getInstance().mcardRecordBj;
		adapter = new ProductUseBjAdapter(this,mcardRecordBj);
		adapter.setChangeIntent(this);//设定数据项状态改变调用接口
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);

		Utility.setListViewHeightBasedOnChildren(mListView);

		//恢复之前已选中的本金券
		if(UserInfoManager.getInstance().mBjNodesf.size()>0)
		{
			// Each saved id is written to select_bjq_id before ChangeStatus runs, because
			// ChangeStatus reads its target from there and toggles rather than sets check_b.
			for(int i = 0;i<UserInfoManager.getInstance().mBjNodesf.size();i++)
			{
				UserInfoManager.getInstance().select_bjq_id = UserInfoManager.getInstance().mBjNodesf.get(i).getBjNodeID();
				ChangeStatus();
			}
		}
	}


	private ImageView mImageBack;
	private TextView  mtetfinish;
	private TextView  mtetTitle;
	private TextView  MmainXE;
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imgssack:
				Intent intent = new Intent(this,ProductBuyConfirmActivity.class);
				startActivity(intent);
				this.finish();
				break;
			case R.id.tetkkRight:
				// getAll only appends, so without this clear the previous entries would be counted
				// twice.
				UserInfoManager.getInstance().mBjNodesf.clear();//每次统计前先清空
				double mstrAll = getAll();//获取本金券金额
				UserInfoManager.getInstance().ZonMoney = "";
				UserInfoManager.getInstance().BjID = "";
				// With no confirm node the click does nothing and the activity stays open.
				if(UserInfoManager.getInstance().mProductBuyNodeConfirm.size()>0)
				{
					// Example: with a cap of 100 and checked sums 50 and 30, mstrAll is 80 and the
					// check passes; adding a 40 gives 120, so the toast shows and the activity
					// stays open with the rebuilt mBjNodesf.
					if(mstrAll > Double.valueOf(UserInfoManager.getInstance().mProductBuyNodeConfirm.get(0).getBjqSelectMax()))
					{
						Toast.makeText(this, "不能超过总金额！", Toast.LENGTH_SHORT).show();
						return;
					}
					String  strBJID = "";
					StringBuffer mstrBJID = new StringBuffer();
					// Joins ids with commas and no trailing comma, so ids a and b give a,b; with
					// nothing checked strBJID stays empty.
					for(int i = 0;i<UserInfoManager.getInstance().mBjNodesf.size();i++)
					{
						mstrBJID.append(UserInfoManager.getInstance().mBjNodesf.get(i).getBjNodeID());
						if(i != UserInfoManager.getInstance().mBjNodesf.size()-1)
						{
							mstrBJID.append(",");
						}
						strBJID = mstrBJID.toString();
					}
					Intent intent2 = new Intent(this,ProductBuyConfirmActivity.class);
					// ZonMoney and BjID were blanked above, so an empty selection or a zero total
					// sends empty strings back; otherwise String.valueOf gives text such as 80.0.
					if(!strBJID.equals("") && mstrAll > 0)
					{
						UserInfoManager.getInstance().ZonMoney = String.valueOf(mstrAll);//订单金额
						UserInfoManager.getInstance().BjID = strBJID;//本金券ID
					}
					startActivity(intent2);
					this.finish();
				}
				break;
			default:
				break;
		}
	}


	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

	}

	@Override public void ChangeStatus()
	{
		// Flips check_b on every record whose card id matches select_bjq_id, which the caller must
		// set first; an unmatched id changes nothing.
		String str_bjq_id = UserInfoManager.getInstance().select_bjq_id;
		for(cardRecordBj crb :UserInfoManager.getInstance().mcardRecordBj)
		{
			if(crb.getCard_id().equals(str_bjq_id))
			{
				if(crb.getCheck_b()){
					crb.setCheck_b(false);
				}else{
					crb.setCheck_b(true);
				}
			}
		}
	}

	@Override public Boolean GetStatus(String id)
	{
		// When several records share the id, the last one wins; an unknown id gives false.
		Boolean result = false;
		for(cardRecordBj crb :UserInfoManager.getInstance().mcardRecordBj)
		{
			if(crb.getCard_id().equals(id))
			{
				result = crb.getCheck_b();
			}
		}
		return result;
	}

	@Override
	public boolean getAllNum(String id)
	{
		boolean result = false;//是否允许选择本金券
		// d stays zero when the id is not found, so the check then tests only the current total.
		Double d = 0.00;
		for(cardRecordBj crb :UserInfoManager.getInstance().mcardRecordBj)
		{
			if(crb.getCard_id().equals(id))
			{
				d = Double.valueOf(crb.getSum());
			}
		}
		// Rebuilds mBjNodesf from the current flags and then adds d, the candidate's sum, so the
		// test covers the total as it would be after selecting that record.
		UserInfoManager.getInstance().mBjNodesf.clear();//每次统计前先清空
		double mstrAll = getAll();//获取之前的已用金额
		mstrAll = mstrAll + d;//累计金额
		// With no confirm node there is no limit to check. result is never set to true,
		// so the method returns false and only the toast reports the limit.
		if(UserInfoManager.getInstance().mProductBuyNodeConfirm.size()>0 && mstrAll>Double.valueOf(UserInfoManager.getInstance().mProductBuyNodeConfirm.get(0).getBjqSelectMax()))
		{
			Toast.makeText(this, "不能超过总金额！", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	public double getAll()
	{
		// Appends every checked record to mBjNodesf without clearing it, then sums getBjNodeSum
		// over the whole list, so both callers clear it first; each sum must parse as a double or
		// Double.valueOf throws NumberFormatException.
		double mtetMoneyS = 0.00;
		// 把选中的本金券加入 mBjNodesf，再按 mBjNodesf 累计金额
		for(int i= 0;i<UserInfoManager.getInstance().mcardRecordBj.size();i++)
		{
			if(UserInfoManager.getInstance().mcardRecordBj.get(i).getCheck_b().equals(true))
			{
				BjNode  mBjNode = new BjNode();
				mBjNode.setBjNodeID(UserInfoManager.getInstance().mcardRecordBj.get(i).getCard_id());
				mBjNode.setBjNodeSum(UserInfoManager.getInstance().mcardRecordBj.get(i).getSum());
				UserInfoManager.getInstance().mBjNodesf.add(mBjNode);
			}
		}
		if(UserInfoManager.getInstance().mBjNodesf.size() > 0)
		{
			for(BjNode mBjNode : UserInfoManager.getInstance().mBjNodesf)
			{
				double mtetMoneyS01 = Double.valueOf(mBjNode.getBjNodeSum());
				mtetMoneyS = mtetMoneyS + mtetMoneyS01;
			}

			return mtetMoneyS;
		}
		return mtetMoneyS;
	}

	/**
	 * 监听返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,ProductBuyConfirmActivity.class);
			startActivity(intent);
			this.finish();
		}
		// After the confirm activity is started, the key is still passed to the superclass.
		return super.onKeyDown(keyCode, event);
	}

}
