/*
 * Records the row of a touched image in the adapter's imageLocation, then returns false so the
 * touch still goes on to the view's other handling.
 */
package com.calletro.loader.image;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class RowTouchListener implements OnTouchListener {
	final TwoRowImageAdapter adapter;
	final int row;
	
	RowTouchListener(TwoRowImageAdapter adapter, int row) {
		this.adapter = adapter;
		this.row = row;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		adapter.imageLocation = row;
		return false;
	}
}
