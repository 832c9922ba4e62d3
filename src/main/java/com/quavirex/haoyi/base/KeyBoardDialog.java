/*
 * Shows a given view in a titleless bottom dialog by adding it to the keyboard container inside
 * activity_keyboard.
 */
package com.quavirex.haoyi.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talronix.haoyi.R;

/**
 * Dialog at the bottom of the screen, full width, holding the given view (the trade-password
 * keypad) inside activity_keyboard.
 */
public class KeyBoardDialog extends Dialog {

	public KeyBoardDialog(Activity activity, View view) {
		super(activity);
		// Window features must be requested before setContentView adds content, which is why this
		// call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_keyboard);
		((ViewGroup) findViewById(R.id.keyboard)).addView(view);
		Window window = getWindow();
		// The transparent background lets only the layout's own drawing show around the view.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
