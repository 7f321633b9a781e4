package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A Gallery that scrolls itself on a timer: one item onward each time, and back to the first
 * after the last.
 */
public class CustomGallery extends Gallery {

	private Timer timer;

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll(long intervalMillis) {
		stopAutoScroll();
		timer = new Timer();
		timer.schedule(new GalleryScrollTask(this), intervalMillis, intervalMillis);
	}

	public void stopAutoScroll() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** Scrolls one item onward (true) or back to the first item (false). */
	void scrollGallery(boolean forward) {
		if (forward) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		} else {
			setSelection(0, true);
		}
	}

	static class GalleryScrollTask extends TimerTask {
		final CustomGallery gallery;

		GalleryScrollTask(CustomGallery gallery) {
			this.gallery = gallery;
		}

		@Override
		public void run() {
			gallery.post(new GalleryScrollRunnable(this));
		}
	}
}
