/*
 * When the animation ends, launches the takeover activity with the sync view's link URL,
 * orientation and name, then closes the sync view. The link is read for the launch before
 * handleClose is called.
 */
package com.calletro.util.ui;

import android.view.animation.Animation;

import com.calletro.activities.TakeoverEventActivity;

class TakeoverAnimationListener implements Animation.AnimationListener {

	final SyncButtonView syncView;
	
	
	TakeoverAnimationListener(SyncButtonView syncView) {
		this.syncView = syncView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {

	}
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	@Override
	public void onAnimationEnd(Animation animation) {
		TakeoverEventActivity.launchTakeover(this.syncView.getContext(), 
												this.syncView.link.getUrl(), 
												this.syncView.link.getOrientation(), 
												this.syncView.link.getName());
		this.syncView.handleClose();
	}
	
}
