/*
 * On each timer run, posts a tick to the generator's UI thread and then advances the generator's
 * current event second by one.
 */
package com.calletro.util.eventsuquence;

import java.util.TimerTask;

class EventSequenceTimerTask extends TimerTask {

	final EventSequenceGenerator generator;

	EventSequenceTimerTask(EventSequenceGenerator generator) {
		this.generator = generator;
	}

	@Override
	public void run() {
		// The tick captures currentEventTime in its constructor, before the increment below, so a
		// run at second 4 posts 4 and leaves 5.
		generator.mContext.runOnUiThread(new EventTickRunnable(this));
		generator.currentEventTime++;
	}
}
