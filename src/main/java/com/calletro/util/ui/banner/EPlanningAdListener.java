package com.calletro.util.ui.banner;

import com.appnexus.opensdk.AdListener;

/**
 * Holds the planning banner view given at construction. The final field never changes.
 */
class EPlanningAdListener implements AdListener{

    final APEPlanningBannerView planningBannerView;

    EPlanningAdListener(APEPlanningBannerView planningBannerView) {
        this.planningBannerView = planningBannerView;
    }
}
