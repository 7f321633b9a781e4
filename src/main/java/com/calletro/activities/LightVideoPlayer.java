/*
 * Plays a single video whose URL arrives in the videoUrl extra, in a VideoView with
 * MediaController playback controls. playVideo starts the activity, and onCreate sets up the view
 * and loads the URI.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

public class LightVideoPlayer extends APBaseActivity {

    /**
     * Starts the light video player.
     *
     * @param context - context to start the player from.
     * @param videoUrl - local \ external video url.
     */
    public static void playVideo(Context context, String videoUrl) {
        // A null or empty URL is ignored: no activity starts and the caller gets no feedback.
        if(!StringUtil.isEmpty(videoUrl)) {
            // No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an Activity.
            Intent intent = new Intent(context, LightVideoPlayer.class);
            intent.putExtra("videoUrl", videoUrl);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(OSUtil.getLayoutResourceIdentifier("light_video_view"));

        VideoView videoView = (VideoView) findViewById(OSUtil.getResourceId("lightVideoView"));

        // The MediaController gives the video view on-screen play, pause and seek controls.
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();

        // The prepared listener is set before setVideoURI, so it is already in place when loading
        // of the URI begins.
        videoView.setOnPreparedListener(new LightVideoPreparedListener(this, videoView));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
    }
}
