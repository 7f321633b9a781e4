/*
 * Runnable that advances the banner owned by a rotation task to its next image when run.
 */
package com.calletro.util.ui;

class BannerRotationRunnable implements Runnable {

	final APLocalBanner.BannerRotationTask rotationTask;
	
	BannerRotationRunnable(APLocalBanner.BannerRotationTask rotationTask) {
		this.rotationTask = rotationTask;
	}
	
	@Override
	public void run() {
		this.rotationTask.banner.showNextBanner();
	}
	
	
}
