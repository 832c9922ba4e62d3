/*
 * Draws a 3x3 grid of circles, filled where the path string contains that point's digit and
 * outlined otherwise.
 */
package com.quavirex.haoyi.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small 3x3 grid of dots showing which points (1 to 9, row by row) a gesture code uses.
 */
public class LockIndicator extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mPath = "";

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPath(String path) {
		// Null becomes an empty string so onDraw's indexOf never sees null; invalidate then
		// schedules a redraw.
		mPath = path == null ? "" : path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 3f;
		float cellHeight = getHeight() / 3f;
		float r = Math.min(cellWidth, cellHeight) * 0.3f;
		mPaint.setStrokeWidth(Math.max(1f, r * 0.2f));
		for (int point = 0; point < 9; point++) {
			// Point 0 checks '1' and point 8 checks '9'; order and repeats in the path don't
			// matter.
			boolean used = mPath.indexOf((char) ('1' + point)) >= 0;
			mPaint.setStyle(used ? Paint.Style.FILL : Paint.Style.STROKE);
			mPaint.setColor(used ? 0xFF32C8C8 : 0xFFBBBBBB);
			canvas.drawCircle((point % 3 + 0.5f) * cellWidth, (point / 3 + 0.5f) * cellHeight, r, mPaint);
		}
	}
}
