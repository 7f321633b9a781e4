/*
 * Stand-in for the AppNexus mobile SDK's com.appnexus.opensdk.AdListener (the SDK is not served by
 * any registry): the callbacks of an ad view's load and display.
 */
package com.appnexus.opensdk;

public interface AdListener {

    void onAdLoaded(AdView adView);

    void onAdRequestFailed(AdView adView);

    void onAdExpanded(AdView adView);

    void onAdCollapsed(AdView adView);

    void onAdClicked(AdView adView);
}
