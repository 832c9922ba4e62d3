/*
 * Dialog that inflates dialog_loading in its constructor and starts loading_animation on the ring
 * image at once. It keeps the tip TextView so that setText can change the message while the dialog
 * shows.
 */
package com.quavirex.haoyi.util;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talronix.haoyi.R;

/**
 * Small "please wait" dialog: a turning ring above a line of text (dialog_loading).
 */
public class LoadingDialog extends Dialog {
	private final TextView mTipText;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_loading);
		mTipText = (TextView) findViewById(R.id.tip_Tv);
		findViewById(R.id.loding_Iv).startAnimation(
				AnimationUtils.loadAnimation(context, R.anim.loading_animation));
	}

	public void setText(String text) {
		mTipText.setText(text);
	}
}
