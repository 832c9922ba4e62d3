package com.quavirex.haoyi.pay;

import android.app.Activity;
import android.os.Handler;

import com.quavirex.haoyi.util.Constants;
import com.quavirex.haoyi.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the secure-pay service (billing) that takes the app's card payments; the service
 * can't be had here. It takes no money: it answers every order unpaid (ret_code "1006", which the
 * payment screens read as "支付取消", result_pay FAILURE). Only a test's own call to
 * answerPaidFor(orderNumber) makes it answer paid (ret_code 0000, result_pay SUCCESS), once, for
 * the order with that no_order; then, as the service does, it first calls the order's notify_url
 * with the order number and the card paid with (number, holder). Like the service, it answers
 * later: it posts the result text to the handler with the what it was given.
 */
public class MobileSecurePayer {
	private static final Set<String> paidOrders = new HashSet<String>();

	/** For tests only: the next pay() of this order number answers paid. */
	public static synchronized void answerPaidFor(String orderNumber) {
		paidOrders.add(orderNumber);
	}

	private static synchronized boolean takePaid(String orderNumber) {
		return paidOrders.remove(orderNumber);
	}

	/** Hands on the order (BaseHelper.toJSONString of a PayOrder); true when it was taken. */
	public boolean pay(String content, final Handler callback, final int what, Activity activity, boolean flag) {
		final JSONObject order = BaseHelper.string2JSON(content);
		final String orderNumber = order.optString("no_order");
		final JSONObject result = new JSONObject();
		final boolean paid = takePaid(orderNumber);
		try {
			result.put("no_order", orderNumber);
			if (paid) {
				result.put("ret_code", Constants.RET_CODE_SUCCESS);
				result.put("ret_msg", "交易成功");
				result.put("result_pay", Constants.RESULT_PAY_SUCCESS);
			} else {
				result.put("ret_code", "1006");
				result.put("ret_msg", "未支付");
				result.put("result_pay", Constants.RESULT_PAY_FAILURE);
			}
		} catch (JSONException e) {
			return false;
		}
		new Thread(new Runnable() {
			public void run() {
				if (paid && order.optString("notify_url").length() > 0) {
					HttpUtil.doPost(order.optString("notify_url"), "no_order=" + orderNumber + "&card_no="
							+ order.optString("card_no") + "&acct_name=" + order.optString("acct_name"));
				}
				callback.sendMessage(callback.obtainMessage(what, result.toString()));
			}
		}).start();
		return true;
	}
}
