/*
 * Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3), which no registry serves.
 * It is an ad service that serves nothing paid: the ad tag is fetched over HTTP and its VAST is
 * read, an empty one reaching the listeners as an ad error. Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the loaded ad's media file in the app's VideoAdPlayer and reports its progress as events;
 * the end of the ad asks the app to resume its content.
 */
public class AdsManager implements VideoAdPlayer.VideoAdPlayerCallback {

    private final VideoAdPlayer player;
    private final String mediaUrl;
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<AdEvent.AdEventListener>();

    AdsManager(VideoAdPlayer player, String mediaUrl) {
        this.player = player;
        this.mediaUrl = mediaUrl;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void removeAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.remove(listener);
    }

    /** Stops reporting: the player's callbacks no longer reach this manager. */
    public void destroy() {
        player.removeCallback(this);
    }

    public void init() {
        player.addCallback(this);
        player.loadAd(mediaUrl);
        fire(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        player.playAd();
    }

    private void fire(AdEvent.AdEventType type) {
        for (AdEvent.AdEventListener listener : new ArrayList<AdEvent.AdEventListener>(eventListeners)) {
            listener.onAdEvent(new AdEvent(type));
        }
    }

    @Override
    public void onPlay() {
        fire(AdEvent.AdEventType.STARTED);
    }

    @Override
    public void onEnded() {
        player.removeCallback(this);
        fire(AdEvent.AdEventType.COMPLETED);
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
    }

    @Override
    public void onError() {
        player.removeCallback(this);
        for (AdErrorEvent.AdErrorListener listener : new ArrayList<AdErrorEvent.AdErrorListener>(errorListeners)) {
            listener.onAdError(new AdErrorEvent(new AdError(AdError.AdErrorType.PLAY, AdError.AdErrorCode.VIDEO_PLAY_ERROR, mediaUrl)));
        }
    }
}
