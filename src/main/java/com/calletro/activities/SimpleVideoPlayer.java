/*
 * Plays one video URL in a wrapped VideoView with a custom media controller, a splash view and a
 * play/pause button. onCreate wires up the views and gives the prepared listener the progress bar.
 * It sets the URI last, so every listener is in place before preparation starts. The button
 * toggles playback and swaps its own icon to match.
 */
package com.calletro.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.APVideoViewWrapper;

/**
 * Plays the video URL in VIDEO_URL_KEY behind a splash image, with a play/pause button; a tap
 * on the video shows or hides the controls.
 */
public class SimpleVideoPlayer extends APBaseActivity {

    public static final String VIDEO_URL_KEY = "video_url";

    APVideoViewWrapper player;
    VideoController mediaController;
    ImageView playPauseBtn;
    View splashScreen;

    /**
     * Media controls that a tap toggles.
     */
    static class VideoController extends MediaController {

        VideoController(Context context) {
            super(context);
        }

        /**
         * Flips the controls' visibility on each call: hides them when showing and shows them when
         * hidden.
         */
        void toggleMediaControllerState() {
            if (isShowing()) {
                hide();
            } else {
                show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("simple_video_player"));
        player = (APVideoViewWrapper) findViewById(OSUtil.getResourceId("simple_video_view"));
        splashScreen = findViewById(OSUtil.getResourceId("simple_video_splash"));
        ProgressBar progressBar = (ProgressBar) findViewById(OSUtil.getResourceId("simple_video_progress"));
        playPauseBtn = (ImageView) findViewById(OSUtil.getResourceId("play_pause_btn"));
        playPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                // The icon is chosen after toggling. Tapping while playing pauses and shows the
                // play icon; tapping while paused starts playback and shows the pause icon.
                playPauseBtn.setImageResource(OSUtil.getDrawableResourceIdentifier(
                        player.isPlaying() ? "simple_video_player_pause_btn" : "simple_video_player_play_btn"));
            }
        });

        mediaController = new VideoController(this);
        // Anchoring the controls to the player places them over the video.
        mediaController.setAnchorView(player);
        player.setMediaController(mediaController);
        player.setOnPreparedListener(new SimpleVideoPreparedListener(this, progressBar));
        // Set after the prepared listener so that the listener is in place when preparation of
        // this URL begins.
        player.setVideoURI(Uri.parse(getIntent().getStringExtra(VIDEO_URL_KEY)));
    }
}
