package com.calletro.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.APVideoViewWrapper;

/**
 * Plays a podcast episode (audio or video) from the URL in PODCAST_URL_KEY, with the media
 * controls; a spinner shows until it is ready.
 */
public class PodcastActivity extends APBaseActivity {

    public static final String PODCAST_URL_KEY = "podcast_url";

    APVideoViewWrapper player;
    MediaController mediaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("podcast_activity"));
        player = (APVideoViewWrapper) findViewById(OSUtil.getResourceId("podcast_player"));
        mediaController = new MediaController(this);
        mediaController.setAnchorView(player);
        player.setMediaController(mediaController);
        player.setOnPreparedListener(new PodcastPreparedListener(this));
        player.setVideoURI(Uri.parse(getIntent().getStringExtra(PODCAST_URL_KEY)));
    }
}
