/*
 * Once the simple video player's media is prepared, switches the play/pause button to its pause
 * image and hides the progress bar and splash screen. It then starts playback, shows the
 * controller and makes taps on the video toggle the controller. It returns early if the player is
 * already null.
 */
package com.calletro.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.APVideoViewWrapper;

class SimpleVideoPreparedListener implements APVideoViewWrapper.OnPreparedListener {
    final SimpleVideoPlayer player;
    final ProgressBar progressBar;

    SimpleVideoPreparedListener(final SimpleVideoPlayer simpleVideoPlayer, final ProgressBar progressBar) {
        player = simpleVideoPlayer;
        this.progressBar = progressBar;
    }

    @Override
    public void onPrepared(Object p) {
        if (player.player == null) {
            return;
        }

        // The button is looked up here and stored on the player, so the player's playPauseBtn
        // field is only set once preparation finishes.
        player.playPauseBtn = (ImageView) player.findViewById(OSUtil.getResourceId("play_pause_btn"));
        player.playPauseBtn.setImageDrawable(player.getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("simple_video_player_pause_btn")));

        progressBar.setVisibility(View.GONE);
        if (player.splashScreen != null) {
            player.splashScreen.setVisibility(View.GONE);
            // Clearing the background as well as hiding the view drops its reference to the splash
            // drawable.
            player.splashScreen.setBackgroundDrawable(null);
        }

        player.player.start();
        player.mediaController.show();

        // Tap handling is installed only after playback has started.
        player.player.setOnClickListener(new SimpleVideoClickListener(this));

    }

}
