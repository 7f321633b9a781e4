/*
 * Lets list rows be dragged sideways: once a touch moves sideways past the slop, a snapshot of the
 * row floats in a window that follows the finger along X while the row itself is hidden. On
 * release the snapshot goes, the row shows again, and if the finger is past two thirds of the
 * snapshot's width the RemoveListener gets the row's position and the rows are laid out anew.
 * Without a RemoveListener the list acts as a plain ListView.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A list whose rows can be dragged sideways and removed: a row dropped, or flung right, past two
 * thirds of its width goes to the RemoveListener.
 */
public class TouchListView extends ListView {

	/** Removes the row at the given position from the list's data. */
	public interface RemoveListener {
		void remove(int position);
	}

	/**
	 * Non-null exactly while a drag is under way; it is the floating copy of the row.
	 */
	ImageView mDragView;
	final Rect mTempRect = new Rect();
	int mFirstDragPos;
	RemoveListener mRemoveListener;

	private final GestureDetector mGestureDetector;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowParams;
	private Bitmap mDragBitmap;
	private View mDraggedRow;
	private int mDragPointX;
	private final int mTouchSlop;
	private int mDownX;
	private int mDownY;

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new TouchListFlingListener(this));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRemoveListener(RemoveListener listener) {
		mRemoveListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Down points are kept only when removal is possible; they anchor both the sideways test
		// and the choice of row.
		if (mRemoveListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
		}
		// Once a drag starts, the list takes the touch from its children.
		return startDraggingIfSideways(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragView == null) {
			if (!startDraggingIfSideways(ev)) {
				return super.onTouchEvent(ev);
			}
			// The list lets go of the touch it took as a tap or scroll.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		mGestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// The copy moves by the finger's travel: down at 100 and the finger at 250 place
				// it at x 150.
				mWindowParams.x = (int) ev.getX() - mDragPointX;
				mWindowManager.updateViewLayout(mDragView, mWindowParams);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragView != null) {
					mDragView.getDrawingRect(mTempRect);
					// Only a release counts, not a cancel; with a 900-pixel-wide copy the finger
					// must be past x 600.
					boolean remove = ev.getAction() == MotionEvent.ACTION_UP && ev.getX() > mTempRect.right * 2 / 3;
					// Dragging stops before the listener runs, so the floating copy is gone when
					// the data changes.
					stopDragging();
					if (remove) {
						mRemoveListener.remove(mFirstDragPos);
					}
					unExpandViews(remove);
				}
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * A row starts to drag once the finger has moved sideways past the touch slop, more than up or
	 * down; taps and scrolls stay the list's.
	 */
	private boolean startDraggingIfSideways(MotionEvent ev) {
		if (mRemoveListener == null || mDragView != null || ev.getAction() != MotionEvent.ACTION_MOVE) {
			return false;
		}
		int dx = Math.abs((int) ev.getX() - mDownX);
		int position = pointToPosition(mDownX, mDownY);
		// With a slop of 16, down at (100, 200) and a move to (130, 210) give dx 30, above both 16
		// and dy 10, so the row under the down point drags.
		if (dx <= mTouchSlop || dx <= Math.abs((int) ev.getY() - mDownY) || position == INVALID_POSITION) {
			return false;
		}
		// rawY minus Y is the list's top on screen, the base for the floating window's Y.
		startDragging(position, mDownX, (int) ev.getRawY() - (int) ev.getY());
		return true;
	}

	private void startDragging(int position, int x, int top) {
		stopDragging();
		unExpandViews(false);
		// Positions count over the adapter; the child index counts from the first visible row.
		mDraggedRow = getChildAt(position - getFirstVisiblePosition());
		mDraggedRow.setDrawingCacheEnabled(true);
		// The cache is copied because disabling it on the next line frees it.
		mDragBitmap = Bitmap.createBitmap(mDraggedRow.getDrawingCache());
		mDraggedRow.setDrawingCacheEnabled(false);
		mFirstDragPos = position;
		mDragPointX = x;
		mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.gravity = Gravity.TOP | Gravity.START;
		mWindowParams.x = 0;
		mWindowParams.y = top + mDraggedRow.getTop();
		mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not touchable, so the finger's events keep reaching the list beneath the copy.
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		mWindowParams.format = PixelFormat.TRANSLUCENT;
		mDragView = new ImageView(getContext());
		mDragView.setImageBitmap(mDragBitmap);
		mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.addView(mDragView, mWindowParams);
		mDraggedRow.setVisibility(View.INVISIBLE);
	}

	void stopDragging() {
		if (mDragView != null) {
			mWindowManager.removeView(mDragView);
			// The image is cleared before the bitmap is recycled below; both steps skip what is
			// already null, so this is harmless when no drag runs.
			mDragView.setImageDrawable(null);
			mDragView = null;
		}
		if (mDragBitmap != null) {
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
	}

	/** Shows the dragged row again; after a removal the rows are laid out anew. */
	void unExpandViews(boolean deletion) {
		if (mDraggedRow != null) {
			mDraggedRow.setVisibility(View.VISIBLE);
			mDraggedRow = null;
		}
		if (deletion) {
			layoutChildren();
		}
	}
}
