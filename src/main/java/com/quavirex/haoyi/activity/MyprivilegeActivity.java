/*
 * Shows a member's privilege details under two tabs. onCreate binds the views and starts a worker
 * thread that requests the data. The response reaches mhandler on the main thread, which parses it
 * with Gson into MyprivilegeNode and caches one set of values per tab in string fields. onClick
 * swaps the header label and which cached strings the five text views show, and the text_ddddbuy
 * button opens a full-screen popup holding the stored invite code. Until the response arrives the
 * cached fields are null, so switching tabs before then shows empty text.
 */
package com.quavirex.haoyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.MyprivilegeNode;
import com.quavirex.haoyi.node.RequestNode;

/**
 * Suppresses the lint warning about mhandler being a non-static inner Handler.
 */
@SuppressLint("HandlerLeak")
public class MyprivilegeActivity extends Activity implements OnClickListener  {
	
	private ImageView mimgback;
	private LinearLayout mlinearrule;
	
	private Button mbtnzonleft;
	private Button mbtnzonright;
	
	private TextView mtext_year;
	private TextView mtext_view_middle ;
	private TextView mtext_view_middleleft;
	private TextView mtext_view_start;
	private TextView mtext_view_end;
	private TextView mtext_view_name;
	private SharedPreferences mSharedPreferences;
	private LinearLayout mlinear_ruletwo;
	
	private Context mContext=null;
	private String strTqsyrate;
	private String strMemtqbjDate;
	private String strMemtqsyGqdate;
	private String strMemtqsyRamark;
	private String strMemtqsyDate;
	private String strMemprivilegedPrincipal;
	private String strMemrate;
	private String strMemttqsy;
    LinearLayout mainla;
    private String strMemtqbjRamark;
	private String strMemtqbjGqdate;
	private String strMemttqbj;
	/**
	 * Constructed with the activity on the main thread, so it uses that thread's looper and may
	 * update views directly.
	 */
	Handler mhandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				Toast.makeText(mContext, "网络异常！",     
						Toast.LENGTH_LONG).show();
            } else {
                if (!msg.obj.equals("")) 
                {
    				Gson gson = new Gson();
    				String result = msg.obj.toString();
    				MyprivilegeNode mMyprivilegeNode=gson.fromJson(result, MyprivilegeNode.class);
    				// Any code other than 200 shows the server's message and leaves the cached
    				// fields unchanged.
    				if (mMyprivilegeNode.getCode()==200) {
    					
    					strMemrate=mMyprivilegeNode.getData().getMem_tqsy_rate();
    					strMemtqsyDate=mMyprivilegeNode.getData().getTqsy_max_rate();
    					strMemprivilegedPrincipal=mMyprivilegeNode.getData().getMem_privilegedPrincipal();
    					
    					// Only the first record of each list is read, so both lists must hold at
    					// least one entry. Fields prefixed strMemtqsy take the first Mem_tqbj
    					// record and feed the right tab.
    					strMemtqsyRamark=mMyprivilegeNode.getData().getMem_tqbj_records().get(0).getMem_tqbj_hq_ramark();
    					strMemtqsyDate=mMyprivilegeNode.getData().getMem_tqbj_records().get(0).getMem_tqbj_hq_date();
    					strMemtqsyGqdate=mMyprivilegeNode.getData().getMem_tqbj_records().get(0).getMem_tqbj_hq_gqdate();
    					strMemttqsy=mMyprivilegeNode.getData().getMem_tqbj_records().get(0).getMem_tqbj_hq();
    					
    					// Fields prefixed strMemtqbj take the first Mem_tqsy record and feed the
    					// left tab, together with strMemrate.
    					strMemtqbjRamark=mMyprivilegeNode.getData().getMem_tqsy_records().get(0).getMem_tqsy_hq_ramark();
    					strMemtqbjDate=mMyprivilegeNode.getData().getMem_tqsy_records().get(0).getMem_tqsy_hq_date();
    					strMemtqbjGqdate=mMyprivilegeNode.getData().getMem_tqsy_records().get(0).getMem_tqsy_hq_gqdate();
    					strMemttqbj=mMyprivilegeNode.getData().getMem_tqsy_records().get(0).getMem_tqsy_hq();
    				
    					// The initial display is the left tab's set, matching the colors initView
    					// gives the two tabs.
    					mtext_view_middle.setText(strMemrate);
    					mtext_view_middleleft.setText(strMemttqbj);
    					mtext_view_name.setText(strMemtqbjRamark);
    					mtext_view_start.setText(strMemtqbjDate);
    					mtext_view_end.setText(strMemtqbjGqdate);
    				}else {
    					Toast.makeText(mContext,mMyprivilegeNode.getMessage(),     
        					    Toast.LENGTH_SHORT).show();
    				}
				}else {
					Toast.makeText(mContext, "请求失败！",     
						    Toast.LENGTH_LONG).show();
				}
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myprivilege);
		mContext=this;
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
		initData();
	}
	private void initView()
	{
		mlinear_ruletwo=(LinearLayout)findViewById(R.id.linear_ruletwo);
		mlinear_ruletwo.setOnClickListener(this);
		mainla=(LinearLayout)findViewById(R.id.mainla);
		// mbtnQ is declared further down; it is also the anchor for the popup's drop-down.
		mbtnQ = (Button) findViewById(R.id.text_ddddbuy);
		mbtnQ.setOnClickListener(this);
		mimgback=(ImageView)findViewById(R.id.img_privilege_back);
		mimgback.setOnClickListener(this);
		mbtnzonleft=(Button)findViewById(R.id.btn_zon_left);
		mbtnzonleft.setOnClickListener(this);
		mbtnzonright=(Button)findViewById(R.id.btn_zon_right);
		mbtnzonright.setOnClickListener(this);
		// White marks the selected tab and orange the other, the same scheme onClick applies.
		mbtnzonleft.setTextColor(Color.parseColor("#ffffff"));   
		mbtnzonright.setTextColor(Color.parseColor("#FF6801"));   
	}
	private void initData()
	{
		mtext_year = (TextView) findViewById(R.id.text_year);
		mtext_view_middle = (TextView)findViewById(R.id.text_view_middle);
		mtext_view_middleleft = (TextView)findViewById(R.id.text_view_middleleft);
		mtext_view_start = (TextView)findViewById(R.id.text_view_start);
		mtext_view_end = (TextView)findViewById(R.id.text_view_end);
		mtext_view_name = (TextView)findViewById(R.id.text_view_name);
		String Mem_account = mSharedPreferences.getString("mem_account", "");
    	String TOKEN = mSharedPreferences.getString("token", "");
    	Myprivilege(Mem_account, TOKEN);
    	// Set after the request starts. The handler never changes this label, so it stays until a
    	// tab is clicked.
    	mtext_year.setText("预期年化收益率(%)");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_privilege_back:
			 finish();
			 break;
		// Left tab: the rate label, strMemrate, and the values cached from the first Mem_tqsy
		// record.
		case R.id.btn_zon_left:
			mbtnzonleft.setTextColor(Color.parseColor("#ffffff"));   
			mbtnzonright.setTextColor(Color.parseColor("#FF6801"));   
			mtext_year.setText("预期年化收益率(%)");
			mtext_view_middle.setText(strMemrate);
			mtext_view_middleleft.setText(strMemttqbj);
			mtext_view_name.setText(strMemtqbjRamark);
			mtext_view_start.setText(strMemtqbjDate);
			mtext_view_end.setText(strMemtqbjGqdate);
			break;
			
		// Right tab: the principal label, strMemprivilegedPrincipal, and the values cached from
		// the first Mem_tqbj record.
		case R.id.btn_zon_right:
			mbtnzonleft.setTextColor(Color.parseColor("#FF6801"));   
			mbtnzonright.setTextColor(Color.parseColor("#ffffff"));   
			mtext_year.setText("年化特权本金(元)");
			mtext_view_middle.setText(strMemprivilegedPrincipal);
			mtext_view_middleleft.setText(strMemttqsy);
			mtext_view_name.setText(strMemtqsyRamark);
			mtext_view_start.setText(strMemtqsyDate);
			mtext_view_end.setText(strMemtqsyGqdate);
			break;
		case R.id.text_ddddbuy:
			initPopupMenu();
			break;
		default:
			break;
		}
	}
	Button mbtnQ;
	PopupWindow popupMenu;
	/**
	 * Requests the data on a new thread so no network work runs on the main thread, then posts the
	 * response string to mhandler.
	 */
	void Myprivilege(final String strAcount, final String strToken) {
		new Thread(new Runnable() {

			String strRet;

			public void run() {
				strRet = RequestNode.MyprivilegeRequest(strAcount, strToken);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mhandler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Builds the popup once and reuses it. The invite code is read from preferences only when the
	 * popup is first built, so a later change to the stored code is not shown until the activity
	 * is recreated.
	 */
	private void initPopupMenu() {
		if (popupMenu == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(
					R.layout.activity_houyuan_set_tequan, null);
			// An empty string is shown when no invite code is stored.
			String mem_invite_code = mSharedPreferences.getString(
					"mem_invite_code", "");
			// 设置popup内容
			TextView name = (TextView) v.findViewById(R.id.text_view_content);
			name.setText(mem_invite_code);
			
			Button btnb = (Button) v.findViewById(R.id.btn_quding);
			btnb.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View view) 
				{
					// The confirm button only dismisses the popup; the same instance is shown
					// again on the next click.
					popupMenu.dismiss();
				}
			});
			// Sized to the full display width and height and made focusable, so it covers the
			// screen and takes input while open.
			popupMenu = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels, getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		}
		// Giving the popup a background drawable is what lets setOutsideTouchable and the back key
		// dismiss it on older Android versions.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		// Anchored to mainla, the root layout bound in initView.
		popupMenu.showAtLocation(mainla, Gravity.BOTTOM, 0, 0);
		popupMenu.showAsDropDown(mbtnQ);
	}
}
