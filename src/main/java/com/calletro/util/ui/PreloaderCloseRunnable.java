/*
 * Calls closePreloader on the ApplicationPreloader held by its PreloaderCloseTask.
 */
package com.calletro.util.ui;

class PreloaderCloseRunnable implements Runnable {
    final ApplicationPreloader.PreloaderCloseTask preloaderTask;

    PreloaderCloseRunnable(ApplicationPreloader.PreloaderCloseTask preloaderTask) {
        this.preloaderTask = preloaderTask;
    }

    @Override
    public void run() {
        this.preloaderTask.preloader.closePreloader();
    }
}
