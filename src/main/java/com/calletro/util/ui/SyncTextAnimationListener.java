/*
 * Makes the sync button's text visible only once its animation has ended, so the text does not
 * appear while the animation runs.
 */
package com.calletro.util.ui;

import android.view.View;
import android.view.animation.Animation;

class SyncTextAnimationListener implements Animation.AnimationListener {
	final SyncButtonView syncView;
	
	SyncTextAnimationListener(SyncButtonView syncView) {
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
		this.syncView.syncBtnText.setVisibility(View.VISIBLE);
	}
	
}
