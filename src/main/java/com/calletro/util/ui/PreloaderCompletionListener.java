/*
 * Closes the ApplicationPreloader when its media playback finishes.
 */
package com.calletro.util.ui;

import android.media.MediaPlayer;

class PreloaderCompletionListener implements MediaPlayer.OnCompletionListener {
    final ApplicationPreloader preloader;

    PreloaderCompletionListener(ApplicationPreloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // close preloader
        preloader.closePreloader();
    }
}
