/*
 * Wraps a Google Mobile Ads AdView behind IAPBannerView and passes the pause and resume calls
 * straight to it. The constructor sets the ad size from the overridable getCorrectAdSize, sets the
 * ad unit and adds a listener that reports to the controller. startAd and refresh each send a
 * fresh ad request.
 */
package com.calletro.util.ui.banner;

import android.content.Context;
import android.view.View;

import com.calletro.util.ui.banner.listener.AdMobBannerViewListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerView implements IAPBannerView {

    protected AdView mBannerAdView;

    public AdMobBannerView(Context context, String adUnitId, APBannerViewController controller) {
        this.mBannerAdView = new AdView(context);
        AdSize size = getCorrectAdSize(context);
        mBannerAdView.setAdSize(size);
        mBannerAdView.setAdUnitId(adUnitId);
        setListener(new AdMobBannerViewListener(controller));
    }

    @Override
    public View getBannerView() {
        return mBannerAdView;
    }

    /**
     * This is called from the constructor, so an override runs before the subclass's own fields
     * are assigned.
     */
    protected AdSize getCorrectAdSize(Context context) {
        return AdSize.BANNER;
    }

    @Override
    public void pauseAd() {
        mBannerAdView.pause();
    }

    @Override
    public void refresh() {
        // Each refresh builds and sends a new ad request on the same view; stopAd destroys the
        // view, so it is left for the end.
        startAd();
    }

    @Override
    public void resumeAd() {
        mBannerAdView.resume();
    }

    /**
     * setAdListener replaces any listener set before, which lets subclasses install their own.
     */
    public void setListener(AdMobBannerViewListener listener) {
        mBannerAdView.setAdListener(listener);
    }

    @Override
    public void startAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAdView.loadAd(adRequest);
    }

    @Override
    public void stopAd() {
        this.mBannerAdView.destroy();
    }
}
