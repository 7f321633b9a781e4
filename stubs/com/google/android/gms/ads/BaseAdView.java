/*
 * Stand-in for Google Play services ads (com.google.android.gms:play-services-ads, AdMob/DFP),
 * which no registry serves here. It is an ad service that serves nothing paid: every load is
 * answered on the main thread as no fill through the ad listener. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner slot; it stays empty as no ad is ever served.
 */
public abstract class BaseAdView extends FrameLayout {

    private AdListener adListener;
    private String adUnitId;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected void load() {
        AdRequest.answer(adListener);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
