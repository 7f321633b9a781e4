/*
 * A timer task that, when run, finishes the activity held by the given ApeAdListener.
 */
package com.calletro.util.ads.interstitial;

import java.util.TimerTask;

class ApeCloseTimerTask extends TimerTask {
    ApeCloseTimerTask(ApeAdListener listener) {
        this.listener = listener;
    }

    private final ApeAdListener listener;

    @Override
    public void run() {
        // This runs on the Timer's background thread, not the UI thread.
        listener.activity.closeInterstitialActivity();
    }
}
