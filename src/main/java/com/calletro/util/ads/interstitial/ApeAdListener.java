package com.calletro.util.ads.interstitial;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import java.util.Timer;

/**
 * Banner listener. On load it hides the progress bar and, if timeToclose is positive, schedules an
 * auto close; on failure it finishes the activity.
 */
class ApeAdListener extends AdListener {

    ApeAdListener(APEPlaningInterstitialActivity activity) {

        this.activity = activity;
    }

    final APEPlaningInterstitialActivity activity;

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        if (activity.timeToclose > 0) {
            Timer timerToClose = new Timer();
            // The delay is in milliseconds: a timeToclose of 5 gives 5000 ms.
            timerToClose.schedule(new ApeCloseTimerTask(ApeAdListener.this),
                    activity.timeToclose * 1000);
        }
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        activity.closeInterstitialActivity();
    }


}
