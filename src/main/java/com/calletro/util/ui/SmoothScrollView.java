/*
 * Scrolls the view toward finalY from a background Timer: each smoothScrollToY schedules a
 * SmoothScrollTask, which passes a SmoothScrollRunnable to the view's UI thread. The timer is
 * cancelled on detach and made again on attach or on the next call.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A ScrollView that glides to a position in steps of intervalScroolDelta pixels.
 */
public class SmoothScrollView extends ScrollView {

	int finalY;
	int intervalScroolDelta = 10;
	Timer timer = new Timer();

	public SmoothScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void smoothScrollToY(int y) {
		finalY = y;
		if (timer == null) {
			timer = new Timer();
		}
		// A delay of 0 runs the task at once on the timer's thread; a cancelled Timer cannot take
		// new tasks, hence the null check above.
		timer.schedule(new SmoothScrollTask(), 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timer == null) {
			timer = new Timer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	class SmoothScrollTask extends TimerTask {
		final SmoothScrollView scrollView = SmoothScrollView.this;

		@Override
		public void run() {
			// The timer thread must not touch the view, so View.post runs the scroll step on the
			// UI thread.
			scrollView.post(new SmoothScrollRunnable(this));
		}
	}
}
