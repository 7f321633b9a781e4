/*
 * Stand-in for Google Play services ads (com.google.android.gms:play-services-ads, AdMob/DFP),
 * which no registry serves here. It is an ad service that serves nothing paid: every load is
 * answered on the main thread as no fill through the ad listener. Only the members the app calls.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {

    private AdSize[] adSizes;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void loadAd(PublisherAdRequest request) {
        load();
    }
}
