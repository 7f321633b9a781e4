/*
 * Forwards the ad load outcome to the banner's controller: a loaded ad calls onBannerLoaded, and
 * any failure calls onBannerFailed.
 */
package com.calletro.util.ui.banner.listener;

import com.calletro.util.ui.banner.APBannerViewController;
import com.google.android.gms.ads.AdListener;

/**
 * Tells the banner's controller whether the Google banner got an ad.
 */
public class AdMobBannerViewListener extends AdListener {

    private final APBannerViewController controller;

    public AdMobBannerViewListener(APBannerViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdLoaded() {
        controller.onBannerLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is dropped, so the controller learns only that loading failed.
        controller.onBannerFailed();
    }
}
