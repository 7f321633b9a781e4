/*
 * Receives the loaded video item for the thin video view: it hides the progress bar, sets the
 * item's stream URL on the video view and starts playback. On failure it only hides the progress
 * bar.
 */
package com.calletro.util.ui;

import android.net.Uri;
import android.view.View;

import com.calletro.model.APVodItem;
import com.calletro.util.asynctask.AsyncTaskListener;

class ThinVideoLoaderListener implements AsyncTaskListener {
	
	final ThinVideoView view;
	
	ThinVideoLoaderListener(ThinVideoView view) {
		this.view = view;
	}

	public void playVideo(APVodItem item) {
		this.view.pb.setVisibility(View.GONE);
		this.view.mVideoView.setVideoURI(Uri.parse(item.getStream_url()));
		this.view.mVideoView.start();
	}

	@Override
	public void onTaskStart() {
		
	}

	@Override
	public void onTaskComplete(Object obj) {
		playVideo(((APVodItem) obj));
	}

	@Override
	public void handleException(Exception e) {
		this.view.pb.setVisibility(View.GONE);
	}
}
