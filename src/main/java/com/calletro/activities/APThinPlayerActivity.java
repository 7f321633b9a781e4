/*
 * Plays a list of playables one after another in a VideoView. For each one, loadCurrent stores it
 * in the inherited playable field and starts a PlayerLoader. onItemLoaded then either hands a
 * locked item to the store front and closes, or plays the preroll URL first and the stream after
 * it. onCompletion drives the sequence: preroll to content, content to the next index, and the
 * last item to finish. Start and end seconds come from the intent; a start seeks once play begins,
 * an end is enforced by a polling runnable, and midroll ads run per content and are stopped on
 * each move and on finish.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calletro.controller.PlayerLoader;
import com.calletro.model.APURLPlayable;
import com.calletro.player.Player;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.calledviewhandlers.StoreFrontPlayerHandler;
import com.calletro.storefront.model.PurchasableFactory;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The built-in full-screen player. It plays its playables in turn (a VOD item, a channel or a
 * plain URL): each is loaded through PlayerLoader, its preroll video (if any) plays first, then
 * its stream, optionally only between the configuration's start and end seconds.
 */
public class APThinPlayerActivity extends Player implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    static final String PLAYABLES_KEY = "playables";
    static final String START_TIME_KEY = "start_time";
    static final String END_TIME_KEY = "end_time";

    private List<Playable> playables;
    private int index;
    private int startTime;
    private int endTime;
    private boolean playingPreroll;
    VideoView videoView;
    View progressBar;

    /**
     * Polls twice a second while the content plays. With endTime 30, it ends the segment once the
     * position reaches 30000 ms and treats that like a natural completion.
     */
    private final Runnable segmentEndCheck = new Runnable() {
        @Override
        public void run() {
            if (videoView.getCurrentPosition() >= endTime * 1000) {
                onCompletion(null);
            } else {
                videoView.postDelayed(this, 500);
            }
        }
    };

    /**
     * Wraps a bare URL in a single playable, with no configuration and no result request.
     */
    public static void launchActivity(Context context, String videoUrl) {
        launchActivity(context, Collections.<Playable>singletonList(new APURLPlayable(videoUrl, null, null, null)),
                null, PlayerContract.NO_REQUEST_CODE);
    }

    public static void launchActivity(Context context, Uri videoUri) {
        launchActivity(context, videoUri.toString());
    }

    /**
     * @param configuration start and end seconds, or null for the whole media
     * @param requestCode   the result code for the calling activity, or NO_REQUEST_CODE
     */
    public static void launchActivity(Context context, List<Playable> playables, PlayableConfiguration configuration, int requestCode) {
        Intent intent = new Intent(context, APThinPlayerActivity.class);
        // The list is put in as an ArrayList, a Serializable extra that onCreate reads back with
        // getSerializableExtra.
        intent.putExtra(PLAYABLES_KEY, new ArrayList<Playable>(playables));
        if (configuration != null) {
            intent.putExtra(START_TIME_KEY, configuration.getStartTime());
            intent.putExtra(END_TIME_KEY, configuration.getEndTime());
        }
        // A result is requested only when the caller is an activity and passed a real request
        // code; otherwise the activity is started plainly.
        if (context instanceof Activity && requestCode != PlayerContract.NO_REQUEST_CODE) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a non-activity context requires a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("thin_player"));
        videoView = (VideoView) findViewById(OSUtil.getResourceId("thin_player_video"));
        progressBar = findViewById(OSUtil.getResourceId("thin_player_progress"));
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        playables = (List<Playable>) getIntent().getSerializableExtra(PLAYABLES_KEY);
        // -1 marks a missing bound. playContent acts only on values above zero, so 0 likewise
        // means from the start or to the end.
        startTime = getIntent().getIntExtra(START_TIME_KEY, -1);
        endTime = getIntent().getIntExtra(END_TIME_KEY, -1);
        loadCurrent();
    }

    private void loadCurrent() {
        // The inherited field must hold the current playable before the loader starts; the spinner
        // stays up until onItemLoaded hides it.
        playable = playables.get(index);
        progressBar.setVisibility(View.VISIBLE);
        new PlayerLoader(this).loadItem();
    }

    @Override
    public void onItemLoaded(Playable playable) {
        PurchasableI purchasable = PurchasableFactory.getPurchaseableItem(playable);
        if (purchasable != null && purchasable.shouldOpenStoreFront()) {
            // Locked (the server sent no stream): the store front offers it instead, and its player
            // handler plays it again once it is bought.
            StoreFrontUtil.openStoreFrontWithPlayable(new StoreFrontPlayerHandler(this), playable);
            finish();
            return;
        }
        // The loaded playable replaces the one stored by loadCurrent, so the preroll and stream
        // URLs come from the loaded data.
        this.playable = playable;
        progressBar.setVisibility(View.GONE);
        String preroll = playable.getPrerollVideoURL();
        // Tells onCompletion whether the clip that just ended was a preroll or the content.
        playingPreroll = !StringUtil.isEmpty(preroll);
        if (playingPreroll) {
            play(preroll);
        } else {
            playContent();
        }
    }

    private void playContent() {
        playingPreroll = false;
        String streamUrl = getStreamUrl(playable);
        // Without a stream, the error dialog is shown with zero codes and nothing plays.
        if (StringUtil.isEmpty(streamUrl)) {
            showMediaErroDialog(0, 0);
            return;
        }
        play(streamUrl);
        // The seek happens right after start; with startTime 10 the video jumps to 10000 ms.
        if (startTime > 0) {
            videoView.seekTo(startTime * 1000);
        }
        if (endTime > 0) {
            videoView.postDelayed(segmentEndCheck, 500);
        }
        // Midrolls are started for each content clip, and onCompletion stops them before loading
        // the next item.
        VideoAdsUtil.startMidrolls(this);
    }

    private void play(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /**
     * The preroll leads to the content, the content to the next playable; after the last one the
     * player closes.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Removed first so the poll cannot call onCompletion a second time for the clip that is
        // already ending.
        videoView.removeCallbacks(segmentEndCheck);
        if (playingPreroll) {
            playContent();
        } else if (index + 1 < playables.size()) {
            index++;
            VideoAdsUtil.stopMidrolls();
            loadCurrent();
        } else {
            setPlaybackEnded(true);
            finish();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        showMediaErroDialog(what, extra);
        // Returning true marks the error as handled, so VideoView does not also call onCompletion.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner shows while an item loads, so playback is restarted only when loading has
        // finished; during loading, onItemLoaded starts playback itself.
        if (progressBar.getVisibility() != View.VISIBLE) {
            videoView.start();
        }
    }

    @Override
    public void finish() {
        // Every exit passes through here, including the store-front path and the end of the list,
        // so neither midrolls nor the end poll keep running after the activity closes.
        VideoAdsUtil.stopMidrolls();
        videoView.removeCallbacks(segmentEndCheck);
        super.finish();
    }
}
