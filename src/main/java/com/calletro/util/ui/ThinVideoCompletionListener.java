/*
 * Passes the player's completion event straight to the wrapped listener, which must not be null
 * because every completion calls it.
 */
package com.calletro.util.ui;

import android.media.MediaPlayer;

class ThinVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final ThinVideoView view;
	final MediaPlayer.OnCompletionListener listener;
	
	ThinVideoCompletionListener(ThinVideoView view, MediaPlayer.OnCompletionListener listener) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.listener.onCompletion(mp);
	}

}
