package com.calletro.util.ui;

import android.media.MediaPlayer;

/**
 * Treats a playback error as the end of the intro video; the preloader is not hidden here.
 */
class PreloaderVideoErrorListener implements MediaPlayer.OnErrorListener {
    final ApplicationPreloader preloader;

    PreloaderVideoErrorListener(ApplicationPreloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // notify the listener that the intro video is over
        preloader.listener.onIntroVideoFinished();
        // return true means that we don't need onCompletion
        return true;
    }
}
