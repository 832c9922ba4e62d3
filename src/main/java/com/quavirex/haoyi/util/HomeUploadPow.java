/*
 * Builds a full-width bottom popup from activiyt_home_pop. Both photo buttons share the caller's
 * listener, so that listener tells them apart by view id; the cancel button dismisses the popup
 * itself.
 */
package com.quavirex.haoyi.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talronix.haoyi.R;

/**
 * Bottom popup of the avatar: "take photo" and "pick photo" go to the caller's listener, "cancel"
 * or a touch outside closes it.
 */
public class HomeUploadPow extends PopupWindow {

	public HomeUploadPow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.activiyt_home_pop, null);
		menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, with a background set (here a transparent one),
		// lets a touch outside or the back key close the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
