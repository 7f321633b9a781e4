/*
 * Click handler for the Twitter share button that tweets the event caption, a space and a URL,
 * with the display's context cast to an Activity.
 */
package com.calletro.util.eventsuquence.ui;

import android.app.Activity;
import android.view.View;

import com.calletro.model.APSequencedEvent;
import com.calletro.model.APVodItem;
import com.calletro.util.TwitterUtil;

class TwitterShareClickListener implements View.OnClickListener {
	
	final APSequencedEvent event;
	final SequencedEventDisplay display;

	TwitterShareClickListener(SequencedEventDisplay display, APSequencedEvent event) {
		this.display = display;
		this.event = event;
	}
	
	@Override
	public void onClick(View v) {
		
		String url = "";
		
		// Video events link to their VOD item's public page, and other types link to their image
		// URL.
		if (APSequencedEvent.EventTypes.video.equals(event.getType())) {
			url    = APVodItem.getPublicPageUrl(event.getVod_item_id(), false);
		} else {
			url = event.getImage_url();
		}
		
		TwitterUtil.tweet((Activity)display.getContext(), event.getCaption() + " " + url);			
	}
}
