/*
 * Plays a podcast episode through AudioPlayerActivity from start to seek. It loads the app
 * settings and the podcast feed from the local server, wraps the feed's first entry in a
 * MediaItem, and registers media info for that entry's URL with Robolectric's ShadowMediaPlayer.
 * It then starts the player from the intent built by launchActivity. The shared TrackManager holds
 * the playback state, so each button click is checked through its current item rather than through
 * the views.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.R;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.podcast.manager.TrackManager;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.server.ServerUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The player screen plays a stand-in podcast episode; its buttons pause, resume and jump ahead. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {

    /**
     * A class rule is applied once for the whole class, so one server runs for the whole class and
     * every URL here is built from ServerUtil.getHostBaseUrl().
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void playPauseAndJumpAhead() throws Exception {
        StandInTestSupport.loadAppSettings();
        RecordingListener<APAtomFeed> feed = new RecordingListener<APAtomFeed>();
        new APAtomFeedLoader(feed, ServerUtil.getHostBaseUrl() + "feeds/podcast.xml").loadBean();
        // loadBean returns before the feed arrives, and waitFor holds the test until the listener
        // has recorded it, so feed.result can be read on the next line.
        StandInTestSupport.waitFor(feed);
        MediaItem episode = new MediaItem((APAtomEntry) feed.result.getEntries().get(0), true, false);
        Activity playlist = Robolectric.buildActivity(Activity.class).setup().get();
        // ShadowMediaPlayer needs media info for a data source before it can prepare it. Here that
        // is a 120000 ms duration and a 100 ms preparation delay, registered under the same URI
        // the player will open.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playlist, Uri.parse(episode.getMediaUrl())),
                new ShadowMediaPlayer.MediaInfo(120000, 100));

        // launchActivity only starts an intent from the calling activity. The test takes that
        // intent and builds the player from it, so the player gets exactly the extras the app
        // would send.
        AudioPlayerActivity.launchActivity(playlist, episode);
        Intent intent = shadowOf(playlist).getNextStartedActivity();
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
        // Half a second of main-looper time covers the 100 ms preparation delay, so playback has
        // begun before the state is read.
        idle(500);
        TrackManager tracks = TrackManager.getSharedInstance();
        assertEquals(MediaItem.State.PLAYING, tracks.getCurrentMediaItem().state);

        // The state is read right after each click with no idling, so the pause and resume take
        // effect synchronously.
        player.findViewById(R.id.audio_player_play_pause).performClick();
        assertEquals(MediaItem.State.PAUSED, tracks.getCurrentMediaItem().state);
        player.findViewById(R.id.audio_player_play_pause).performClick();
        assertEquals(MediaItem.State.PLAYING, tracks.getCurrentMediaItem().state);

        // Another 500 ms lets the seek settle. Normal play since the start adds only about a
        // second, so a position of at least 30000 ms can only come from the jump.
        player.findViewById(R.id.audio_player_fast_forward).performClick();
        idle(500);
        assertTrue(tracks.getCurrentMediaItemProgress().getPosition() >= 30000);
    }

    /**
     * Advances Robolectric's main looper by the given time, running the posted tasks and media
     * player callbacks that fall due within it.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
