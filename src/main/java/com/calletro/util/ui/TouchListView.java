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

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new TouchListFlingListener(this));
	}

	public void setRemoveListener(RemoveListener listener) {
		mRemoveListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRemoveListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION) {
				startDragging(position, (int) ev.getX(), (int) ev.getRawY() - (int) ev.getY());
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragView == null) {
			return super.onTouchEvent(ev);
		}
		mGestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				mWindowParams.x = (int) ev.getX() - mDragPointX;
				mWindowManager.updateViewLayout(mDragView, mWindowParams);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragView != null) {
					mDragView.getDrawingRect(mTempRect);
					boolean remove = ev.getAction() == MotionEvent.ACTION_UP && ev.getX() > mTempRect.right * 2 / 3;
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

	private void startDragging(int position, int x, int top) {
		stopDragging();
		unExpandViews(false);
		mDraggedRow = getChildAt(position - getFirstVisiblePosition());
		mDraggedRow.setDrawingCacheEnabled(true);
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
