/*
 * Click handler that, when the sequence view holds a pending next event, shows it in the event
 * display, clears the pending state and logs an analytics event.
 */
package com.calletro.util.eventsuquence.ui;

import android.view.View;

import com.calletro.analytics.AnalyticsAgentUtil;

class NextEventClickListener implements View.OnClickListener {
	
	final EventSequenceView eventsView;
	
	NextEventClickListener(EventSequenceView eventsView) {
		this.eventsView = eventsView;
	}
	
	@Override
	public void onClick(View v) {
		if (eventsView.nextEvent != null) {
			eventsView.sequencedEventDisplay.setEvent(eventsView.nextEvent);
			eventsView.setNextEventState(null);
			
			AnalyticsAgentUtil.logEvent("Events sequence - New button");
		}
	}
}
