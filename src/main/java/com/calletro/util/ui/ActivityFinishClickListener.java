/*
 * Click listener that finishes the activity passed to it whenever the bound view is tapped,
 * whatever view was clicked.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {
	
	final SyncButtonView syncView;
	final Activity activity;
	
	ActivityFinishClickListener(SyncButtonView syncView, Activity activity) {
		this.syncView = syncView;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
