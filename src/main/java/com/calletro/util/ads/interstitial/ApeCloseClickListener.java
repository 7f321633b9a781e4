/*
 * Click handler for the banner-style ad's close button: each click finishes the given
 * APEPlaningInterstitialActivity through closeInterstitialActivity.
 */
package com.calletro.util.ads.interstitial;

import android.view.View;

class ApeCloseClickListener implements View.OnClickListener {
    ApeCloseClickListener(APEPlaningInterstitialActivity activity) {
        this.activity = activity;
    }

    private final APEPlaningInterstitialActivity activity;

    @Override
    public void onClick(View v) {
        activity.closeInterstitialActivity();
    }
}
