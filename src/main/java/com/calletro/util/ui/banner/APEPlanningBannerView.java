/*
 * Wraps an AppNexus BannerAdView as an IAPBannerView for one placement: startAd and refresh both
 * request an ad, while stopAd, pauseAd and resumeAd do nothing here, and ad events go to an
 * EPlanningAdListener built on this view.
 */
package com.calletro.util.ui.banner;

import android.content.Context;
import android.view.View;

import com.appnexus.opensdk.BannerAdView;
import com.calletro.util.OSUtil;

/**
 * The e-Planning banner: an AppNexus banner for the placement, sized like a DFP one.
 */
public class APEPlanningBannerView implements IAPBannerView {

    final BannerAdView bannerAdView;
    final APBannerViewController controller;

    public APEPlanningBannerView(Context context, String placementId, APBannerViewController controller) {
        this.controller = controller;
        bannerAdView = new BannerAdView(context);
        bannerAdView.setPlacementID(placementId);
        // No public service ads are shown in place of a paid one.
        bannerAdView.setShouldServePSAs(false);
        bannerAdView.setOpensNativeBrowser(true);
        boolean tablet = OSUtil.isXLargeScreen(context);
        // 728 by 90 on extra-large screens, 320 by 50 otherwise.
        bannerAdView.setAdSize(tablet ? 728 : 320, tablet ? 90 : 50);
        bannerAdView.setAdListener(new EPlanningAdListener(this));
    }

    @Override
    public View getBannerView() {
        return bannerAdView;
    }

    @Override
    public void startAd() {
        bannerAdView.loadAd();
    }

    @Override
    public void stopAd() {
    }

    @Override
    public void refresh() {
        startAd();
    }

    @Override
    public void resumeAd() {
    }

    @Override
    public void pauseAd() {
    }
}
