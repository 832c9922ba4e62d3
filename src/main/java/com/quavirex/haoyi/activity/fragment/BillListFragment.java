/*
 * Shows the user's bills in a pull-to-refresh list that can also load more, with a month header
 * over the first bill of each month. Rows live in data, a list of maps keyed BillName, Acount,
 * Time, Status, isFirst and type. UserInfoManager.bill_list is the hand-off buffer.
 * onActivityCreated copies the buffer into data and empties it. Each refresh or load-more runs a
 * request on a worker thread, and ActionHandler parses the reply into the buffer, moving the
 * start_id or end_id cursor. ActionHandler then dispatches the finish message to myHandler, which
 * merges the buffer into data, empties it and ends the list's loading state.
 */
package com.quavirex.haoyi.activity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.MyBillListNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.util.BillUtil;
import com.quavirex.haoyi.util.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillListFragment extends Fragment {

	private CustomListView BillList;
	private MyAdapter myAdapter;
	
	private ProgressDialog mProgressDialog;

	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final String TAG = "BillListFragment";

	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	
	private FragmentActivity activity;

	/**
	 * Grows by 10 each time a load-more request starts, whether or not the request succeeds.
	 */
	private int mCount = 10;
	/**
	 * The number of bills in the last successful reply; zero means that reply brought nothing to
	 * add.
	 */
	private int currentItem = 0;

	/**
	 * ActionHandler hands its finish message here, on the looper of the thread that created the
	 * fragment, so data and the adapter are changed on that thread.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			// Load-more result: new bills are appended below the current rows.
			case LOAD_DATA_FINISH:
				MyAdapter adapter = new MyAdapter();
				if (adapter != null) {
					if(UserInfoManager.getInstance().bill_list.size()>0){
						// Any new bill whose first seven Time characters match a row already shown
						// gets is_first "0", so its month header stays hidden under the existing
						// one. With 3 rows and 10 new bills, this makes 30 comparisons.
						for(int i=0; i<data.size();i++){
							for(int j=0; j< UserInfoManager.getInstance().bill_list.size();j++){
								String date1 = data.get(i).get("Time").toString();
								date1 = date1.substring(0, 7);
								if (date1.equals(UserInfoManager.getInstance().bill_list.get(j).getBilling_date().subSequence(0, 7))){
									UserInfoManager.getInstance().bill_list.get(j).setIs_first("0");
								}
							}
						}
						for(int i=0; i< UserInfoManager.getInstance().bill_list.size();i++){
							HashMap<String, Object> itemData = new HashMap<String, Object>();
							itemData.put("BillName",
									UserInfoManager.getInstance().bill_list.get(i).getBilling_title());
							itemData.put("Acount",
									UserInfoManager.getInstance().bill_list.get(i).getBilling_sum());
							itemData.put("Time",
									UserInfoManager.getInstance().bill_list.get(i).getBilling_date());
							itemData.put("Status",
									UserInfoManager.getInstance().bill_list.get(i).getBilling_status());
							itemData.put("isFirst",
									UserInfoManager.getInstance().bill_list.get(i).getIs_first());
							itemData.put("type",
									UserInfoManager.getInstance().bill_list.get(i).getBilling_type());
							data.add(itemData);
						}
					}
					// The buffer is emptied even when nothing was merged, so a later failed reply,
					// which leaves the buffer alone, cannot add these bills a second time.
					UserInfoManager.getInstance().bill_list.clear();
					myAdapter.notifyDataSetChanged();
				}
				// This runs on every finish message, even after a failed or empty reply, so the
				// list never stays in its loading state.
				BillList.onLoadMoreComplete();
				break;
			// Refresh result: new bills go above the current rows, so here the old rows lose their
			// header when a new bill has the same month.
			case REFRESH_DATA_FINISH:
				MyAdapter adapter1 = new MyAdapter();
				if (adapter1 != null) {
					if(UserInfoManager.getInstance().bill_list.size()>0){
						// The old rows are copied out before data is cleared, so they can be
						// appended again after the new ones and keep their order.
						ArrayList<HashMap<String, Object>> data_temp = new ArrayList<HashMap<String, Object>>(data);
						data.clear();
						for(int i=0; i<data_temp.size();i++){
							for(int j=0; j< UserInfoManager.getInstance().bill_list.size();j++){
								String date1 = data_temp.get(i).get("Time").toString();
								date1 = date1.substring(0, 7);
								if (date1.equals(UserInfoManager.getInstance().bill_list.get(j).getBilling_date().subSequence(0, 7))){
									data_temp.get(i).put("isFirst", "0");
								}
							}
						}
						for(int i=0; i< UserInfoManager.getInstance().bill_list.size();i++){
							HashMap<String, Object> itemData = new HashMap<String, Object>();
							itemData.put("BillName",
									UserInfoManager.getInstance().bill_list.get(i).getBilling_title());
							itemData.put("Acount",
									UserInfoManager.getInstance().bill_list.get(i).getBilling_sum());
							itemData.put("Time",
									UserInfoManager.getInstance().bill_list.get(i).getBilling_date());
							itemData.put("Status",
									UserInfoManager.getInstance().bill_list.get(i).getBilling_status());
							itemData.put("isFirst",
									UserInfoManager.getInstance().bill_list.get(i).getIs_first());
							itemData.put("type",
									UserInfoManager.getInstance().bill_list.get(i).getBilling_type());
							data.add(itemData);
						}
						
						// The old rows, some now with isFirst "0", follow the new bills. If the
						// reply was empty, data is left as it was.
						for(int i=0;i<data_temp.size();i++){
							data.add(data_temp.get(i));
						}
					}
					UserInfoManager.getInstance().bill_list.clear();
					myAdapter.notifyDataSetChanged();
				}
				BillList.onRefreshComplete();
				break;
			}
		}
	};
	
	Handler ActionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reply to a load-more request, sent by myBillUpAction.
			case 0:
				if (msg.obj != null) {
					if (!msg.obj.equals("")) {
						Gson gson = new Gson();
						String result = msg.obj.toString();
						MyBillListNode mMyBillListNode;
						try {
							mMyBillListNode = gson.fromJson(result, MyBillListNode.class);
						} catch (JsonSyntaxException e) {
							mMyBillListNode = null;
						}
						// Both JSON that does not parse (mMyBillListNode is null) and code 200
						// with no data count as a failed request. Any other code shows the message
						// from the server.
						if (mMyBillListNode == null
								|| mMyBillListNode.getCode() == 200 && mMyBillListNode.getData() == null) {
							Toast.makeText(
									UserInfoManager.getInstance().Billcontext,
									"请求失败！",
									Toast.LENGTH_SHORT).show();
						} else if (mMyBillListNode.getCode() == 200) {
							currentItem = mMyBillListNode.getData().getBilling_details()
									.size();
							// An empty load-more page adds nothing and shows no toast; the finish
							// message still follows.
							if (currentItem != 0) {
								GetBillUpActionInfo(mMyBillListNode
										.getData()
										.getBilling_details());
							}
						} else {
							Toast.makeText(
									UserInfoManager.getInstance().Billcontext,
									mMyBillListNode.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								UserInfoManager.getInstance().Billcontext,
								"请求失败！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							UserInfoManager.getInstance().Billcontext,
							"网络异常！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Reply to a refresh, sent by myBillDownAction. It differs from case 0 only in showing
			// the my_bill_log_show text when there are no new bills.
			case 1:
				if (msg.obj != null) {
					if (!msg.obj.equals("")) {
						Gson gson = new Gson();
						String result = msg.obj.toString();
						MyBillListNode mMyBillListNode;
						try {
							mMyBillListNode = gson.fromJson(result, MyBillListNode.class);
						} catch (JsonSyntaxException e) {
							mMyBillListNode = null;
						}
						if (mMyBillListNode == null
								|| mMyBillListNode.getCode() == 200 && mMyBillListNode.getData() == null) {
							Toast.makeText(
									UserInfoManager.getInstance().Billcontext,
									"请求失败！",
									Toast.LENGTH_SHORT).show();
						} else if (mMyBillListNode.getCode() == 200) {
							currentItem = mMyBillListNode.getData().getBilling_details()
									.size();
							if (currentItem == 0) {
								Toast.makeText(
										UserInfoManager
												.getInstance().Billcontext,
										UserInfoManager
												.getInstance().Billcontext
												.getString(R.string.my_bill_log_show),
										Toast.LENGTH_SHORT).show();
							} else {
								GetBillDownActionInfo(mMyBillListNode
										.getData()
										.getBilling_details());
							}
						} else {
							Toast.makeText(
									UserInfoManager
											.getInstance().Billcontext,
											mMyBillListNode.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								UserInfoManager
										.getInstance().Billcontext,
								"请求失败！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(
							UserInfoManager
									.getInstance().Billcontext,
							"网络异常！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
			// dispatchMessage runs myHandler's handler right away on this thread, after the buffer
			// has been filled. Message what 0 maps to LOAD_DATA_FINISH and what 1 maps to
			// REFRESH_DATA_FINISH, which matches the what values the two request methods send.
			myHandler.dispatchMessage(myHandler.obtainMessage(
					msg.what == 0 ? LOAD_DATA_FINISH : REFRESH_DATA_FINISH));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_bill_list_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activity = getActivity();
		
		// Starts from whatever bills are already in the buffer, then empties it so the first merge
		// does not add them twice.
		data.clear();
		for(int i=0; i< UserInfoManager.getInstance().bill_list.size();i++){
			HashMap<String, Object> itemData = new HashMap<String, Object>();
			itemData.put("BillName",
					UserInfoManager.getInstance().bill_list.get(i).getBilling_title());
			itemData.put("Acount",
					UserInfoManager.getInstance().bill_list.get(i).getBilling_sum());
			itemData.put("Time",
					UserInfoManager.getInstance().bill_list.get(i).getBilling_date());
			itemData.put("Status",
					UserInfoManager.getInstance().bill_list.get(i).getBilling_status());
			itemData.put("isFirst",
					UserInfoManager.getInstance().bill_list.get(i).getIs_first());
			itemData.put("type",
					UserInfoManager.getInstance().bill_list.get(i).getBilling_type());
			data.add(itemData);
		}
		UserInfoManager.getInstance().bill_list.clear();
		
		BillList = (CustomListView) getView().findViewById(R.id.BillList);
		myAdapter = new MyAdapter();
		BillList.setAdapter(myAdapter);
		BillList.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.e(TAG, "onRefresh");
				// loadData(0) goes to myBillDownAction, whose reply has what 1 and ends as
				// REFRESH_DATA_FINISH.
				loadData(0);
			}
		});
		BillList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e(TAG, "onLoad");
				// loadData(1) goes to myBillUpAction, whose reply has what 0 and ends as
				// LOAD_DATA_FINISH.
				loadData(1);
			}
		});
	}

	/**
	 * type 0 refreshes and type 1 loads more. The request runs on a thread of its own; ActionHandler
	 * hands the finish message to myHandler right after the reply is in bill_list.
	 */
	public void loadData(final int type) {
		// The outer thread only starts the request thread inside the called method; the network
		// call runs on that second thread.
		new Thread() {

			@Override
			public void run() {
				switch (type) {
				case 0:
					myBillDownAction();
					break;
				case 1:

					myBillUpAction();

					mCount += 10;
					break;
				}

			}
		}.start();
	}
	
	private void myBillUpAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String Mem_TOKEN = UserInfoManager.getInstance().TOKEN;
				String Mem_account = UserInfoManager.getInstance().ACCOUNT;
				String action = UserInfoManager.getInstance().UP_ACTION;
				// end_id is the id of the last bill in the previous load-more page and is set by
				// GetBillUpActionInfo.
				String strRet = RequestNode.MyBillRequest(Mem_account,
						Mem_TOKEN, action, UserInfoManager.getInstance().end_id);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				// sendMessage queues the reply to ActionHandler's looper, so parsing and the UI
				// work happen off this worker thread.
				ActionHandler.sendMessage(message);
			}
		}).start();
	}
	
	private void myBillDownAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String Mem_TOKEN = UserInfoManager.getInstance().TOKEN;
				String Mem_account = UserInfoManager.getInstance().ACCOUNT;
				String action = UserInfoManager.getInstance().DOWN_ACTION;
				String strRet = RequestNode.MyBillRequest(Mem_account,
						Mem_TOKEN, action, UserInfoManager.getInstance().start_id);
				Message message = new Message();
				message.what = 1;
				message.obj = strRet;
				ActionHandler.sendMessage(message);
			}
		}).start();
	}
	
	protected void GetBillUpActionInfo(List<BillUtil> BillList) {
		try {
			// The buffer is filled with copies of the reply's bills in their reply order. If an
			// exception is thrown, the buffer keeps the bills copied before it.
			UserInfoManager.getInstance().bill_list.clear();
			for (int i = 0; i < BillList.size(); i++) {
				// This is overwritten on each pass, so it ends as the id of the last bill in the
				// page. That id is the cursor for the next load-more.
				UserInfoManager.getInstance().end_id = BillList.get(i).getBill_id();
				BillUtil bu_util = new BillUtil();
				bu_util.setIs_first(BillList
						.get(i).getIs_first());
				bu_util.setBill_id(BillList
						.get(i).getBill_id());
				bu_util.setBilling_date(BillList
						.get(i).getBilling_date());
				bu_util.setBilling_status(BillList
						.get(i).getBilling_status());
				bu_util.setBilling_sum(BillList
						.get(i).getBilling_sum());
				bu_util.setBilling_title(BillList
						.get(i).getBilling_title());
				bu_util.setBilling_type(BillList
						.get(i).getBilling_type());
				UserInfoManager.getInstance().bill_list.add(bu_util);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void GetBillDownActionInfo(List<BillUtil> BillList) {
		try {
			UserInfoManager.getInstance().bill_list.clear();
			for (int i = 0; i < BillList.size(); i++) {
				// Only the first bill's id is kept as the cursor for the next refresh, and only
				// when the reply is not empty.
				if (i==0) {
					UserInfoManager.getInstance().start_id = BillList.get(i).getBill_id();
				}
				BillUtil bu_util = new BillUtil();
				bu_util.setIs_first(BillList
						.get(i).getIs_first());
				bu_util.setBill_id(BillList
						.get(i).getBill_id());
				bu_util.setBilling_date(BillList
						.get(i).getBilling_date());
				bu_util.setBilling_status(BillList
						.get(i).getBilling_status());
				bu_util.setBilling_sum(BillList
						.get(i).getBilling_sum());
				bu_util.setBilling_title(BillList
						.get(i).getBilling_title());
				bu_util.setBilling_type(BillList
						.get(i).getBilling_type());
				UserInfoManager.getInstance().bill_list.add(bu_util);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads data directly, so the maps must only be changed on the handler's thread, followed by
	 * notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the row position, because the maps carry no stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused as it is; its child views are looked up again on each
				// call.
				convertView = activity.getLayoutInflater().inflate(
						R.layout.my_bill_list_item, parent, false);
			}

			Map<String, Object> itemData = (Map<String, Object>) getItem(position);
			
			ImageView iconImage = (ImageView) convertView.findViewById(R.id.bill_icon);
			TextView billName = (TextView) convertView
					.findViewById(R.id.billName);
			TextView billAcount = (TextView) convertView
					.findViewById(R.id.billAcount);
			TextView billTime = (TextView) convertView
					.findViewById(R.id.bill_time);
			TextView tv_bill_status = (TextView) convertView
					.findViewById(R.id.tv_bill_status);
			TextView tv_bill_month = (TextView) convertView
					.findViewById(R.id.tv_bill_month);
			LinearLayout layout_bill_month = (LinearLayout) convertView.findViewById(R.id.layout_bill_month);
			
			// The month header shows the same seven-character prefix of Time that the merge steps
			// compare.
			tv_bill_month.setText(itemData.get("Time").toString().substring(0, 7));
			billName.setText(itemData.get("BillName").toString());
			billAcount.setText(itemData.get("Acount").toString());
			billTime.setText(itemData.get("Time").toString());
			tv_bill_status.setText(itemData.get("Status").toString());
			// The icon is picked by comparing type with three bill-type constants from
			// UserInfoManager; a type matching none of them leaves the background as it was.
			if (itemData.get("type").toString().equals(UserInfoManager.getInstance().BILL_TEQUAN)) {
				iconImage.setBackgroundResource(R.drawable.my_bill_icon_present);
			} else if(itemData.get("type").toString().equals(UserInfoManager.getInstance().BILL_MAIRU)) {
				iconImage.setBackgroundResource(R.drawable.my_bill_icon_buy);
			} else if(itemData.get("type").toString().equals(UserInfoManager.getInstance().BIll_TIXIAN)) {
				iconImage.setBackgroundResource(R.drawable.my_bill_icon_withdraw);
			}
			
			// The header is hidden only for "0"; any other isFirst value shows it.
			if (itemData.get("isFirst").toString().equals("0")) {
				layout_bill_month.setVisibility(View.GONE);
			} else {
				layout_bill_month.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

	}
}
