/*
 * Every scroll goes through layout. Gestures move the target offset mNextX and request layout;
 * onLayout clamps it to 0..mMaxX, moves children that the shift pushes off screen into a reuse
 * queue, fetches adapter views to fill gaps at either end, lays children out from mDisplayOffset,
 * then records the offset as mCurrentX. A fling is a Scroller read on each pass, and a set
 * mDataChanged makes the next pass rebuild all children at the same offset.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list whose items are laid out from left to right, scrolled and flung sideways. Views that
 * leave the screen are recycled. A tap on an item goes to the item's own click listener when it
 * has one, else to the list's OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter mAdapter;
	boolean mDataChanged = false;
	boolean mHasNotifiedRunningLowOnData = false;
	GestureDetector mGestureDetector;

	private final HorizontalDataObserver mDataObserver = new HorizontalDataObserver(this);
	/**
	 * Views taken off screen, handed back to the adapter as convertView.
	 */
	private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
	private final Rect mRect = new Rect();
	private Scroller mScroller;
	/**
	 * Adapter position just left of the first child (-1 at the start); mRightViewIndex is the
	 * position just right of the last child, so child i shows position mLeftViewIndex + 1 + i.
	 */
	private int mLeftViewIndex;
	private int mRightViewIndex;
	private int mCurrentX;
	private int mNextX;
	/**
	 * Largest offset; Integer.MAX_VALUE, meaning unknown, until the last item has been added and
	 * measured.
	 */
	private int mMaxX;
	/**
	 * Left edge of the first child, relative to this view.
	 */
	private int mDisplayOffset;
	private View mTouchedChild;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new Gestures());
		setOnTouchListener(new HorizontalTouchListener(this));
		initView();
	}

	private void initView() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Synchronized like onLayout, so a reset cannot interleave with a layout pass.
	 */
	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	void unpressTouchedChild() {
		if (mTouchedChild != null) {
			mTouchedChild.setPressed(false);
			refreshDrawableState();
			mTouchedChild = null;
		}
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// Rebuild: initView zeroes the offsets, so the old one is put back into mNextX; with
		// mCurrentX at 0 the pass refills from position 0 and shifts every child left by the old
		// offset. mMaxX is unknown again until the last item is re-added.
		if (mDataChanged) {
			int oldCurrentX = mCurrentX;
			initView();
			removeAllViewsInLayout();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		// Advances a running fling and takes its new position.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		// The shift for this pass: mCurrentX 100 and mNextX 160 give dx = -60, moving every child
		// 60 px left.
		int dx = mCurrentX - mNextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;
		// A fling still running posts another step for a later pass.
		if (!mScroller.isFinished()) {
			post(new LayoutRequestRunnable(this));
		}
	}

	private void addAndMeasureChild(View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		// Appends while the right edge, after the shift, falls short of the view's width. Adding
		// the last item fixes mMaxX: at offset 0, a width of 480 and 1200 px of items, it is 720.
		while (edge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			edge += child.getMeasuredWidth();
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				mMaxX = Math.max(0, mCurrentX + edge - getWidth());
			}
			mRightViewIndex++;
		}
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		// Prepends at index 0 while the left edge, after the shift, is still inside;
		// mDisplayOffset moves left by each added width, so positionItems starts further out.
		while (edge + dx > 0 && mLeftViewIndex >= 0) {
			child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			edge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// The next child now leads, so the start edge moves right by the removed width.
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Applies the shift once, then lays children side by side from the left edge at their
			// measured sizes.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	/** The child under the touch point, or -1. */
	private int childIndexAt(MotionEvent e) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(mRect);
			if (mRect.contains((int) e.getX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}

	private class Gestures extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			unpressTouchedChild();
			mScroller.forceFinished(true);
			int index = childIndexAt(e);
			if (index >= 0) {
				mTouchedChild = getChildAt(index);
				mTouchedChild.setPressed(true);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			unpressTouchedChild();
			// distanceX is positive when the finger moves left, which advances the offset.
			mNextX += (int) distanceX;
			requestLayout();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The velocity is negated for the same reason; the fling is bounded to 0..mMaxX.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			unpressTouchedChild();
			int index = childIndexAt(e);
			if (index >= 0) {
				View child = getChildAt(index);
				// mLeftViewIndex 4 and index 2 give position 7.
				int position = mLeftViewIndex + 1 + index;
				if (child.hasOnClickListeners()) {
					child.performClick();
				} else if (getOnItemClickListener() != null) {
					getOnItemClickListener().onItemClick(HorizontalListView.this, child, position, mAdapter.getItemId(position));
				}
			}
			return true;
		}
	}
}
