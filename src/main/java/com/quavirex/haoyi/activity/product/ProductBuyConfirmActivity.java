/*
 * Drives the confirm-and-buy step in a fixed order. initView fills the fields from the order and
 * coupon choices already in UserInfoManager, computes the amount to pay, shows a progress dialog
 * and starts ConfirmAction, whose reply reaches mHandler as CONFIRM and goes to ShowConfirm.
 * Opening a coupon picker saves the typed red packet to mstrConfirmHb and finishes this screen,
 * which is rebuilt from UserInfoManager when the picker closes. Buy checks the red packet against
 * the available balance, disables the button and runs BuyAction, whose BUY reply opens payment,
 * sends the user to authenticate, or shows the server's message.
 */
package com.quavirex.haoyi.activity.product;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.AuthenticationActivity;
import com.quavirex.haoyi.activity.PaymentCardActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
import com.quavirex.haoyi.node.BuyNode;
import com.quavirex.haoyi.node.ProductBuyData;
import com.quavirex.haoyi.node.ProductBuyNode;
import com.quavirex.haoyi.node.ProductBuyNodeConfirm;
import com.quavirex.haoyi.node.RequestNode;

import java.text.DecimalFormat;

/**
 * Order confirmation, reached from ProductPopupMecode and from the two coupon pickers. The order
 * staged in UserInfoManager (mstrconfirmID product code, mstrconfirMoney amount, mstrconfirNh rate,
 * mstrconfirQx days) is checked with createOrderConfirm.do, whose reply fills the coupon lists the
 * pickers show (mProductBuyDate, mcardRecordBj) and the confirm data (mProductBuyNodeConfirm).
 * The chosen coupons come back in ZonMoney/BjID (principal) and ZonMoneyjx/JXID (rate). "Buy"
 * creates the order with createOrder.do and hands it to PaymentCardActivity.
 */
public class ProductBuyConfirmActivity extends Activity implements View.OnClickListener {

	/**
	 * The two message kinds mHandler tells apart; each worker thread posts its raw reply string
	 * under one of them.
	 */
	private static final int CONFIRM = 0;
	private static final int BUY = 1;

	private Context mContext;
	private SharedPreferences mSharedPreferences;
	private ProgressDialog mProgressDialog;

	private ImageView mImageBack;
	private TextView mtetProduct, mtetMoney, mtetRate, mtetDay, mtetIncome;
	private TextView mtetBjq, mtetJxq, mtetHongbao, mtetPaySum;
	private RelativeLayout mrelaBjq, mrelaJxq;
	private EditText medit_hongbao;
	private Button mbtnBuy;

	/**
	 * Product name sent to PaymentCardActivity as "text_yuezh".
	 */
	private String mstrProductName = "";

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CONFIRM:
				// Only the confirm request shows a progress dialog, so only this branch dismisses
				// it.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (msg.obj == null) {
					Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
				} else if (!msg.obj.equals("")) {
					Gson gson = new Gson();
					ProductBuyNode mProductBuyNode = gson.fromJson(msg.obj.toString(), ProductBuyNode.class);
					if (mProductBuyNode.getCode() == 200) {
						ShowConfirm(mProductBuyNode.getData());
					} else {
						Toast.makeText(mContext, mProductBuyNode.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			case BUY:
				// Re-enabled on every BUY reply, whatever its outcome, undoing the disable done
				// before BuyAction; while the request is in flight the button stays disabled,
				// which blocks a second submission.
				mbtnBuy.setEnabled(true);
				if (msg.obj == null) {
					Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
				} else if (!msg.obj.equals("")) {
					Gson gson = new Gson();
					BuyNode mBuyNode = gson.fromJson(msg.obj.toString(), BuyNode.class);
					if (mBuyNode.getCode() == 200) {
						// The amount extra is the server's paySum from createOrder, not the
						// locally computed mstrConfirmsf shown on this screen.
						Intent intent = new Intent(mContext, PaymentCardActivity.class);
						intent.putExtra("mem_account", mBuyNode.getData().getMem_account());
						intent.putExtra("onumber", mBuyNode.getData().getOnumber());
						intent.putExtra("sum", mBuyNode.getData().getPaySum());
						intent.putExtra("notify_url", mBuyNode.getData().getNotify_url());
						intent.putExtra("text_yuezh", mstrProductName);
						startActivity(intent);
					} else if ("身份未认证".equals(mBuyNode.getMessage())) {
						startActivity(new Intent(mContext, AuthenticationActivity.class));
						finish();
					} else {
						Toast.makeText(mContext, mBuyNode.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_confirm);
		mContext = this;
		mSharedPreferences = GlobApplication.getInstance().getSharedPreferences();
		initView();
	}

	private void initView() {
		mImageBack = (ImageView) findViewById(R.id.img_comfirmBack);
		mImageBack.setOnClickListener(this);
		mtetProduct = (TextView) findViewById(R.id.tet_productid);
		mtetMoney = (TextView) findViewById(R.id.tet_confrimmoney);
		mtetRate = (TextView) findViewById(R.id.text_crate);
		mtetDay = (TextView) findViewById(R.id.text_cday);
		mtetIncome = (TextView) findViewById(R.id.text_cincome);
		mrelaBjq = (RelativeLayout) findViewById(R.id.layout_my_casess);
		mrelaBjq.setOnClickListener(this);
		mtetBjq = (TextView) findViewById(R.id.text_bjq_sum);
		mrelaJxq = (RelativeLayout) findViewById(R.id.rela_tive);
		mrelaJxq.setOnClickListener(this);
		mtetJxq = (TextView) findViewById(R.id.text_jxq);
		mtetHongbao = (TextView) findViewById(R.id.sum_xianjinhongbao);
		medit_hongbao = (EditText) findViewById(R.id.edit_dyhongbao);
		mtetPaySum = (TextView) findViewById(R.id.buy_pay_sum);
		mbtnBuy = (Button) findViewById(R.id.btn_buy_cbottom);
		mbtnBuy.setOnClickListener(this);

		UserInfoManager mUser = UserInfoManager.getInstance();
		// The staged values fill the screen before the confirm reply arrives; ShowConfirm later
		// overwrites them with the server's figures.
		mtetMoney.setText(mUser.mstrconfirMoney);
		mtetRate.setText(mUser.mstrconfirNh + "%");
		mtetDay.setText(mUser.mstrconfirQx + "天");
		// Coupons chosen in the pickers; "" means none.
		mtetBjq.setText("".equals(mUser.ZonMoney) ? "未使用" : mUser.ZonMoney + "元");
		mtetJxq.setText("".equals(mUser.ZonMoneyjx) ? "未使用" : "+" + mUser.ZonMoneyjx + "%");
		// The red packet typed before a picker was opened comes back here.
		medit_hongbao.setText(mUser.mstrConfirmHb);
		// Attached only after the saved red packet is restored, so that setText does not trigger a
		// recompute; ShowPaySum is then called once directly.
		medit_hongbao.addTextChangedListener(watcher);
		ShowPaySum();

		mProgressDialog = ProgressDialog.show(mContext, null, "加载中，请稍等......");
		ConfirmAction();
	}

	/**
	 * Keeps the reply in UserInfoManager for the pickers and shows the confirm data. The lists are
	 * refilled on every visit, so the pickers start unchecked and re-apply BjID/JXID themselves.
	 */
	private void ShowConfirm(ProductBuyData data) {
		// clear then addAll keeps the same shared list objects, so any adapter already holding one
		// of them sees the new contents.
		UserInfoManager.mProductBuyNodeConfirm.clear();
		UserInfoManager.mProductBuyNodeConfirm.addAll(data.getBasedata());
		UserInfoManager.mProductBuyDate.clear();
		UserInfoManager.mProductBuyDate.addAll(data.getCard_records_jxq());
		UserInfoManager.mcardRecordBj.clear();
		UserInfoManager.mcardRecordBj.addAll(data.getCard_records_bjq());
		// With an empty basedata the staged values stay on screen and mstrProductName stays "",
		// which is then what PaymentCardActivity receives.
		if (UserInfoManager.mProductBuyNodeConfirm.size() > 0) {
			ProductBuyNodeConfirm mConfirm = UserInfoManager.mProductBuyNodeConfirm.get(0);
			mstrProductName = mConfirm.getAccount_name();
			mtetProduct.setText(mstrProductName);
			mtetMoney.setText(mConfirm.getSum());
			mtetRate.setText(mConfirm.getRate() + "%");
			mtetDay.setText(mConfirm.getDay() + "天");
			mtetIncome.setText(mConfirm.getIncome());
			mtetHongbao.setText(mConfirm.getSum_xianjinhongbao());
		}
		ShowPaySum();
	}

	/**
	 * Red packet typed by the user, "0" when empty.
	 */
	private String getHongbao() {
		// Trimming first makes blanks count as empty, e.g. "  " gives "0" and " 15 " gives "15".
		String hb = medit_hongbao.getText().toString().trim();
		return "".equals(hb) ? "0" : hb;
	}

	/**
	 * To pay = amount - chosen principal coupons - red packet, e.g. 1000 - 50 - 10 = 940.00.
	 */
	private void ShowPaySum() {
		UserInfoManager mUser = UserInfoManager.getInstance();
		// Only the principal coupon total and the red packet are subtracted; the rate coupon
		// (ZonMoneyjx) never enters the sum. Nothing bounds the result below, e.g. 100 - 50 - 60
		// gives "-10.00".
		double pay = Double.valueOf(mUser.mstrconfirMoney);
		// "" means no principal coupon and is skipped, since Double.valueOf cannot parse an empty
		// string.
		if (!"".equals(mUser.ZonMoney)) {
			pay = pay - Double.valueOf(mUser.ZonMoney);
		}
		pay = pay - Double.valueOf(getHongbao());
		// Kept in UserInfoManager as well as shown; DecimalFormat rounds half-even to two places,
		// e.g. 940 becomes "940.00".
		mUser.mstrConfirmsf = new DecimalFormat("0.00").format(pay);
		mtetPaySum.setText(mUser.mstrConfirmsf);
	}

	private void ConfirmAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account", "");
				// Only product code and amount are sent for confirmation; the coupon choices and
				// red packet go with the buy request.
				String strRet = RequestNode.ProductConfirmRequest(Mem_account, Mem_TOKEN,
						UserInfoManager.getInstance().mstrconfirmID,
						UserInfoManager.getInstance().mstrconfirMoney);
				Message message = new Message();
				message.what = CONFIRM;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	private void BuyAction(final String strHongbao) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String Mem_TOKEN = mSharedPreferences.getString("token", "");
				String Mem_account = mSharedPreferences.getString("mem_account", "");
				UserInfoManager mUser = UserInfoManager.getInstance();
				// The red packet is the strHongbao captured when Buy was pressed, so editing the
				// field afterwards does not change what is sent.
				String strRet = RequestNode.BuyyRequest(Mem_account, Mem_TOKEN, mUser.mstrconfirmID,
						mUser.mstrconfirMoney, mUser.BjID, mUser.JXID, strHongbao, "1");
				Message message = new Message();
				message.what = BUY;
				message.obj = strRet;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_comfirmBack:
			finish();
			break;
		case R.id.layout_my_casess:
			// The pickers start a new confirm screen when they close.
			UserInfoManager.getInstance().mstrConfirmHb = medit_hongbao.getText().toString().trim();
			startActivity(new Intent(mContext, ProductBuyBjActivity.class));
			// finish() drops this instance; the confirm screen the picker opens rebuilds
			// everything from UserInfoManager.
			finish();
			break;
		case R.id.rela_tive:
			UserInfoManager.getInstance().mstrConfirmHb = medit_hongbao.getText().toString().trim();
			startActivity(new Intent(mContext, ProductBuyActivity.class));
			finish();
			break;
		case R.id.btn_buy_cbottom:
			String strHongbao = getHongbao();
			// The available balance is the sum_xianjinhongbao text from the confirm reply, with
			// empty (before the reply) counting as 0. For example, typing 10 with 5 available
			// stops here, and any positive amount is refused until the reply arrives.
			String strHave = mtetHongbao.getText().toString().trim();
			if (Double.valueOf(strHongbao) > Double.valueOf("".equals(strHave) ? "0" : strHave)) {
				Toast.makeText(mContext, "现金红包余额不足！", Toast.LENGTH_SHORT).show();
				break;
			}
			mbtnBuy.setEnabled(false);
			BuyAction(strHongbao);
			break;
		}
	}

	/**
	 * Recomputes the amount to pay as the red packet is typed.
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every keystroke; an emptied field counts as 0 through getHongbao.
			ShowPaySum();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
