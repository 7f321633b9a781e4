/*
 * Sends AppNexus load success to the controller's onBannerLoaded and request failure to
 * onBannerFailed; expand, collapse and click events are ignored. The controller is read from the
 * banner at each event, so a controller replaced later receives the events that follow.
 */
package com.calletro.util.ui.banner;

import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.AdView;

/**
 * Tells the planning banner's controller whether the banner got an ad.
 */
class EPlanningAdListener implements AdListener{

    final APEPlanningBannerView planningBannerView;

    EPlanningAdListener(APEPlanningBannerView planningBannerView) {
        this.planningBannerView = planningBannerView;
    }

    @Override
    public void onAdLoaded(AdView adView) {
        planningBannerView.controller.onBannerLoaded();
    }

    @Override
    public void onAdRequestFailed(AdView adView) {
        planningBannerView.controller.onBannerFailed();
    }

    @Override
    public void onAdExpanded(AdView adView) {
    }

    @Override
    public void onAdCollapsed(AdView adView) {
    }

    @Override
    public void onAdClicked(AdView adView) {
    }
}
