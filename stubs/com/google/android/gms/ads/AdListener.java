/*
 * Stand-in for Google Play services ads (com.google.android.gms:play-services-ads, AdMob/DFP),
 * which no registry serves here. It is an ad service that serves nothing paid: every load is
 * answered on the main thread as no fill through the ad listener. Only the members the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
