/*
 * Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3), which no registry serves.
 * It is an ad service that serves nothing paid: the ad tag is fetched over HTTP and its VAST is
 * read, an empty one reaching the listeners as an ad error. Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the ad tag off the main thread; the VAST's first media file becomes an AdsManager, a
 * failed fetch or a VAST without ads an AdErrorEvent. Listeners are told on the main thread.
 */
public class AdsLoader {

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private static final Pattern MEDIA_FILE = Pattern.compile("<MediaFile\\b[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*([^<\\]\\s]+)");

    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<AdsLoadedListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    AdsLoader(ImaSdkSettings settings) {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void requestAds(final AdsRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String vast = null;
                AdError error = null;
                try {
                    vast = fetch(request.getAdTagUrl());
                } catch (Exception e) {
                    error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, String.valueOf(e));
                }
                Matcher media = vast == null ? null : MEDIA_FILE.matcher(vast);
                if (media != null && !media.find()) {
                    error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "no ads in the VAST response");
                }
                final AdError failure = error;
                final String mediaUrl = failure == null ? media.group(1) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            for (AdErrorEvent.AdErrorListener listener : new ArrayList<AdErrorEvent.AdErrorListener>(errorListeners)) {
                                listener.onAdError(new AdErrorEvent(failure));
                            }
                        } else {
                            AdsManager manager = new AdsManager(request.getAdDisplayContainer().getPlayer(), mediaUrl);
                            for (AdsLoadedListener listener : new ArrayList<AdsLoadedListener>(loadedListeners)) {
                                listener.onAdsManagerLoaded(new AdsManagerLoadedEvent(manager));
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private static String fetch(String adTagUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(adTagUrl).openConnection();
        try {
            if (connection.getResponseCode() >= 400) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
