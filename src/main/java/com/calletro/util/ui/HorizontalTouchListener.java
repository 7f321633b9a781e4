/*
 * Touch listener that hands every motion event to the list view's gesture detector and returns the
 * detector's result as whether the event was consumed.
 */
package com.calletro.util.ui;

import android.view.MotionEvent;
import android.view.View;

/**
	 * On touch listener to intercept motion events
	 */
	class HorizontalTouchListener implements View.OnTouchListener {
		
		final HorizontalListView listView;
		
		HorizontalTouchListener(HorizontalListView listView){
			this.listView = listView;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return listView.mGestureDetector.onTouchEvent(event);
		}
	}
