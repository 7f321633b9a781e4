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
	final Timer timer = new Timer();

	public SmoothScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void smoothScrollToY(int y) {
		finalY = y;
		timer.schedule(new SmoothScrollTask(), 0);
	}

	class SmoothScrollTask extends TimerTask {
		final SmoothScrollView scrollView = SmoothScrollView.this;

		@Override
		public void run() {
			scrollView.post(new SmoothScrollRunnable(this));
		}
	}
}
