/*
 * Extends VideoView to report playback events to IMA's ad callbacks. The view registers itself as
 * its own completion and error listener and overrides start, so play, end and error each reach
 * every registered callback. On completion it also calls the optional completion callback. Each
 * loop walks a copy of the list, so a callback may add or remove callbacks while it runs without a
 * ConcurrentModificationException.
 */
package com.calletro.util.ads.ima;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoView that tells the IMA callbacks when the ad plays, ends or fails, and the completion
 * callback when it ends.
 */
public class IMATrackingVideoView extends VideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface CompleteCallback {
        void onComplete();
    }

    private final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>();
    private CompleteCallback completeCallback;

    public IMATrackingVideoView(Context context) {
        super(context);
        // Setting either listener again from outside would replace this view and cut off the
        // events.
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    public void setCompleteCallback(CompleteCallback callback) {
        completeCallback = callback;
    }

    public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        adCallbacks.add(callback);
    }

    public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        adCallbacks.remove(callback);
    }

    @Override
    public void start() {
        super.start();
        // onPlay fires right after super.start(), whether or not the video is prepared and
        // actually playing.
        for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(adCallbacks)) {
            callback.onPlay();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(adCallbacks)) {
            callback.onEnded();
        }
        // Runs after every ad callback has had onEnded.
        if (completeCallback != null) {
            completeCallback.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(adCallbacks)) {
            callback.onError();
        }
        // Returning true marks the error handled, so MediaPlayer does not call onCompletion
        // afterwards and VideoView shows no error dialog of its own.
        return true;
    }
}
