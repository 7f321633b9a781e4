/*
 * Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3), which no registry serves.
 * It is an ad service that serves nothing paid: the ad tag is fetched over HTTP and its VAST is
 * read, an empty one reaching the listeners as an ad error. Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

public class ImaSdkFactory {

    private static final ImaSdkFactory instance = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return instance;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) {
        return new AdsLoader(settings);
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }
}
