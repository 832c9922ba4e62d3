/*
 * Inflates item_paypassword per instance, routes every key to onClick, and keeps the typed digits
 * in one StringBuilder. Each edit redraws all six boxes from the buffer length, while sure and
 * cancel only notify the listener.
 */
package com.quavirex.haoyi.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talronix.haoyi.R;

/**
 * Six-digit trade-password keypad (item_paypassword). Digit keys fill the six boxes one by one
 * (shown as dots), "delete" empties the last filled box, "sure" hands the digits typed so far to
 * OnPayListener.onSurePay and "cancel" calls onCancelPay.
 */
public class PayPasswordView implements View.OnClickListener {
	private static final int LENGTH = 6;
	/** Keys by the digit they type. */
	private static final int[] DIGIT_KEYS = { R.id.pay_keyboard_zero, R.id.pay_keyboard_one,
			R.id.pay_keyboard_two, R.id.pay_keyboard_three, R.id.pay_keyboard_four,
			R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven,
			R.id.pay_keyboard_eight, R.id.pay_keyboard_nine };
	private static final int[] BOXES = { R.id.pay_box1, R.id.pay_box2, R.id.pay_box3,
			R.id.pay_box4, R.id.pay_box5, R.id.pay_box6 };

	public interface OnPayListener {
		void onSurePay(String password);

		void onCancelPay();
	}

	private final View mView;
	private final OnPayListener mListener;
	private final StringBuilder mPassword = new StringBuilder();

	private PayPasswordView(String total, Context context, OnPayListener listener) {
		mListener = listener;
		mView = LayoutInflater.from(context).inflate(R.layout.item_paypassword, null);
		((TextView) mView.findViewById(R.id.pay_content)).setText(context.getString(R.string.pay_content, total));
		for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
			View key = mView.findViewById(DIGIT_KEYS[digit]);
			// The tag holds the key's digit, taken from its index in DIGIT_KEYS, so that array's
			// order must match the digits; the default branch of onClick appends this tag.
			key.setTag(String.valueOf(digit));
			key.setOnClickListener(this);
		}
		mView.findViewById(R.id.pay_keyboard_del).setOnClickListener(this);
		mView.findViewById(R.id.pay_sure).setOnClickListener(this);
		mView.findViewById(R.id.pay_cancel).setOnClickListener(this);
	}

	/**
	 * Each call inflates a new view with its own empty buffer.
	 */
	public static PayPasswordView getInstance(String total, Context context, OnPayListener listener) {
		return new PayPasswordView(total, context, listener);
	}

	public View getView() {
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_sure:
			mListener.onSurePay(mPassword.toString());
			// Returning skips the box refresh, since neither sure nor cancel changes the buffer.
			return;
		case R.id.pay_cancel:
			mListener.onCancelPay();
			return;
		case R.id.pay_keyboard_del:
			if (mPassword.length() > 0) {
				mPassword.deleteCharAt(mPassword.length() - 1);
			}
			break;
		default:
			// Any click not matched above is a digit key; once six digits are stored, further
			// digits are ignored.
			if (mPassword.length() < LENGTH) {
				mPassword.append((String) v.getTag());
			}
			break;
		}
		// Example: after three digits, boxes 1 to 3 show a dot and boxes 4 to 6 are cleared.
		for (int i = 0; i < LENGTH; i++) {
			((TextView) mView.findViewById(BOXES[i])).setText(i < mPassword.length() ? "●" : "");
		}
	}
}
