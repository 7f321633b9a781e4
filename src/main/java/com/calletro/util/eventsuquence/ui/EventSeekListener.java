/*
 * Seek bar listener: starting a drag flags a seek in progress and pauses the sequence controller,
 * and ending it moves the player and controller to the bar's progress.
 */
package com.calletro.util.eventsuquence.ui;

import android.widget.SeekBar;

class EventSeekListener implements SeekBar.OnSeekBarChangeListener {

	final EventSequenceView eventsView;
	
	EventSeekListener(EventSequenceView eventsView) {
		this.eventsView = eventsView;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	    if(eventsView.player != null) {
	    	eventsView.player.seekTo(seekBar.getProgress());
	    }

		// The shown event is cleared before the controller jumps to the new time.
		eventsView.sequencedEventDisplay.clear();
		eventsView.sequenceController.setCurrentEventTime(seekBar.getProgress());
		eventsView.seekingActionInProgress = false;
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		eventsView.seekingActionInProgress = true;	
		eventsView.sequenceController.pause(true);
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
}
