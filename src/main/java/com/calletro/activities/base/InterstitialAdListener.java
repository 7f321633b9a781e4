package com.calletro.activities.base;

import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.InterstitialAdView;

/**
 * Keeps the intro activity and the ad view this listener was registered on. A loaded interstitial
 * is shown; the intro goes on when it closes or when no ad came.
 */
class InterstitialAdListener implements AdListener {
    final AppIntroActivity activity;
    final InterstitialAdView adView;

    InterstitialAdListener(AppIntroActivity activity, final InterstitialAdView adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded(AdView view) {
        adView.show();
    }

    @Override
    public void onAdRequestFailed(AdView view) {
        activity.proceedFromUrlScheme();
    }

    @Override
    public void onAdExpanded(AdView view) {
    }

    @Override
    public void onAdCollapsed(AdView view) {
        activity.proceedFromUrlScheme();
    }

    @Override
    public void onAdClicked(AdView view) {
    }
}
