/*
 * Builds the notice layout in the constructor and wires both buttons through closeThen, so every
 * click dismisses the dialog before any caller listener runs. The listener setters return this, so
 * calls can be chained.
 */
package com.quavirex.haoyi.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talronix.haoyi.R;

/**
 * Notice dialog (noticedialog): a title, a message and two buttons. Either button closes the
 * dialog and then runs the listener set for it.
 */
public class NotiDialog extends Dialog {
	private final Button mOkButton;
	private final Button mCancelButton;

	public NotiDialog(Activity activity, String message) {
		super(activity, R.style.NotiDialog);
		setContentView(R.layout.noticedialog);
		((TextView) findViewById(R.id.notice_content)).setText(message);
		mOkButton = (Button) findViewById(R.id.notice_confirm);
		mCancelButton = (Button) findViewById(R.id.notice_cancel);
		// Installing null wrappers here makes either button close the dialog even when the caller
		// sets no listener.
		setPositiveListener(null);
		setNegativeListener(null);
	}

	public void setTitleStr(String title) {
		((TextView) findViewById(R.id.notice_title)).setText(title);
	}

	public void setOkButtonText(String text) {
		mOkButton.setText(text);
	}

	public void setCancelButtonText(String text) {
		mCancelButton.setText(text);
	}

	public NotiDialog setPositiveListener(View.OnClickListener listener) {
		mOkButton.setOnClickListener(closeThen(listener));
		return this;
	}

	public NotiDialog setNegativeListener(View.OnClickListener listener) {
		mCancelButton.setOnClickListener(closeThen(listener));
		return this;
	}

	/**
	 * Wraps listener so that dismiss always runs first; a null listener leaves only the dismiss. A
	 * later set replaces the earlier wrapper rather than adding to it.
	 */
	private View.OnClickListener closeThen(final View.OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		};
	}
}
