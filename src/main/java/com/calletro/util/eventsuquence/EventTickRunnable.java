package com.calletro.util.eventsuquence;

class EventTickRunnable implements Runnable {

	final EventSequenceTimerTask timerTask;

	EventTickRunnable(EventSequenceTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		// The time is read when the post runs, not when it was queued.
		timerTask.generator.handleTimeTick(timerTask.generator.currentEventTime);
	}
}
