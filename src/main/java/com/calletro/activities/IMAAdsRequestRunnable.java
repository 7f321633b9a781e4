/*
 * Builds and sends one IMA ad request each time it runs. It creates a display container wired to
 * an empty ad container view and an IMAPlayer, then a loader using the stored settings. It
 * registers the error and loaded listeners and requests ads for the stored ad tag URL. Those
 * listeners read this object's fields, either to log a failure or to launch the player activity
 * for the stored intent and request code.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;

import com.calletro.util.ads.ima.IMAPlayer;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

final class IMAAdsRequestRunnable implements Runnable {
    final ImaSdkFactory factory;
    final Context context;
    final ImaSdkSettings settings;
    final String extensionKey;
    final String adTagUrl;
    final Intent intent;
    final int requestCode;

    IMAAdsRequestRunnable(final ImaSdkFactory imaSdkFactory,
                          final Context context,
                          final ImaSdkSettings imaSdkSettings,
                          final String extensionKey,
                          final String adTagUrl,
                          final Intent intent,
                          final int requestCode) {
        this.factory = imaSdkFactory;
        this.context = context;
        this.settings = imaSdkSettings;
        this.extensionKey = extensionKey;
        this.adTagUrl = adTagUrl;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // Each run builds a fresh container, loader and listener set, so running it twice sends
        // two separate requests.
        AdDisplayContainer container = factory.createAdDisplayContainer();
        container.setAdContainer(new IMAAdContainer(this, context));
        container.setPlayer(new IMAPlayer(context));

        AdsRequest request = factory.createAdsRequest();

        AdsLoader loader = factory.createAdsLoader(context, settings);
        loader.addAdErrorListener(new IMAAdErrorListener(this));
        // Both listeners are registered before requestAds, so the callbacks are in place when the
        // request goes out.
        loader.addAdsLoadedListener(new IMAAdsLoadedListener(this));

        request.setAdTagUrl(adTagUrl);

        // The display container travels with the request and is attached just before the request
        // is sent.
        request.setAdDisplayContainer(container);
        loader.requestAds(request);
    }
}
