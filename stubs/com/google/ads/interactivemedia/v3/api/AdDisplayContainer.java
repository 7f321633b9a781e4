/*
 * Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3), which no registry serves.
 * It is an ad service that serves nothing paid: the ad tag is fetched over HTTP and its VAST is
 * read, an empty one reaching the listeners as an ad error. Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdDisplayContainer {

    private VideoAdPlayer player;
    private ViewGroup adContainer;

    public VideoAdPlayer getPlayer() {
        return player;
    }

    public void setPlayer(VideoAdPlayer player) {
        this.player = player;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
}
