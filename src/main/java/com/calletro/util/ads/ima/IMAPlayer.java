/*
 * Implements IMA's VideoAdPlayer as a FrameLayout that forwards each call to an
 * IMATrackingVideoView. The video fills the frame, and an empty uiContainer of the same size sits
 * on top of it. Ad callbacks and the completion callback are registered on the video view, which
 * fires them itself. loadAd sets the video URI, playAd starts it and stopAd stops playback.
 */
package com.calletro.util.ads.ima;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * The view IMA plays ads in: the tracking video view, with a container on top for the ad's own
 * controls.
 */
public class IMAPlayer extends FrameLayout implements VideoAdPlayer {

    private final IMATrackingVideoView video;
    private final FrameLayout uiContainer;

    public IMAPlayer(Context context) {
        super(context);
        video = new IMATrackingVideoView(context);
        addView(video, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        uiContainer = new FrameLayout(context);
        // Added after the video, so it is drawn above it and its views cover the ad.
        addView(uiContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCompletionCallback(IMATrackingVideoView.CompleteCallback callback) {
        video.setCompleteCallback(callback);
    }

    public IMATrackingVideoView getVideo() {
        return video;
    }

    public ViewGroup getUiContainer() {
        return uiContainer;
    }

    @Override
    public void loadAd(String url) {
        // This only sets the source; playback begins when playAd calls start.
        video.setVideoURI(Uri.parse(url));
    }

    @Override
    public void playAd() {
        video.start();
    }

    @Override
    public void stopAd() {
        video.stopPlayback();
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        video.addCallback(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        video.removeCallback(callback);
    }
}
