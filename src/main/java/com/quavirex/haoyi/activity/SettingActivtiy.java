/*
 * Settings screen that shows the stored invite code and verification status, and sends taps on its
 * rows to other screens. onCreate loads the layout and the preferences held by GlobApplication
 * before initView runs, because initView reads from them. initView binds the views and registers
 * this activity as the one click listener, and onClick then dispatches on the view id. The exit
 * button opens a confirmation popup; its confirm action wipes the stored account data and goes
 * back to MainActivity.
 */
package com.quavirex.haoyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.util.DownloadManager;

public class SettingActivtiy extends Activity implements View.OnClickListener {
	private Context mContext;
	private ImageView mimgback;
	private RelativeLayout Mrela_authentication, mrela_changepassword,mlookfor_version,
							mlookfor_changepassword,msetting_changepassword;

	private Button mbtnbuy, btn_tuichu;
	private TextView mImgcode,mclick_me,mVersionUpdate;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mSharedPreferences;
	private LinearLayout ll_shezhi;

	/**
	 * Sent as extras to RegisterVerificationActivity; the two password flows differ in the extra
	 * key they use as well as in the value.
	 */
	private String SetUppassword="SetUppassword";
	private String LookForpassword="LookForpassword";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		mContext = this;
		// Must be assigned before initView, which reads the invite code and status from these
		// preferences.
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
	}

	private void initView() {
		//点击检查更新的
		mlookfor_version = (RelativeLayout) findViewById(R.id.lookfor_version);
		mlookfor_version.setOnClickListener(this);
		mVersionUpdate = (TextView) findViewById(R.id.Viersion_update);

		//登录设置支付密码
		msetting_changepassword = (RelativeLayout) findViewById(R.id.setting_changepassword);
		msetting_changepassword.setOnClickListener(this);

		//忘记密码跳到重置支付密码---确定设置密码
		mlookfor_changepassword = (RelativeLayout) findViewById(R.id.lookfor_changepassword);
		mlookfor_changepassword.setOnClickListener(this);

		ll_shezhi = (LinearLayout) findViewById(R.id.ll_shezhi);
		mclick_me = (TextView) findViewById(R.id.click_me);
		
		//返回上一页
		mimgback = (ImageView) findViewById(R.id.img_setting_back);
		mimgback.setOnClickListener(this);
		Mrela_authentication = (RelativeLayout) findViewById(R.id.rela_authentication);
		Mrela_authentication.setOnClickListener(this);
		mrela_changepassword = (RelativeLayout) findViewById(R.id.rela_changepassword);
		mrela_changepassword.setOnClickListener(this);
		// The exit button is held in mbtnbuy; its id btn_tuichu is the case in onClick that opens
		// the confirmation popup.
		mbtnbuy = (Button) findViewById(R.id.btn_tuichu);
		mbtnbuy.setOnClickListener(this);
		mImgcode = (TextView) findViewById(R.id.img_right_code);
		//邀请码
		String MEM_INVITE_CODE = mSharedPreferences.getString("mem_invite_code", "");
		// Both reads default to "", so with no stored data the code field is empty and the label
		// offers verification; only the exact string "1" shows the verified text.
		String MEM_RZ_STATUS = mSharedPreferences.getString("mem_rz_status", "");

		mImgcode.setText(MEM_INVITE_CODE);
        if (MEM_RZ_STATUS.equals("1")){
			mclick_me.setText("已认证");
				}else {
					mclick_me.setText("点我认证");
				}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_setting_back:
			finish();
			break;
		case R.id.rela_authentication:
			Intent intent = new Intent(mContext, AuthenticationActivity.class);
			startActivity(intent);
			break;
		case R.id.rela_changepassword:
			Intent intenpassword = new Intent(mContext, ChangePasswordActivity.class);
			startActivity(intenpassword);
			break;
			// Both password rows open RegisterVerificationActivity, so the target screen can only
			// tell the set flow from the find flow by which extra key is present.
			case R.id.setting_changepassword:
				Intent iSetupPassword = new Intent(mContext, RegisterVerificationActivity.class);
				iSetupPassword.putExtra("setting_changepassword", SetUppassword);
				startActivity(iSetupPassword);
				break;
			case R.id.lookfor_changepassword:

				Intent ibacsetting_changepassword = new Intent(mContext, RegisterVerificationActivity.class);
				ibacsetting_changepassword.putExtra("lookfor_changepassword", LookForpassword);
				startActivity(ibacsetting_changepassword);
				break;
			case R.id.lookfor_version:
				// A new DownloadManager is built on every tap and asked to check for an update.
				DownloadManager downManger = new DownloadManager(this, true);
				downManger.checkDownload();
				break;
		case R.id.btn_tuichu:
			initPopupMenu();
			break;
		default:
			break;

		}
	}

	private PopupWindow popupMenu;
/**
 * The popup and its listeners are built only on the first call; later calls reuse the same window
 * and just show it again.
 */
private	void initPopupMenu() {
		if (popupMenu == null) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.activity_houyuan_set_tuichu, null);


			TextView tvv_tuichu = (TextView) v.findViewById(R.id.tvv_tuichu);
			tvv_tuichu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//清空用户账号信息
					mEditor = mSharedPreferences.edit();
					// clear() makes each commit drop every stored preference before writing its
					// single empty value, so after this sequence no earlier account, invite code,
					// token or verification status remains; initView then falls back to its ""
					// defaults.
					mEditor.clear().putString("mem_account", "").commit();
					mEditor.clear().putString("mem_invite_code", "").commit();
					mEditor.clear().putString("mem_rz_status", "").commit();
					mEditor.clear().putString("token", "").commit();
					mEditor.clear().putString("tiao_token", "").commit();
					mEditor.clear().putString("register_time", "").commit();

					// The popup is dismissed before finish() so it does not outlive the activity
					// it is shown over.
					startActivity(new Intent(mContext, MainActivity.class));
					popupMenu.dismiss();

					finish();


				}
			});
			TextView btn_cancel = (TextView) v.findViewById(R.id.btn_quxiao); //取消
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupMenu.dismiss();
				}
			});


			// Sized to the full display width and height so the inflated layout covers the screen;
			// the final true makes the window focusable.
			popupMenu = new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels, getApplicationContext().getResources().getDisplayMetrics().heightPixels,
					true);
		}
		popupMenu.setBackgroundDrawable(new BitmapDrawable());// 点击popupWindow外面区域,popupWindow会dimiss
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		popupMenu.showAtLocation(ll_shezhi, Gravity.BOTTOM, 0, 0);
		popupMenu.showAsDropDown(mbtnbuy);
	}
}
