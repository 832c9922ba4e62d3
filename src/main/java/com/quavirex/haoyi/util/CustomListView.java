/*
 * Two pieces of state drive it: mHeadState for the head row's refresh cycle and mLoading for the
 * footer's load cycle. Each changes only through setHeadState or setLoading, so text, spinner and
 * padding stay in step. Touches are measured against mStartY and passed on to ListView unless a
 * pull is being shown, so ordinary scrolling still works, and callers end each cycle with the
 * matching complete call.
 */
package com.quavirex.haoyi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talronix.haoyi.R;

/**
 * ListView with pull-to-refresh and load-more. Pulling down while the first row shows brings out
 * the head row (by a third of the finger's way); let go once it is fully out, it stays and
 * OnRefreshListener.onRefresh() runs until onRefreshComplete(). The footer row loads more: a tap
 * on it, or a scroll that stops at the end of the list, calls OnLoadMoreListener.onLoadMore() and
 * it shows "loading" until onLoadMoreComplete().
 */
public class CustomListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final float RATIO = 3f;
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private final View mHeadView;
	private final int mHeadHeight;
	private final View mFootView;
	private int mHeadState;
	private boolean mLoading;
	/** Where the pull started, or -1. */
	private int mStartY = -1;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.head, this, false);
		// Measured before layout so that its height can hide the row (as negative top padding) and
		// also serve as the release distance.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		// false makes the head and foot rows unselectable; both are still ListView positions, so
		// getCount() includes them.
		addHeaderView(mHeadView, null, false);
		mFootView = inflater.inflate(R.layout.list_footer_more, this, false);
		mFootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(mFootView, null, false);
		// ListView keeps only one scroll listener, so a later setOnScrollListener by a caller
		// replaces this one and scroll-triggered loading stops.
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// count - 1 is the footer row: with 10 data rows getCount() is 12 and the footer
				// is position 11.
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		setHeadState(DONE);
		setLoading(false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadListener = listener;
	}

	public void onRefreshComplete() {
		setHeadState(DONE);
	}

	public void onLoadMoreComplete() {
		setLoading(false);
	}

	private void loadMore() {
		// mLoading blocks repeated calls from taps and scrolls until onLoadMoreComplete(); with no
		// listener the footer stays idle.
		if (mLoading || mLoadListener == null) {
			return;
		}
		setLoading(true);
		mLoadListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Position 0 is the head row, so a pull is tracked only when the list shows its top.
			mStartY = getFirstVisiblePosition() == 0 ? y : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that scrolls the list up to its top can start a pull midway.
			if (mStartY < 0 && getFirstVisiblePosition() == 0) {
				mStartY = y;
			}
			if (mStartY >= 0 && mHeadState != REFRESHING) {
				// e.g. with a 90 px head row, 90 px of drag gives a pull of 30 and padding -60,
				// and 270 px of drag reaches release.
				int pull = Math.round((y - mStartY) / RATIO);
				if (pull > 0) {
					setHeadState(pull >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					mHeadView.setPadding(0, pull - mHeadHeight, 0, 0);
					// Consumed without calling super, so the list does not scroll while the head
					// row is being pulled.
					return true;
				}
				// Dragging back above the start hides the head row again and lets the list scroll.
				if (mHeadState != DONE) {
					setHeadState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a finger lift past the release point refreshes; a cancel or a short pull drops
			// back to DONE, and a running refresh is left as it is.
			if (mHeadState == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				setHeadState(REFRESHING);
				if (mRefreshListener != null) {
					// The state is already REFRESHING before this call, so a listener that
					// finishes at once with onRefreshComplete() still ends in DONE.
					mRefreshListener.onRefresh();
				}
			} else if (mHeadState != REFRESHING) {
				setHeadState(DONE);
			}
			mStartY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Shows the head row's text for the state; it is hidden when DONE, fully out when REFRESHING. */
	private void setHeadState(int state) {
		mHeadState = state;
		int text = R.string.p2refresh_pull_to_refresh;
		if (state == RELEASE_TO_REFRESH) {
			text = R.string.p2refresh_release_refresh;
		} else if (state == REFRESHING) {
			text = R.string.p2refresh_doing_head_refresh;
		}
		((TextView) mHeadView.findViewById(R.id.head_tipsTextView)).setText(text);
		mHeadView.findViewById(R.id.head_progressBar).setVisibility(state == REFRESHING ? VISIBLE : GONE);
		// PULL_TO_REFRESH and RELEASE_TO_REFRESH leave the padding alone; onTouchEvent sets it
		// right after.
		if (state == DONE) {
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		} else if (state == REFRESHING) {
			mHeadView.setPadding(0, 0, 0, 0);
		}
	}

	private void setLoading(boolean loading) {
		mLoading = loading;
		((TextView) mFootView.findViewById(R.id.load_more)).setText(loading ? R.string.p2refresh_doing_end_refresh
				: R.string.p2refresh_end_click_load_more);
		mFootView.findViewById(R.id.pull_to_refresh_progress).setVisibility(loading ? VISIBLE : GONE);
	}
}
