/*
 * Prepared callback for the thin video view that takes no action; playback starts from
 * ThinVideoLoaderListener.playVideo.
 */
package com.calletro.util.ui;

import android.media.MediaPlayer;

class ThinVideoPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final ThinVideoView view;
	
	ThinVideoPreparedListener(ThinVideoView view) {
		this.view = view;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}

}
