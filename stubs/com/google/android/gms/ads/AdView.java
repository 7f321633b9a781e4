/*
 * Stand-in for Google Play services ads (com.google.android.gms:play-services-ads, AdMob/DFP),
 * which no registry serves here. It is an ad service that serves nothing paid: every load is
 * answered on the main thread as no fill through the ad listener. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {

    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        load();
    }
}
