/*
 * Keeps the selected points as 0-based indexes in mSelected, in touch order. onTouchEvent adds to
 * the list, finishGesture turns it into the 1-based code and picks the callback, and onDraw
 * renders lines and circles from it. mDrawing marks a gesture in progress, and mWrong switches the
 * selected color while a delayed clear is pending. mClear is the posted runnable that
 * clearDrawlineState schedules and that a new touch cancels.
 */
package com.quavirex.haoyi.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture pad: nine points in a 3x3 grid over the whole view, numbered 1 to 9 row by row from
 * the top left. A touch that goes down and moves over points links them in the order it meets
 * them, each point once; the gesture code is the string of their numbers (e.g. "1478"). When the
 * finger lifts: in set mode the code goes to onGestureCodeInput; in verify mode checkedSuccess() is
 * called when it equals the password, checkedFail() otherwise.
 */
public class GestureDrawline extends View {

	public interface GestureCallBack {
		void onGestureCodeInput(String inputCode);

		void checkedSuccess();

		void checkedFail();
	}

	private static final int COLOR_NORMAL = 0xFFBBBBBB;
	private static final int COLOR_SELECTED = 0xFF32C8C8;
	private static final int COLOR_WRONG = 0xFFC70C1E;

	private final boolean mIsVerify;
	private final String mPassword;
	private final GestureCallBack mCallBack;
	private final List<Integer> mSelected = new ArrayList<Integer>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mDrawing;
	private boolean mWrong;
	private float mTouchX;
	private float mTouchY;
	private final Runnable mClear = new Runnable() {
		@Override
		public void run() {
			clear();
		}
	};

	public GestureDrawline(Context context, boolean isVerify, String password, GestureCallBack callBack) {
		super(context);
		mIsVerify = isVerify;
		mPassword = password;
		mCallBack = callBack;
	}

	/**
	 * Clears the drawn gesture now (0) or after delayTime ms, showing it in red meanwhile. A new
	 * touch clears it at once.
	 */
	void clearDrawlineState(long delayTime) {
		removeCallbacks(mClear);
		if (delayTime > 0) {
			mWrong = true;
			invalidate();
			postDelayed(mClear, delayTime);
		} else {
			clear();
		}
	}

	private void clear() {
		mSelected.clear();
		mDrawing = false;
		mWrong = false;
		invalidate();
	}

	private float radius() {
		// Each circle is 35% of a cell, a cell being a third of the smaller side, e.g. a 900 px
		// square gives 300 px cells and 105 px circles.
		return Math.min(getWidth(), getHeight()) / 3f * 0.35f;
	}

	private float centerX(int point) {
		// point % 3 is the column and point / 3 the row, so point 5 (code "6") sits in column 2,
		// row 1, at x = 2.5 * width / 3.
		return (point % 3 + 0.5f) * getWidth() / 3f;
	}

	private float centerY(int point) {
		return (point / 3 + 0.5f) * getHeight() / 3f;
	}

	/** The point whose circle holds (x, y), or -1. */
	private int pointAt(float x, float y) {
		float r = radius();
		// Centres are at least a cell apart and two radii make only 0.7 of a cell, so circles
		// never overlap and the first hit is the only one.
		for (int point = 0; point < 9; point++) {
			float dx = x - centerX(point);
			float dy = y - centerY(point);
			if (dx * dx + dy * dy <= r * r) {
				return point;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Cancels a pending delayed clear so an earlier wrong gesture's timer cannot wipe the
			// new one mid-stroke.
			removeCallbacks(mClear);
			clear();
			mDrawing = true;
			// falls through: the point under the finger is the first one
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (!mDrawing) {
				break;
			}
			mTouchX = event.getX();
			mTouchY = event.getY();
			int point = pointAt(mTouchX, mTouchY);
			// Only the point under each sampled position counts, so a point the finger crosses
			// between two samples is not added; a point already chosen is ignored.
			if (point >= 0 && !mSelected.contains(point)) {
				mSelected.add(point);
			}
			// The up event's own position is checked before finishing, so lifting on a point still
			// adds it.
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				mDrawing = false;
				finishGesture();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clear();
			break;
		default:
			break;
		}
		// Returning true for every event, including ACTION_DOWN, keeps the rest of the touch
		// stream coming to this view.
		invalidate();
		return true;
	}

	private void finishGesture() {
		// A touch that met no point calls no callback, in either mode.
		if (mSelected.isEmpty()) {
			return;
		}
		StringBuilder code = new StringBuilder();
		for (int point : mSelected) {
			// Index 0 becomes "1", so the path 4, 2 gives "53".
			code.append(point + 1);
		}
		if (!mIsVerify) {
			mCallBack.onGestureCodeInput(code.toString());
		} else if (code.toString().equals(mPassword)) {
			mCallBack.checkedSuccess();
		} else {
			mCallBack.checkedFail();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		int color = mWrong ? COLOR_WRONG : COLOR_SELECTED;
		mPaint.setStrokeWidth(r * 0.15f);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(color);
		// Lines are drawn before the circles so the circles paint over the line ends.
		for (int i = 1; i < mSelected.size(); i++) {
			int from = mSelected.get(i - 1);
			int to = mSelected.get(i);
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mPaint);
		}
		// The trailing line follows the finger only while drawing, so it disappears on lift.
		if (mDrawing && !mSelected.isEmpty()) {
			int last = mSelected.get(mSelected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
		}
		for (int point = 0; point < 9; point++) {
			boolean selected = mSelected.contains(point);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(selected ? color : COLOR_NORMAL);
			canvas.drawCircle(centerX(point), centerY(point), r, mPaint);
			if (selected) {
				mPaint.setStyle(Paint.Style.FILL);
				// A filled dot at 35% of the circle's radius marks a chosen point, in the selected
				// or COLOR_WRONG color.
				canvas.drawCircle(centerX(point), centerY(point), r * 0.35f, mPaint);
			}
		}
	}
}
