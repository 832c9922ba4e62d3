/*
 * Binds a bank card by running a signed payment through MobileSecurePayer and then reporting the
 * bound card to the app's server. On start it fetches order data (account, order number, amount,
 * notify URL) on a worker thread, and mHandler1 case 1 stores those fields and shows the amount.
 * The Next button validates name, ID and card number, builds a signed PayOrder from those fields
 * and the input, and hands it to the payer, whose result arrives in mHandler. On a SUCCESS result
 * the entered details are saved to shared preferences and a second request runs; its reply
 * (mHandler1 case 0) opens HomePaymentCardBKResult. The order fields stay null until the first
 * reply arrives, so a payment built before then carries no order number, amount or account.
 */
package com.quavirex.haoyi.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.node.PaymentBKNode;
import com.quavirex.haoyi.node.PaymentNode;
import com.quavirex.haoyi.node.RequestNode;
import com.quavirex.haoyi.pay.BaseHelper;
import com.quavirex.haoyi.pay.Md5Algorithm;
import com.quavirex.haoyi.pay.MobileSecurePayer;
import com.quavirex.haoyi.pay.PayOrder;
import com.quavirex.haoyi.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePaymentCardActivity extends Activity implements View.OnClickListener {

	private ImageView mImageBack;
	private TextView mtetTitle;
	private EditText meditName;// 姓名
	private EditText meditPaymentCard;// 身份证号
	private EditText meditBankhao;// 银行号
	private Button btnNext;// 下一步
	LinearLayout linerarwo;
	Context mcontext;
	private String strpText_yuezh; // 余额账户描述
	private String strmPaySum;
	private String strpAccount; // 用户ID
	private String strpOnumber;// 订单号
	private String strpSum; // 金额
	PopupWindow popupMenu;

	/**
	 * Only the value 1 lets onClick start a payment, and nothing in this class assigns another
	 * value.
	 */
	private int pay_type_flag = 1;
	private SharedPreferences mSharedPreferences;
	private String mstrUserName;
	private String mstrUserCard;
	private String mstrUserBank;
	private String strRegisterTime;
	private String mstrUseBAnk;
	private String mstrUseCard;
	private String mstrUseNAme;
	private String MEM_bankcard;
	private String Mem_realname;
	private String Mem_idcard;
	private String mstrURL;// 红包规则地址
	private String strpNotifyurl;// 通知地址
	private TextView mpaySum;
	private SharedPreferences.Editor mEditor;
	private String mstrPayment = "恭喜您，投资成功！";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resulttwo);
		mcontext = this;
		mSharedPreferences = GlobApplication.getInstance()
				.getSharedPreferences();
		initDate();

	}

	private void initDate() {
		findViewById(R.id.edit_nameyz).requestFocus();
		mImageBack = (ImageView) findViewById(R.id.img_Back); // 返回
		mImageBack.setOnClickListener(this);
		mtetTitle = (TextView) findViewById(R.id.tv_title);
		mtetTitle.setText("银行卡绑定");
		mpaySum = (TextView) findViewById(R.id.paySum);
		// Feeds user_info_dt_register in constructRiskItem; an empty string is sent when the key
		// was never stored.
		strRegisterTime = mSharedPreferences.getString("register_time", ""); // 注册时间
		strpText_yuezh = "银行卡绑定"; // 余额账户描述
		meditName = (EditText) findViewById(R.id.edit_nameyz);
		meditPaymentCard = (EditText) findViewById(R.id.edit_paymentCardyz);
		meditBankhao = (EditText) findViewById(R.id.edit_bankhaoyz);
		// Both input filters are attached here, before any typing, so every edit of the name and
		// ID fields passes through them.
		TextChangedname();
		TextChanged();
		btnNext = (Button) findViewById(R.id.button_nextyz);
		btnNext.setOnClickListener(this);
		String MEM_ACCOUNT = mSharedPreferences.getString("mem_account", "");
		String TOKEN = mSharedPreferences.getString("token", "");
		mSharedPreferences.getString("mem_realname", "");
		mSharedPreferences.getString("mem_bankcard", "");
		mSharedPreferences.getString("mem_idcard", "");
		// The reply comes back to mHandler1 as what 1, which fills strpAccount, strpOnumber,
		// strpSum and strpNotifyurl for the later order.
		UserPaymentBinCard(MEM_ACCOUNT, TOKEN, "1");
	}

	/**
	 * The request runs off the main thread, and its result is posted to mHandler1 so that fields
	 * and views are touched only on the main thread; a null result is shown there as a network
	 * error.
	 */
	void UserPaymentBinCard(final String mstrAccount, final String mstrToken,
			final String mstrAppSign) {
		new Thread(new Runnable() {
			public void run() {
				String strRet = RequestNode.HonmepageBCRequest(mstrAccount,
						mstrToken, mstrAppSign);
				Message message = new Message();
				message.what = 1;
				message.obj = strRet;
				mHandler1.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_nextyz:
			// The trimmed values are kept in fields because constructPreCardPayOrder,
			// constructRiskItem and mHandler read them later.
			mstrUserName = meditName.getText().toString().trim();
			mstrUserCard = meditPaymentCard.getText().toString().trim();
			mstrUserBank = meditBankhao.getText().toString().trim();
			if ("".equals(mstrUserName)) { // 姓名
				Toast.makeText(mcontext, "姓名不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else if ("".equals(mstrUserCard)) { // 身份证号
				Toast.makeText(mcontext, "身份证号不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else if (mstrUserCard.length() != 15 && mstrUserCard.length() != 18) {
				Toast.makeText(mcontext, "请输入正确的身份证号", Toast.LENGTH_SHORT)
						.show();
				break;
			} else if ("".equals(mstrUserBank)) {// 银行卡号
				Toast.makeText(mcontext, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
				break;
			} else if (mstrUserBank.length() < 12) {

				Toast.makeText(mcontext, "请输入正确的银行卡号", Toast.LENGTH_SHORT)
						.show();

				break;
			} else {
				if (pay_type_flag == 1) {
					// This check uses the untrimmed card text: a card shorter than 14 characters
					// passes only if the agreement number field is filled, so a 13-digit card with
					// an empty agreement field is rejected.
					if (meditBankhao.getText().toString().length() < 14
							&& TextUtils
									.isEmpty(((EditText) findViewById(R.id.edit_xieyihaoyz))
											.getText().toString())) {
						Toast.makeText(mcontext, "请输入正确的银行卡号",
								Toast.LENGTH_SHORT).show();
						break;
					}
					String content4Pay = BaseHelper
							.toJSONString(constructPreCardPayOrder());
					Log.i(HomePaymentCardActivity.class.getSimpleName(),
							content4Pay);
					MobileSecurePayer msp = new MobileSecurePayer();
					// The payer reports back to mHandler with what 1; the boolean it returns is
					// only logged.
					boolean bRet = msp.pay(content4Pay, mHandler, 1, this,
							false);
					Log.i(HomePaymentCardActivity.class.getSimpleName(),
							String.valueOf(bRet));
				}
			}
			break;
		case R.id.img_Back:
			finish();
			break;
		}
	}

	/**
	 * setSign runs after sortParam and the MD5 signing, so the signature covers every field set
	 * above it; a field added after the signing step would not be covered.
	 */
	private PayOrder constructPreCardPayOrder() {
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		// Gives fourteen digits, from the year down to the second, as dt_order.
		String timeString = dataFormat.format(date);
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001"); // 商户类型
		order.setNo_order(strpOnumber); // 商户订单号
		order.setDt_order(timeString); // 商户时间
		order.setName_goods(strpText_yuezh); // 余额账户描述
		order.setNotify_url(strpNotifyurl);// 通知地址
		order.setSign_type("MD5"); // 签名方式
		order.setValid_order("100"); // 有效交易分钟数
		order.setUser_id(strpAccount);// 用户唯一标识
		mSharedPreferences.getString("mem_realname", "");
		order.setId_no(mstrUserCard);// 填写真实的身份证号码
		order.setAcct_name(mstrUserName);// 填写真实的姓名
		order.setMoney_order(strpSum);// 金额
		order.setCard_no(mstrUserBank);// 填写借记卡号
		// The agreement number is read straight from its field and may be empty.
		order.setNo_agree(((EditText) findViewById(R.id.edit_xieyihaoyz))
				.getText().toString());// 填写短信协议号
		order.setRisk_item(constructRiskItem());
		order.setOid_partner("YOUR_OID_PARTNER"); // 商户号
		String content = BaseHelper.sortParam(order);
		String sign = Md5Algorithm.getInstance().sign(content,
				"YOUR_MD5_KEY");
		order.setSign(sign);

		return order;
	}

	/**
	 * The field initializer runs while the activity is constructed on the main thread, so this
	 * handler uses the main looper.
	 */
	private Handler mHandler = createHandler();

	private Handler createHandler() {
		return new Handler() {

			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					// ret_code 0000 with result_pay SUCCESS saves the details and continues; 0000
					// with any other result shows a cancel; 2008 shows processing; 1004 points to
					// the ID number; 1006 cancels; any other code shows failure.
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					String retCode = objContent.optString("ret_code");
					objContent.optString("ret_msg");
					if ("0000".equals(retCode)) {
						String resulPay = objContent.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(resulPay)) {
							// The details are saved only after a successful payment, so the stored
							// mem_* values describe a card that has been bound.
							mEditor = mSharedPreferences.edit();
							mEditor.putString("mem_idcard", mstrUserCard);
							mEditor.putString("mem_realname", mstrUserName);
							mEditor.putString("mem_bankcard", mstrUserBank);
							mEditor.commit();
							// The loading view shown here is closed by ToastUtil.offRefresh when
							// mHandler1 handles the what 0 reply.
							ToastUtil.refreshText(R.layout.prodig_log,
									R.drawable.loading_01,
									HomePaymentCardActivity.this);
							UserPayBKment(strpOnumber, mstrUserBank,
									mstrUserName, mstrUserCard);
						} else
							Toast.makeText(mcontext, "支付取消", Toast.LENGTH_LONG)
									.show();
					} else if ("2008".equals(retCode)) {// "交易处理中"
						String resulPay = objContent.optString("result_pay");
						// A 2008 code with any result_pay other than PROCESSING shows nothing.
						if ("PROCESSING".equalsIgnoreCase(resulPay))
							Toast.makeText(mcontext, "支付处理中", Toast.LENGTH_LONG)
									.show();
					} else if (retCode.equals("1004")) {
						if ("1004".equals(retCode)) {
							Toast.makeText(mcontext, "请输入正确的身份证号码",
									Toast.LENGTH_LONG).show();
							break;
						}
					} else if (retCode.equals("1006")) {
						if ("1006".equals(retCode)) {
							Toast.makeText(mcontext, "支付取消", Toast.LENGTH_LONG)
									.show();
							break;
						}
					} else {
						Toast.makeText(mcontext, "支付失败", Toast.LENGTH_LONG)
								.show();
					}

				}
					break;

				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Reports the bound card to the server; the reply reaches mHandler1 as what 0.
	 */
	void UserPayBKment(final String strOnumber, final String strCard_no,
			final String strcct_name, final String strid_no) {
		new Thread(new Runnable() {
			public void run() {
				String strRet = RequestNode.PaymentBKRequest(strOnumber,
						strCard_no, strcct_name, strid_no);
				Message message = new Message();
				message.what = 0;
				message.obj = strRet;
				mHandler1.sendMessage(message);
			}
		}).start();
	}

	/**
	 * A null obj is shown as a network error and an empty string as a failed request; in both
	 * cases no JSON is parsed.
	 */
	Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Gson gson = null;
				if (msg.obj == null) {
					Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
					ToastUtil.offRefresh();
				} else {
					if (!msg.obj.equals("")) {
						gson = new Gson();
						String result = msg.obj.toString();
						PaymentNode mPaymentNode = gson.fromJson(result,
								PaymentNode.class);
						ToastUtil.offRefresh();
						// On code 200 the red-packet rule URL, name and card number go as extras
						// to the result screen.
						if (mPaymentNode.getCode() == 200) {
							mstrURL = mPaymentNode.getData().getHongbaoguize();
							Intent intent = new Intent(mcontext,
									HomePaymentCardBKResult.class);
							intent.putExtra("Name", mstrUserName);
							intent.putExtra("BankNo", mstrUserBank);
							intent.putExtra("URL", mstrURL);
							startActivity(intent);
						} else {
							Toast.makeText(mcontext, mPaymentNode.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1: {
				{
					Gson gson1 = null;
					if (msg.obj == null) {
						Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
						ToastUtil.offRefresh();
					} else {
						if (!msg.obj.equals("")) {
							gson1 = new Gson();
							String result = msg.obj.toString();
							ToastUtil.offRefresh();
							PaymentBKNode mPaymentNode = gson1.fromJson(result,
									PaymentBKNode.class);
							// These values become the order number, amount, user ID and notify URL
							// of the PayOrder built later.
							if (mPaymentNode.getCode() == 200) {
								strpAccount = mPaymentNode.getData()
										.getMem_account();
								strpOnumber = mPaymentNode.getData()
										.getOnumber();
								strpSum = mPaymentNode.getData().getPaySum(); // 金额
								mpaySum.setText(strpSum);
								strpNotifyurl = mPaymentNode.getData()
										.getNotify_url();
							} else {
								Toast.makeText(mcontext,
										mPaymentNode.getMessage(),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				break;
			}
			}
		};
	};

	/**
	 * Builds the risk_item JSON string that is attached to the order; user_info_bind_phone reuses
	 * the account value.
	 */
	private String constructRiskItem() {
		JSONObject mRiskItem = new JSONObject();
		try {
			mRiskItem.put("frms_ware_category", "2009");
			mRiskItem.put("user_info_mercht_userno", strpAccount);
			mRiskItem.put("user_info_dt_register", strRegisterTime);
			mRiskItem.put("user_info_full_name", mstrUserName);
			mRiskItem.put("user_info_id_type", "0");
			mRiskItem.put("user_info_id_no", mstrUserCard);
			mRiskItem.put("user_info_bind_phone", strpAccount);
			mRiskItem.put("user_info_identify_state", "1");
			mRiskItem.put("user_info_identify_type", "3");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mRiskItem.toString();
	}

	// 身份证号只保留数字和字母
	public void TextChanged() {
		((EditText) findViewById(R.id.edit_paymentCardyz))
				.addTextChangedListener(new TextWatcher() {
					// Caret position before the edit, used to put the caret back after the
					// filtered text is written.
					int location = 0;
					String tmp = "";
					// The permitted characters are the ASCII digits and letters; any other
					// character is dropped.
					String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int before, int after) {
						tmp = s.toString();
						location = ((EditText) findViewById(R.id.edit_paymentCardyz))
								.getSelectionStart();

					}

					@Override
					public void afterTextChanged(Editable s) {
						String str = s.toString();
						// setText below calls this method again with text equal to tmp, and this
						// test ends that second pass; for example, "12-3" becomes "123".
						if (!str.equals(tmp)) {
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < str.length(); i++) {
								if (digits.indexOf(str.charAt(i)) >= 0) {
									sb.append(str.charAt(i));
								}
							}
							tmp = sb.toString();
							((EditText) findViewById(R.id.edit_paymentCardyz))
									.setText(tmp);

							Editable etable = ((EditText) findViewById(R.id.edit_paymentCardyz))
									.getText();
							Selection.setSelection(etable, location);
						}
					}

				});
	}

	// 姓名只允许中文和英文字母
	public void TextChangedname() {
		((EditText) findViewById(R.id.edit_nameyz))
				.addTextChangedListener(new TextWatcher() {
					int location = 0;
					String tmp = "";
					String mstr = "";

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int before, int after) {
						tmp = s.toString();
						location = ((EditText) findViewById(R.id.edit_nameyz))
								.getSelectionStart();
					}

					@Override
					public void afterTextChanged(Editable s) {
						String str = s.toString();
						Pattern p = Pattern
								.compile("^[A-Za-z\u4e00-\u9fa5]+$");
						Matcher m = p.matcher(str);
						// mstr keeps the last text that fully matched; for example, typing "1"
						// after "张三" gives "张三1", which fails, so the field goes back to "张三".
						if (!str.equals(tmp)) {
							StringBuffer sb = new StringBuffer();
							if (m.matches()) {
								for (int i = 0; i < str.length(); i++) {
									sb.append(str.charAt(i));
								}
								mstr = sb.toString();
							}
							if (str.trim().length() > 1) {
								if (m.matches()) {
									tmp = sb.toString();
									((EditText) findViewById(R.id.edit_nameyz))
											.setText(tmp);
								} else {
									((EditText) findViewById(R.id.edit_nameyz))
											.setText(mstr);
								}
							} else {
								// With one character or fewer, sb is the text if it matched or
								// empty if not, so a lone "1" clears the field.
								tmp = sb.toString();
								((EditText) findViewById(R.id.edit_nameyz))
										.setText(tmp);
							}
							Editable etable = ((EditText) findViewById(R.id.edit_nameyz))
									.getText();
							// The same setText re-entry is ended by the tmp test, after which the
							// caret goes back to its earlier position.
							Selection.setSelection(etable, location);
						}
					}

				});
	}
}
