package com.quavirex.haoyi.pay;

import android.app.Activity;
import android.os.Handler;

import com.quavirex.haoyi.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the secure-pay service (billing) that takes the app's card payments; the service
 * can't be had here. It takes no money: it answers every order unpaid (ret_code "1006", which the
 * payment screens read as "支付取消", result_pay FAILURE). Only a test's own call to
 * answerPaidFor(orderNumber) makes it answer paid (ret_code 0000, result_pay SUCCESS), once, for
 * the order with that no_order. Like the service, it answers later: it posts the result text to the
 * handler with the what it was given.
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
	public boolean pay(String content, Handler callback, int what, Activity activity, boolean flag) {
		String orderNumber = BaseHelper.string2JSON(content).optString("no_order");
		JSONObject result = new JSONObject();
		try {
			result.put("no_order", orderNumber);
			if (takePaid(orderNumber)) {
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
		callback.sendMessage(callback.obtainMessage(what, result.toString()));
		return true;
	}
}
