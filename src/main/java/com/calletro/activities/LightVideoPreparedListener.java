/*
 * When the light video player's media is prepared, hides its loading spinner and starts the video
 * view, so playback begins only after preparation.
 */
package com.calletro.activities;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.calletro.util.OSUtil;

class LightVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final LightVideoPlayer player;
    final VideoView videoView;

    LightVideoPreparedListener(final LightVideoPlayer lightVideoPlayer, final VideoView videoView) {
        player = lightVideoPlayer;
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.findViewById(OSUtil.getResourceId("lightVideoView_ProgressBar")).setVisibility(View.GONE);
        videoView.start();
    }
}
