/*
 * Detects a pull-down gesture. A touch that begins while the list is scrolled to its top, and is
 * released far enough below where it began, fires the refresh listener once. The refreshing flag
 * blocks further requests until onRefreshComplete clears it. Every event is still passed on, so
 * the list scrolls normally.
 */
package com.calletro.util.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that asks for a refresh when the user pulls it down from its top.
 */
public class PullToRefreshExpandableListView extends ExpandableListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float PULL_DISTANCE_DP = 80;

	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	/**
	 * -1 marks that the current touch did not start at the top of the list.
	 */
	private float pullStartY = -1;

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/** Ends the refresh, so that the next pull asks again. */
	public void onRefreshComplete() {
		refreshing = false;
	}

	private boolean isAtTop() {
		// The list is at its top when item 0 is first and its top edge has not scrolled above the
		// padding. An empty list also counts as at its top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pullStartY = isAtTop() ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				float pulled = event.getY() - pullStartY;
				if (pullStartY >= 0 && !refreshing && onRefreshListener != null
						&& pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
					refreshing = true;
					onRefreshListener.onRefresh();
				}
				pullStartY = -1;
				break;
		}
		return super.onTouchEvent(event);
	}
}
