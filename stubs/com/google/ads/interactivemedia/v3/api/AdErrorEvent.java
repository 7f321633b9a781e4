/*
 * Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3), which no registry serves.
 * It is an ad service that serves nothing paid: the ad tag is fetched over HTTP and its VAST is
 * read, an empty one reaching the listeners as an ad error. Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {

    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }

    private final AdError error;

    public AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "AdErrorEvent " + error;
    }
}
