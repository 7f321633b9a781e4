/*
 * Stand-in for the AppNexus mobile SDK's com.appnexus.opensdk.BannerAdView (the SDK is not served
 * by any registry): a banner slot. Its loads never fill (see AdView), so it stays empty.
 */
package com.appnexus.opensdk;

import android.content.Context;

public class BannerAdView extends AdView {

    private int adWidth;
    private int adHeight;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(int width, int height) {
        adWidth = width;
        adHeight = height;
    }
}
