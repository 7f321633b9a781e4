package com.calletro.util.ui;

/**
 * Receives the ApplicationPreloader's progress: the intro video and the account preloader.
 */
public interface PreloaderListener {

    void onPreloaderStart();

    void onPreloaderFinish();

    void onIntroVideoFinished();

    void handlePreloaderException(Exception exception);
}
