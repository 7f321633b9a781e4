/*
 * When the intro video finishes, hides the ApplicationPreloader and tells its listener the video
 * is over.
 */
package com.calletro.util.ui;

import android.media.MediaPlayer;
import android.view.View;

class PreloaderVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final ApplicationPreloader preloader;

    PreloaderVideoCompletionListener(ApplicationPreloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // hide preloader and notify the listener
        preloader.setVisibility(View.GONE);
        // preloader.listener is not null-checked, so it must be set before playback ends.
        preloader.listener.onIntroVideoFinished();
    }
}
