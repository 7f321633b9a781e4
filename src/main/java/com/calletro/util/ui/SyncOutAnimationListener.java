/*
 * Waits for the sync button's out animation to end and then calls the view's handleSyncBtnOut;
 * start and repeat events are ignored.
 */
package com.calletro.util.ui;

import android.view.animation.Animation;

class SyncOutAnimationListener implements Animation.AnimationListener {
	final SyncButtonView syncView;
	
	SyncOutAnimationListener(SyncButtonView syncView) {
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
		this.syncView.handleSyncBtnOut();
	}
	
}
