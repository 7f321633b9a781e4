/*
 * Plays a VOD item inside a frame: play shows a spinner and reloads the item, and the loader and
 * prepared listeners, each given this view, take it from there. pause, resume, stop and isPlaying
 * pass straight to the inner VideoView.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.calletro.loader.json.APVodItemLoader;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;

/**
 * Plays a VOD item in place: the item is reloaded for its stream URL, with a spinner until then.
 */
public class ThinVideoView extends FrameLayout {

    ProgressBar pb;
    VideoView mVideoView;

    public ThinVideoView(Context context) {
        super(context);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        pb = new ProgressBar(context);
        addView(pb, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The spinner stays hidden until play is called.
        pb.setVisibility(View.GONE);
        mVideoView.setOnPreparedListener(new ThinVideoPreparedListener(this));
    }

    public void play(APVodItem item) {
        pb.setVisibility(View.VISIBLE);
        // The item is fetched again by its id, under the account and broadcaster ids from AppData,
        // rather than played from the given object.
        new APVodItemLoader(new ThinVideoLoaderListener(this), item.getId(),
                AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")).loadBean();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // The caller's listener is wrapped in one that is also given this view.
        mVideoView.setOnCompletionListener(new ThinVideoCompletionListener(this, listener));
    }

    public void pause() {
        mVideoView.pause();
    }

    public void resume() {
        // VideoView.start carries on from the paused position.
        mVideoView.start();
    }

    public void stop() {
        mVideoView.stopPlayback();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }
}
