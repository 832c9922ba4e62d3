/*
 * Wraps one GestureDrawline, measured and laid out to fill this container as a square, and
 * forwards clear requests to it; callers add it to a layout through setParentView.
 */
package com.quavirex.haoyi.base;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Holds the gesture pad (GestureDrawline) as a square as wide as the parent it is put in allows
 * (as high, when the parent is less high than wide).
 */
public class GestureContentView extends ViewGroup {
	private final GestureDrawline mDrawline;

	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		mDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
		addView(mDrawline);
	}

	/** Shows the pad in the given layout. */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Clears the drawn gesture now (0) or after delayTime ms. */
	public void clearDrawlineState(long delayTime) {
		mDrawline.clearDrawlineState(delayTime);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int side = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// An UNSPECIFIED height, as inside a ScrollView, carries no usable size, so only the width
		// counts then; otherwise the smaller side wins, e.g. width 1080 with a height of 900 gives
		// a 900 square.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height < side) {
			side = height;
		}
		int spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
		mDrawline.measure(spec, spec);
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Gives the pad the whole square this view measured.
		mDrawline.layout(0, 0, r - l, b - t);
	}
}
