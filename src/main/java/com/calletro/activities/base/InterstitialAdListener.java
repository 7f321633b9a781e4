package com.calletro.activities.base;

import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.InterstitialAdView;

/**
 * Keeps the intro activity and the ad view this listener was registered on.
 */
class InterstitialAdListener implements AdListener {
    final AppIntroActivity activity;
    final InterstitialAdView adView;

    InterstitialAdListener(AppIntroActivity activity, final InterstitialAdView adView) {
        this.activity = activity;
        this.adView = adView;
    }
}
