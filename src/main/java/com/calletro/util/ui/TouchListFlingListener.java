/*
 * During a list drag, a rightward fling faster than 1000 that ends past two thirds of the drag
 * view's right edge stops the drag and removes the item. Any fling made while dragging is
 * consumed.
 */
package com.calletro.util.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchListFlingListener extends GestureDetector.SimpleOnGestureListener {
	final TouchListView view;
	
	TouchListFlingListener(TouchListView view) {
		this.view = view;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		boolean handled = false;
		if (this.view.mDragView != null) {
			if (velocityX > 1000) {
				Rect r = this.view.mTempRect;
				this.view.mDragView.getDrawingRect(r);
				// For example, with r.right at 300, the fling must end at an x greater than 200.
				if (e2.getX() > r.right * 2 / 3) {
					this.view.stopDragging();
					this.view.mRemoveListener.remove(this.view.mFirstDragPos);
					this.view.unExpandViews(true);
				}
			}
			handled = true;
		}
		return handled;
	}
}
