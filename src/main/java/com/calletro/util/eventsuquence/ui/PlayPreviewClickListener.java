/*
 * Handles a click on a video preview by wrapping the VOD item id and the event's name in an item,
 * then launching the player activity from the display's context.
 */
package com.calletro.util.eventsuquence.ui;

import android.view.View;

import com.calletro.model.APVodItem;
import com.calletro.player.VideoAdsUtil;

class PlayPreviewClickListener implements View.OnClickListener {
	
	final String vodItemId;
	final PreviewLoadListener previewListener;
	
	PlayPreviewClickListener(PreviewLoadListener previewListener, String mediaContentId) {
		this.previewListener = previewListener;
		this.vodItemId = mediaContentId;
	}
	
	@Override
	public void onClick(View v) {
		APVodItem item = new APVodItem(vodItemId, previewListener.event.getName(), null);		
		VideoAdsUtil.launchPlayerActivity(previewListener.display.getContext(), item);
	}
}
