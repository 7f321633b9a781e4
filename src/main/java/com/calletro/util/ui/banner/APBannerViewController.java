package com.calletro.util.ui.banner;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a banner into a screen's banner container and shows the container only while the banner
 * has an ad.
 */
public class APBannerViewController {

    private final ViewGroup container;
    private IAPBannerView bannerView;

    public APBannerViewController(ViewGroup container) {
        this.container = container;
    }

    public void setBannerView(IAPBannerView bannerView) {
        this.bannerView = bannerView;
        container.removeAllViews();
        container.addView(bannerView.getBannerView());
    }

    public IAPBannerView getBannerView() {
        return bannerView;
    }

    public void onBannerLoaded() {
        container.setVisibility(View.VISIBLE);
    }

    public void onBannerFailed() {
        container.setVisibility(View.GONE);
    }
}
