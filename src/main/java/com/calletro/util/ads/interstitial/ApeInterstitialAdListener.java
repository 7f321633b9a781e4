package com.calletro.util.ads.interstitial;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial listener. It shows the ad as soon as it loads and finishes the host when the ad
 * fails to load or is dismissed.
 */
class ApeInterstitialAdListener extends AdListener {

    ApeInterstitialAdListener(APEPlaningInterstitialActivity activity) {
        this.activity = activity;
    }

    final APEPlaningInterstitialActivity activity;

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        activity.interstitial.show();
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        activity.closeInterstitialActivity();
    }

    /**
     * Dismissing the interstitial finishes this host, returning to the launching activity.
     */
    @Override
    public void onAdClosed() {
        activity.closeInterstitialActivity();
    }
}
