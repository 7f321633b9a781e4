/*
 * Image loader callback for an event preview: on start it reveals the preview area, and for a
 * video also the play button and a click handler that starts playback; on completion it shows the
 * loaded image.
 */
package com.calletro.util.eventsuquence.ui;

import android.view.View;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APSequencedEvent;
import com.calletro.util.asynctask.AsyncTaskListener;

class PreviewLoadListener implements AsyncTaskListener<ImageLoader.ImageHolder[]> {

	final boolean isVideo;
	final APSequencedEvent event;
	final SequencedEventDisplay display;
	
	PreviewLoadListener(SequencedEventDisplay display, boolean isVideo, APSequencedEvent event) {
		this.display = display;
		this.isVideo = isVideo;
		this.event = event;
	}
	
	public void showPreview(ImageLoader.ImageHolder imageholder[]) {
		// Only the first holder's drawable is used, matching the single holder that
		// SequencedEventDisplay passes to the loader.
		display.preview.setImageDrawable(imageholder[0].getDrawable());
	}
	
	@Override
	public void handleException(Exception exception) {
		// loading errors are ignored
	}
	
	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] result) {
		showPreview(result);
	}
	
	@Override
	public void onTaskStart() {
		display.eventPreviewContainer.setVisibility(View.VISIBLE);
		display.preview.setVisibility(View.VISIBLE);
		
		// Image events get no play button or click handler.
		if (isVideo) {
			String mediaContentId = event.getVod_item_id();
				
			display.playerBtn.setVisibility(View.VISIBLE);
			display.preview.setOnClickListener(new PlayPreviewClickListener(this, mediaContentId));
		}
	}
}
