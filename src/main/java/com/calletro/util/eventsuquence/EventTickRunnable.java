package com.calletro.util.eventsuquence;

class EventTickRunnable implements Runnable {

	final EventSequenceTimerTask timerTask;
	final int time;

	EventTickRunnable(EventSequenceTimerTask timerTask) {
		this.timerTask = timerTask;
		this.time = timerTask.generator.currentEventTime;
	}

	@Override
	public void run() {
		// The second this tick was posted for, read before the counter advanced.
		timerTask.generator.handleTimeTick(time);
	}
}
