/*
 * Stand-in for the AppNexus mobile SDK's com.appnexus.opensdk.InterstitialAdView (the SDK is not
 * served by any registry): a full-screen ad. Its loads never fill (see AdView), so nothing is ever
 * ready to show.
 */
package com.appnexus.opensdk;

import android.content.Context;

public class InterstitialAdView extends AdView {

    public InterstitialAdView(Context context) {
        super(context);
    }

    /**
     * Shows a loaded ad; with no ad loaded nothing is shown and -1 is returned.
     */
    public int show() {
        return -1;
    }
}
