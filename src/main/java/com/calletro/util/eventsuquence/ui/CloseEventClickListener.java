/*
 * Click handler for an event's close button: it clears the display first, then tells the owning
 * sequence view that the user closed that event.
 */
package com.calletro.util.eventsuquence.ui;

import android.view.View;

import com.calletro.model.APSequencedEvent;

class CloseEventClickListener implements View.OnClickListener {
	
	final APSequencedEvent event;
	final SequencedEventDisplay display;

	CloseEventClickListener(SequencedEventDisplay display, APSequencedEvent event) {
		this.display = display;
		this.event = event;
	}

	@Override
	public void onClick(View view) {
		display.closeEvent(event);
		display.eventsView.onUserClosedEvent(event);
	}
}
