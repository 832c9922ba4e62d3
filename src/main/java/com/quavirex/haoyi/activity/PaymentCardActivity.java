/*
 * Collects a payer's name, ID-card number and bank-card number, then starts a card-binding payment
 * through MobileSecurePayer and completes the investment with the server. onCreate loads the order
 * details from the launching Intent, and text watchers filter the name and ID fields as the user
 * types. The payment result reaches mHandler as a JSON string. On success the entered details are
 * saved to SharedPreferences and UserPayment reports the order on a background thread, whose reply
 * comes back through mHandler1. Both outcomes of that reply open producthdActivity. If all three
 * details were saved by an earlier success, the payment starts as soon as the screen opens.
 */
package com.quavirex.haoyi.activity;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talronix.haoyi.R;
import com.quavirex.haoyi.activity.product.producthdActivity;
import com.quavirex.haoyi.application.GlobApplication;
import com.quavirex.haoyi.application.UserInfoManager;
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

/**
 * 
 * 验证卡、支付Activity
 *
 */


public class PaymentCardActivity extends Activity implements View.OnClickListener 
{
	private EditText meditName,meditPaymentCard,meditBankhao;
	private ImageView mImageBack;
	private Button btnNext;
	private TextView mtetTitle;
	Context mcontext;
	/**
	 * Only the value 1 (card binding) has a branch, and nothing in the class changes it, so every
	 * payment takes the binding path.
	 */
	private int pay_type_flag = 1;
	/**
	 * Filled once in initDate from the Intent extras and the stored register time. They are read
	 * later when building the order and the risk parameters, so they must be set before any
	 * payment starts.
	 */
	private String strRegisterTime,strpAccount,strpOnumber,strpSum,strpNotifyurl,strpText_yuezh;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private ImageView mimgback;
	/**
	 * Success text handed to producthdActivity through UserInfoManager; mHandler1 overwrites it
	 * with the success or the processing message.
	 */
	private String mstrPayment="恭喜您，投资成功！";
	//支付结果回调
	private Handler mHandler = createHandler();
	/**
	 * Declared but never assigned in the shown code.
	 */
	PopupWindow popupMenu;
	
	LinearLayout linerarwo;
	//用户输入的名字、银行卡号、身份证信息
	private String mstrUserName,mstrUserCard,mstrUserBank;
	/**
	 * Fields with these names are never assigned here: initDate declares locals with the same
	 * names, which hide them.
	 */
	private String mstrUseNAme,mstrUseCard,mstrUseBAnk,MEM_bankcard,Mem_idcard,Mem_realname;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentcard);
		mcontext=this;
		//获取登录后返回的用户信息
		mSharedPreferences=GlobApplication.getInstance().getSharedPreferences();
		// initDate must run after setContentView, because it looks up views and may start a
		// payment straight away.
		initDate();
	}
	private void initDate() 
	{
		// Missing extras leave these strings null, and they flow unchanged into the order and the
		// risk JSON.
		strRegisterTime=mSharedPreferences.getString("register_time", "");//注册时间
		strpAccount=((Activity) mcontext).getIntent().getStringExtra("mem_account");//手机号
		strpOnumber=((Activity) mcontext).getIntent().getStringExtra("onumber");//投资订单号
		strpSum=((Activity) mcontext).getIntent().getStringExtra("sum");//投资金额
		strpNotifyurl=((Activity) mcontext).getIntent().getStringExtra("notify_url");//回调地址
		strpText_yuezh=((Activity) mcontext).getIntent().getStringExtra("text_yuezh");
		meditName=(EditText)findViewById(R.id.edit_name);
		// TextChanged attaches the ID-card filter and TextChangedname the name filter; both look
		// up their own views, so the order relative to the field assignments does not matter.
		TextChanged();
		meditPaymentCard=(EditText)findViewById(R.id.edit_paymentCard);//输入身份证
		meditBankhao=(EditText)findViewById(R.id.edit_bankhao);//输入银行卡
		TextChangedname();
		mimgback=(ImageView)findViewById(R.id.img_payback);
		mimgback.setOnClickListener(this);
		btnNext=(Button)findViewById(R.id.button_next);
		btnNext.setOnClickListener(this);
		linerarwo=(LinearLayout)findViewById(R.id.linearzhif);
		//从本地取出的上次记录的名字、银行卡、身份证
		String Mem_realname=mSharedPreferences.getString("mem_realname", "");
		String MEM_bankcard=mSharedPreferences.getString("mem_bankcard", "");
		String Mem_idcard=mSharedPreferences.getString("mem_idcard", "");
		
		// The fields are prefilled and the payment started only when all three stored values are
		// non-empty; if any one is missing the user must enter everything by hand.
		if("".equals(Mem_realname)||"".equals(MEM_bankcard)||"".equals(Mem_idcard))
			{//为空
			}
		else
		{//有记录
			// These fields must be set before the automatic payment below, because
			// constructPreCardPayOrder and the success handler read them rather than the
			// EditTexts.
			mstrUserName=Mem_realname.toString().trim();
			mstrUserCard=Mem_idcard.toString().trim();
			mstrUserBank=MEM_bankcard.toString().trim();
			meditName.setText(Mem_realname);
			meditPaymentCard.setText(Mem_idcard);
			meditBankhao.setText(MEM_bankcard);
			 if (pay_type_flag == 1)
		        {//绑卡
		            // Same rule as the button path: a card shorter than 14 characters is accepted
		            // only if an agreement number is filled in. For example, a saved 13-digit card
		            // with an empty agreement field shows the error and stops.
		            if ( meditBankhao.getText().toString().length()<14 && TextUtils.isEmpty(((EditText) findViewById(R.id.edit_xieyihao)).getText().toString()) )
		            {
		                Toast.makeText(mcontext, "请输入正确的银行卡号", Toast.LENGTH_LONG).show();
		                return;
		            }
		            // 构造支付订单对象
		            String content4Pay = BaseHelper.toJSONString(constructPreCardPayOrder());
		            // 调用pay方法进行支付
		            MobileSecurePayer msp = new MobileSecurePayer();
		            // The result arrives later on mHandler with what equal to RQF_PAY_PRE; bRet
		            // only reports whether the call was started and is just logged.
		            boolean bRet = msp.pay(content4Pay, mHandler, RQF_PAY_PRE, this,false);

		            Log.i(PaymentCardActivity.class.getSimpleName(), String.valueOf(bRet));
		        }
		}
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.img_payback://退出
			finish();
			break;
		case R.id.button_next:
			// Validation order: name non-empty, then ID length exactly 15 or 18, then bank card
			// non-empty and at least 12 characters. Only the first failing check shows its toast.
			mstrUserName=meditName.getText().toString().trim();
			mstrUserCard=meditPaymentCard.getText().toString().trim();
			mstrUserBank=meditBankhao.getText().toString().trim();
			if("".equals(mstrUserName))
				Toast.makeText(mcontext, "姓名不能为空", Toast.LENGTH_LONG).show();
			else if("".equals(mstrUserCard))
				Toast.makeText(mcontext, "身份证号不能为空", Toast.LENGTH_LONG).show();
			else if(mstrUserCard.length()==15||mstrUserCard.length()==18)
			{
					if("".equals(mstrUserBank))
						Toast.makeText(mcontext, "银行卡号不能为空", Toast.LENGTH_LONG).show();
					else if(mstrUserBank.length()<12)
						Toast.makeText(mcontext, "请输入正确的银行卡号", Toast.LENGTH_LONG).show();
					else
					{
				        if (pay_type_flag == 1)
				        {//绑卡
				            // A second bank-card rule applies on top of the 12-character minimum.
				            // Cards of 12 or 13 characters pass only when edit_xieyihao holds an
				            // agreement number, while 14 or more always pass.
				            if ( meditBankhao.getText().toString().length()<14 && TextUtils.isEmpty(((EditText) findViewById(R.id.edit_xieyihao)).getText().toString()) )
				            {
				                Toast.makeText(mcontext, "请输入正确的银行卡号", Toast.LENGTH_LONG).show();
				                return;
				            }
				            // 构造支付订单对象
				            String content4Pay = BaseHelper.toJSONString(constructPreCardPayOrder());
				            // 调用pay方法进行支付
				            MobileSecurePayer msp = new MobileSecurePayer();
				            boolean bRet = msp.pay(content4Pay, mHandler, RQF_PAY_PRE, this,false);

				            Log.i(PaymentCardActivity.class.getSimpleName(), String.valueOf(bRet));
				        }
					}
			}
			else
				Toast.makeText(mcontext, "请输入正确的身份证号", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	  // 构造快捷支付业务订单对象
    private PayOrder constructPreCardPayOrder()
    {
        // 订单对象
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date();
        // Order timestamp with second precision, for example 20240101120000 for noon; it uses the
        // device clock and time zone.
        String timeString = dataFormat.format(date);
        PayOrder order = new PayOrder();

        order.setBusi_partner("101001");// 业务类型
        order.setNo_order(strpOnumber);// 商户订单号
        order.setDt_order(timeString);// 商户订单时间
        order.setName_goods(strpText_yuezh);// 商品名称
        order.setNotify_url(strpNotifyurl);// 回调地址
        order.setSign_type("MD5");// 签名方式
        order.setValid_order("100");// 订单有效时间
        order.setUser_id(strpAccount);// 商户唯一标识

        mSharedPreferences.getString("mem_realname", "");
        // The ID number, name and card come from the fields set by onClick or initDate, not from
        // the EditTexts, so those fields must be current before this is called.
        order.setId_no(mstrUserCard);// 证件号码
        order.setAcct_name(mstrUserName);// 账户姓名
        
        order.setMoney_order(strpSum);// 订单总金额
        order.setCard_no(mstrUserBank);// 银行卡号
        // 绑卡支付
        order.setNo_agree(((EditText) findViewById(R.id.edit_xieyihao)).getText().toString());// 协议号
        // 风控参数
        order.setRisk_item(constructRiskItem());
        order.setOid_partner("YOUR_OID_PARTNER");// 商户号
        // 待签名字符串，商户的密钥
        String content = BaseHelper.sortParam(order);
        // Every field must be set before sortParam runs, since only the fields present then are
        // signed. setSign comes last so the signature is not part of its own input.
        String sign = Md5Algorithm.getInstance().sign(content, "YOUR_MD5_KEY");
        order.setSign(sign);
        return order;
    }
    
    private Handler createHandler()
    {
        // Created in a field initializer, so the Handler binds to the Looper of the thread that
        // constructs the activity (the main thread). That lets handleMessage touch views and show
        // toasts.
        return new Handler()
        {
            public void handleMessage(Message msg)
            {
                // For case 1, obj is expected to be the JSON result string from MobileSecurePayer;
                // string2JSON turns it into an object whose codes are read with optString, so
                // missing keys become empty strings.
                String strRet = (String) msg.obj;                
                switch (msg.what)
                {
                case 1:
                { 
                	//快捷支付
                	JSONObject objContent = BaseHelper.string2JSON(strRet);
                	String retCode = objContent.optString("ret_code");  
                    String retMsg = objContent.optString("ret_msg"); 
                    //成功
                    if ("0000".equals(retCode))
                    {
                    	// 快捷协议支付、绑卡支付-预绑卡确认支付成功
                		String resulPay = objContent.optString("result_pay");
                        // ret_code 0000 is treated as success only when result_pay is also
                        // SUCCESS; any other result_pay shows a cancel toast and closes the
                        // screen.
                        if ("SUCCESS".equalsIgnoreCase(resulPay))// 支付成功，商户根据自己业务处理
                        {
                        	//这里存储用户输入得用户名、银行卡、身份证
                        	 mEditor=mSharedPreferences.edit();
                             // Details are stored only after a successful payment, so the next
                             // launch can prefill them and pay automatically in initDate.
                             mEditor.putString("mem_idcard", mstrUserCard);//身份证
                             mEditor.putString("mem_realname", mstrUserName);//姓名
                             mEditor.putString("mem_bankcard", mstrUserBank);//银行卡号
                             mEditor.commit();
                        	 ToastUtil.refreshText(R.layout.prodig_log, R.drawable.loading_01, PaymentCardActivity.this);
                        	// A progress dialog is shown first; mHandler1 dismisses it with
                        	// offRefresh on every outcome.
                        	UserPayment(strpOnumber, mstrUserBank, mstrUserName, mstrUserCard);
                        }
                    	else
                    	{
                    		Toast.makeText(mcontext, "支付取消", Toast.LENGTH_LONG).show();
                    		finish();
                    	}
                    }
                    else if ("2008".equals(retCode))
                    {// 状态：PROCESSING-支付中
                		// For code 2008, any result_pay other than PROCESSING does nothing, so the
                		// screen stays open.
                		String resulPay = objContent.optString("result_pay");
                        if ("PROCESSING".equalsIgnoreCase(resulPay))
                        {
                        	Toast.makeText(mcontext, "支付处理中", Toast.LENGTH_LONG).show();
                        	finish();
                        }
                    }
                    else if (retCode.equals("1004"))
                    {//身份证号
                    	 if ("1004".equals(retCode))
                         {
                             Toast.makeText(mcontext, "请输入正确的身份证号码", Toast.LENGTH_LONG).show();
                         }
                    }
                    else if (retCode.equals("1006"))
                    {//取消
                    	 if ("1006".equals(retCode))
                         {
                             Toast.makeText(mcontext, "支付取消", Toast.LENGTH_LONG).show();
                             finish();
                         }
                    }
                    else
                    {//失败
                    	// Any other code, including an empty one from a missing key, counts as
                    	// failure and closes the screen.
                    	Toast.makeText(mcontext, "支付失败", Toast.LENGTH_LONG).show();
                    	finish();
                    }
                }
                    break;                
                default:
                    break;
                }
                super.handleMessage(msg);
            };
        };
    }
	/**
	 * 支付成功
	 */
	void UserPayment(final String strOnumber,final String strCard_no,final String strcct_name,final String strid_no)
    {
		// The network call runs off the main thread; its result is marshalled back through
		// mHandler1 so the UI is updated on the main thread.
		new Thread(new Runnable() 
        {
            public void run()
            {
                // The result may be null, empty or JSON; mHandler1 handles each of these cases
                // separately.
                String strRet = RequestNode.PaymentRequest(strOnumber, strCard_no, strcct_name, strid_no);
                Message message = new Message();
                message.what = 0;
                message.obj = strRet;
                mHandler1.sendMessage(message);
            }
        }).start();
    }
	/**
	 * Like mHandler, this binds to the main Looper at construction. It ignores msg.what and acts
	 * only on the content of obj.
	 */
	Handler mHandler1 = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // A null result is reported as a network error; an empty string falls through to the
            // final else as a request failure.
            if (msg.obj == null )
            {
            	Toast.makeText(mcontext, "网络异常！", Toast.LENGTH_SHORT).show();
                ToastUtil.offRefresh();
            }
            else if(!msg.obj.equals(""))
            {
            	Gson gson =new Gson();
	     		 String result = msg.obj.toString();
	     		 PaymentNode mPaymentNode;
	     		 try {
	     			 // Malformed JSON is caught and treated the same as a null parse result.
	     			 mPaymentNode =gson.fromJson(result, PaymentNode.class);
	     		 } catch (JsonParseException e) {
	     			 mPaymentNode = null;
	     		 }
	     		 //进度框消失
            	 ToastUtil.offRefresh();
                 if(mPaymentNode == null)
                 {
                	 Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
                 }
                 else if(mPaymentNode.getCode()==200)
                 {
                	    // Both branches hand a message to producthdActivity through the shared
                	    // UserInfoManager field before starting it. Code 200 means the investment
                	    // is complete; any other code is shown as paid but still processing.
                	    UserInfoManager.getInstance().mstRzhutai="";
         				mstrPayment="恭喜您，投资成功！";
        				UserInfoManager.getInstance().mstRzhutai=mstrPayment;
                	 	Intent ss = new Intent(PaymentCardActivity.this,producthdActivity.class);
                		startActivity(ss); 
         				finish();
                 }
                 else 
                 {
                	 	UserInfoManager.getInstance().mstRzhutai="";
         				mstrPayment="支付成功！订单处理中，过会有短信提醒！";
        				UserInfoManager.getInstance().mstRzhutai=mstrPayment;
                	 	Intent ss = new Intent(PaymentCardActivity.this,producthdActivity.class);
       					startActivity(ss);
	       				finish();
                 }
            }
            else
            	Toast.makeText(mcontext, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    };
	/**
	 * Builds the risk-control JSON from the account, register time and the user's entered name and
	 * ID, serialised as a string into the order's risk field.
	 */
	private String constructRiskItem()
	{
    	JSONObject mRiskItem = new JSONObject();
    	try {
    		mRiskItem.put("frms_ware_category", "2009");
			mRiskItem.put("user_info_mercht_userno", strpAccount);// 用户唯一标识
			mRiskItem.put("user_info_dt_register", strRegisterTime);// 注册时间
			mRiskItem.put("user_info_full_name", mstrUserName);// 用户姓名
			mRiskItem.put("user_info_id_type", "0");// 证件类型 0身份证
			mRiskItem.put("user_info_id_no", mstrUserCard);// 证件号码
			mRiskItem.put("user_info_bind_phone", strpAccount);// 绑定手机号
			mRiskItem.put("user_info_identify_state", "1");  // 是否实名 1已实名
			mRiskItem.put("user_info_identify_type", "3");		// 实名类型
		} catch (JSONException e) {
			// If a put fails, the exception is only printed and the object is returned with
			// whatever was added before the failure.
			e.printStackTrace();
		}
		return mRiskItem.toString();
    }
    
    
    /**
     * Request code passed to pay; the handler's case 1 must match this value.
     */
    private final static int RQF_PAY_PRE = 1;
   
  //投资人姓名限制汉字大小写字母  
  	   public void TextChangedname() {
  		// Lets the name field hold only Latin letters and CJK characters from U+4E00 to U+9FA5,
  		// putting back the last valid text when an edit breaks that rule.
  		EditText meditText = (EditText) findViewById(R.id.edit_name);
  		meditText.addTextChangedListener(new TextWatcher() {
  		    String tmp = "";
  		    int location = 0;
  		    @Override
  		    public void onTextChanged(CharSequence s, int start, int before, int count) {
  		    }
  		 
  		    @Override
  		    public void beforeTextChanged(CharSequence s, int start, int before, int after) {
  		        // Captures the text and cursor before each edit so afterTextChanged can detect a
  		        // real change and restore the cursor.
  		        tmp = s.toString();
  		        location = ((EditText) PaymentCardActivity.this
  						.findViewById(R.id.edit_name)).getSelectionStart();
  		    }
  		    // Last text that fully matched the pattern; it is restored when a longer entry stops
  		    // matching.
  		    String mstr="";
  		    @Override
  			public void afterTextChanged(Editable s) {  
  				String str = s.toString();
  				// The whole string must match, so one invalid character, such as a digit or a
  				// space, fails it.
  				String regex = "^[A-Za-z\u4e00-\u9fa5]+$";
  				Pattern p = Pattern.compile(regex);
  		        Matcher m = p.matcher(str);
  				// setText below re-enters this watcher; the nested pass finds the text equal to
  				// tmp and returns, which ends the recursion.
  				if (!str.equals(tmp)) {
  					StringBuffer sb = new StringBuffer();
  						if (m.matches()) {
  							for (int i = 0; i < str.length(); i++) {
  								sb.append(str.charAt(i));
  							}
  							mstr=sb.toString();
  						} 
  						// Entries of more than one character that fail are replaced by mstr, the
  						// last valid text. Entries of one character or fewer are replaced by sb,
  						// which is empty when the entry fails; for example, typing "1" into an
  						// empty field clears it.
  						if(str.trim().length()>1)
  						{
  							if (m.matches()) 
  							{
  								tmp = sb.toString();
  								((EditText) PaymentCardActivity.this.findViewById(R.id.edit_name))
  								.setText(tmp);
  							}
  							else
  							{
  								((EditText) PaymentCardActivity.this.findViewById(R.id.edit_name))
  								.setText(mstr);
  							}
  						}
  						else
  						{
  							tmp = sb.toString();
							((EditText) PaymentCardActivity.this.findViewById(R.id.edit_name))
									.setText(tmp);
  						}
  						Editable etable = ((EditText) PaymentCardActivity.this
  								.findViewById(R.id.edit_name)).getText();
  						// Puts the cursor back at the position recorded in beforeTextChanged
  						// rather than leaving it at the end, where setText places it.
  						Selection.setSelection(etable, location);
  				}	
  			}
  		  });
  	 }
    
	// 身份证输入框内容变化监听，只保留数字和字母
		public void TextChanged() 
		{
			// Keeps only characters from the digits set in the ID-card field, removing anything
			// else typed or pasted.
			EditText meditText = (EditText) findViewById(R.id.edit_paymentCard);
			meditText.addTextChangedListener(new TextWatcher()
			{
				String tmp = "";
				int location = 0;
			    String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
			    @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			    }
			    
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int before, int after) {	        
			        tmp = s.toString();
			        location = ((EditText) PaymentCardActivity.this.findViewById(R.id.edit_paymentCard)).getSelectionStart();
			    }	    
			    @Override
				public void afterTextChanged(Editable s) {
					String str = s.toString();
					// A pass where the text equals tmp does nothing. That stops the chain of calls
					// started by setText, which re-enters beforeTextChanged and this method.
					if (!str.equals(tmp)) {
						StringBuffer sb = new StringBuffer();

						// Filters character by character. For example, "11010-5X" becomes
						// "110105X", and the dash is dropped.
						for (int i = 0; i < str.length(); i++) {
							if (digits.indexOf(str.charAt(i)) >= 0) {
								sb.append(str.charAt(i));
							}
						}
						tmp = sb.toString();
						((EditText) PaymentCardActivity.this
								.findViewById(R.id.edit_paymentCard))
								.setText(tmp);
						Editable etable = ((EditText) PaymentCardActivity.this
								.findViewById(R.id.edit_paymentCard)).getText();
						// Restores the cursor to where it was before the edit, using the offset
						// captured in beforeTextChanged.
						Selection.setSelection(etable, location);
					}	
				}
			});
		}
}
