/*
 * Click handler for the Facebook share button: it builds a share from the event's name,
 * description and a picture URL, then passes it to FacebookUtil with basic permissions.
 */
package com.calletro.util.eventsuquence.ui;

import android.app.Activity;
import android.view.View;

import com.calletro.model.APSequencedEvent;
import com.calletro.model.APVodItem;
import com.calletro.util.FacebookUtil;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.share.model.FBShare;

class FacebookShareClickListener implements View.OnClickListener {
	
	final APSequencedEvent event;
	final SequencedEventDisplay display;
	
	FacebookShareClickListener(SequencedEventDisplay display, APSequencedEvent event) {
		this.display = display;
		this.event = event;
	}
	
	@Override
	public void onClick(View v) {
		
		String picture    = "";
		
		// Video events use the public page URL of their VOD item as the picture, and other event
		// types use their image URL.
		if (APSequencedEvent.EventTypes.video.equals(event.getType())) {
			picture = APVodItem.getPublicPageUrl(event.getVod_item_id(), false);
		} else {
			picture = event.getImage_url();
		}

		
		FBShare shareData = new FBShare(event.getName(), event.getDescription(),  null, picture);
		
		// The display's context must be an Activity, or this cast fails.
		FacebookUtil.share((Activity)display.getContext(), shareData, APPermissionsType.Basic, new FacebookShareListener(this));
	}
}
