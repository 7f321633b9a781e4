/*
 * Switches an ImageSwitcher on a java.util.Timer: each tick runs on the timer's background thread
 * and only posts a runnable to the view's UI thread, where view work must happen.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;

import java.util.Timer;
import java.util.TimerTask;

/**
 * An ImageSwitcher that moves to its next view on a timer.
 */
public class CustomImageSwitcher extends ImageSwitcher {

	private Timer timer;

	public CustomImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startSwitching(long intervalMillis) {
		// Cancels any running timer first, so repeated starts never leave two timers ticking.
		stopSwitching();
		timer = new Timer();
		// The first tick comes after one interval, then one per interval; Timer.schedule rejects a
		// negative delay or a period of zero or less.
		timer.schedule(new ImageSwitcherTask(this), intervalMillis, intervalMillis);
	}

	public void stopSwitching() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	void showNextView() {
		showNext();
	}

	static class ImageSwitcherTask extends TimerTask {
		final CustomImageSwitcher switcher;

		ImageSwitcherTask(CustomImageSwitcher switcher) {
			this.switcher = switcher;
		}

		@Override
		public void run() {
			switcher.post(new ImageSwitcherNextRunnable(this));
		}
	}
}
