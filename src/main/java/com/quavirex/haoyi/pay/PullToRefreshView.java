/*
 * The header's top margin is the single value that moves everything. Pulling down raises it toward
 * 0 to reveal the header, and pulling up lowers it below minus the header height so that all
 * children shift up and the footer shows. mPullState fixes the direction for one gesture, and
 * mRefreshing blocks new pulls until a complete call resets the margin.
 */
package com.quavirex.haoyi.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;

/**
 * Vertical layout around one scrolling view (the one given in XML) with a refresh header above it
 * and a footer below it, both hidden. Pulling down while the content is at its top shows the
 * header; let go once the header is fully out, it stays and OnHeaderRefreshListener runs until
 * onHeaderRefreshComplete(). Pulling up while the content is at its end does the same with the
 * footer, OnFooterRefreshListener and onFooterRefreshComplete(). The pull moves the views by a
 * third of the finger's way.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * mPullState is 0 when no pull is under way; otherwise it holds the direction startsPull chose
	 * for the rest of the gesture.
	 */
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/**
	 * Finger travel is divided by this, e.g. 90 px of drag moves the views 30 px.
	 */
	private static final float RATIO = 3f;

	private View mHeaderView;
	private View mFooterView;
	private int mHeaderHeight;
	private int mFooterHeight;
	private final int mTouchSlop;
	private int mDownY;
	private int mLastY;
	private int mPullState;
	/**
	 * True from a released pull until a complete call; while it is true, touches pass to the
	 * content and no new pull starts.
	 */
	private boolean mRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Header and footer are made only here, so the view must be inflated from XML before touch or
	 * complete calls reach it.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// With a negative top margin equal to its height, the header at index 0 sits just above
		// this layout's top; since the children are stacked, changing this one margin moves all of
		// them together.
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderHeight = measuredHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		params.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, params);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterHeight = measuredHeight(mFooterView);
		// The footer goes last, after the XML child, which is why content() takes index 1.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
		showState(R.string.pull_to_refresh_pull_label, R.string.pull_to_refresh_footer_pull_label);
	}

	/**
	 * Measured unconstrained because nothing is laid out yet; the height sets both the hidden
	 * margin and the pull thresholds.
	 */
	private static int measuredHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** The view between header and footer. */
	private View content() {
		// More than two children means header, content and footer; with no XML child this returns
		// null, and startsPull then treats either edge as reached.
		return getChildCount() > 2 ? getChildAt(1) : null;
	}

	/** Whether a move of deltaY starts a pull: down at the content's top, up at its end. */
	private boolean startsPull(int deltaY) {
		// Moves under the touch slop are left to the content, so taps and small jitters never
		// start a pull.
		if (mRefreshing || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		View content = content();
		// canScrollVertically(-1) being false means the content is already at its top;
		// canScrollVertically(1) below tests its end the same way.
		if (deltaY > 0 && (content == null || !content.canScrollVertically(-1))) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && (content == null || !content.canScrollVertically(1))) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Only records the start; returning false keeps the gesture with the child until a
			// pull starts.
			mDownY = y;
			mLastY = y;
			mPullState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true steals the rest of the gesture; mPullState is already set, so
			// onTouchEvent moves the views from the next event on.
			return startsPull(y - mDownY);
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While refreshing, not consuming DOWN means no further events of that gesture reach this
		// view.
		if (mRefreshing) {
			return false;
		}
		int y = (int) event.getRawY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastY = y;
			mPullState = 0;
			// True so that later moves still arrive when no child took the gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == 0 && !startsPull(y - mDownY)) {
				return true;
			}
			// The margin moves by the change since the last event, not since DOWN, e.g. with a 150
			// px header at -150, a 30 px drag gives -140.
			int margin = headerMargin() + Math.round((y - mLastY) / RATIO);
			mLastY = y;
			if (mPullState == PULL_DOWN) {
				// Pulling down can't push the header past its hidden place; once it is fully out
				// (margin 0) the release text shows, after about 450 px of drag for a 150 px
				// header.
				margin = Math.max(margin, -mHeaderHeight);
				showState(margin >= 0 ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label, R.string.pull_to_refresh_footer_pull_label);
			} else {
				// Pulling up keeps the margin at or below -mHeaderHeight; e.g. with a 150 px
				// header and a 120 px footer, the release point -270 comes after about 360 px of
				// upward drag.
				margin = Math.min(margin, -mHeaderHeight);
				showState(R.string.pull_to_refresh_pull_label,
						margin <= -mHeaderHeight - mFooterHeight ? R.string.pull_to_refresh_footer_release_label
								: R.string.pull_to_refresh_footer_pull_label);
			}
			setHeaderMargin(margin);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture never starts a refresh; it only springs back.
			boolean release = event.getActionMasked() == MotionEvent.ACTION_UP;
			if (mPullState == PULL_DOWN && release && headerMargin() >= 0) {
				// Margin 0 keeps the header fully shown; the listener runs after the state is set,
				// and with no listener the view stays refreshing until a complete call.
				refreshing(0, R.string.pull_to_refresh_refreshing_label, R.string.pull_to_refresh_footer_pull_label);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (mPullState == PULL_UP && release && headerMargin() <= -mHeaderHeight - mFooterHeight) {
				// This margin keeps the footer fully shown while the refresh runs.
				refreshing(-mHeaderHeight - mFooterHeight, R.string.pull_to_refresh_pull_label,
						R.string.pull_to_refresh_footer_refreshing_label);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else if (mPullState != 0) {
				// A pull short of its threshold returns to the hidden position.
				setHeaderMargin(-mHeaderHeight);
			}
			mPullState = 0;
			return true;
		default:
			return true;
		}
	}

	private void refreshing(int margin, int headerText, int footerText) {
		mRefreshing = true;
		setHeaderMargin(margin);
		showState(headerText, footerText);
	}

	/**
	 * Both complete calls end whichever refresh is running; neither checks which direction started
	 * it.
	 */
	public void onHeaderRefreshComplete() {
		refreshComplete();
	}

	public void onFooterRefreshComplete() {
		refreshComplete();
	}

	private void refreshComplete() {
		mRefreshing = false;
		setHeaderMargin(-mHeaderHeight);
		showState(R.string.pull_to_refresh_pull_label, R.string.pull_to_refresh_footer_pull_label);
	}

	private int headerMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/**
	 * Setting the params back is what requests a new layout; changing topMargin alone would not
	 * take effect until some other layout pass.
	 */
	private void setHeaderMargin(int margin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = margin;
		mHeaderView.setLayoutParams(params);
	}

	/** Sets the header's and footer's texts; each shows its progress bar while refreshing. */
	private void showState(int headerText, int footerText) {
		((TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text)).setText(headerText);
		((TextView) mFooterView.findViewById(R.id.pull_to_load_text)).setText(footerText);
		// Progress visibility follows the text id, so a spinner shows only with the refreshing
		// labels.
		mHeaderView.findViewById(R.id.pull_to_refresh_progress).setVisibility(
				headerText == R.string.pull_to_refresh_refreshing_label ? VISIBLE : GONE);
		mFooterView.findViewById(R.id.pull_to_load_progress).setVisibility(
				footerText == R.string.pull_to_refresh_footer_refreshing_label ? VISIBLE : GONE);
	}
}
