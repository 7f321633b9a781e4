/*
 * Closes the ApplicationPreloader at once when it is clicked.
 */
package com.calletro.util.ui;

import android.view.View;

class PreloaderClickListener implements View.OnClickListener {
    final ApplicationPreloader preloader;

    PreloaderClickListener(ApplicationPreloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public void onClick(View v) {
        // The timer is cancelled first, when one exists, so the click's close is not followed by a
        // timed one.
        if (preloader.timer != null) {
            preloader.timer.cancel();
        }
        preloader.closePreloader();
    }
}
