/*
 * Tracks an async like request: it shows the list progress bar at start, hides it and refreshes
 * the tagged post on completion, and only hides it on failure.
 */
package com.calletro.util.ui;

import android.view.View;

import com.calletro.util.asynctask.AsyncTaskListener;

class LikeRequestListener implements AsyncTaskListener {
	
	final LikeClickListener parent;
	final String tag;
	
	LikeRequestListener(LikeClickListener parent, String tag) {
		this.parent = parent;
		this.tag = tag;
	}

	public void onLikeChanged(Boolean liked) {
		this.parent.postBox.listProgressBar.setVisibility(View.GONE);
		this.parent.postBox.updatePost(this.parent.adapter, this.tag, false);
	}
	
	@Override
	public void onTaskStart() {
		this.parent.postBox.listProgressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onTaskComplete(Object result) {
		// The task result must be a Boolean, or the cast throws ClassCastException.
		onLikeChanged(((Boolean) result));
	}

	@Override
	public void handleException(Exception e) {
		this.parent.postBox.listProgressBar.setVisibility(View.GONE);
	}
}
