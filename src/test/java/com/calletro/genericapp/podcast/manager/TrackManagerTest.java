/*
 * Plays podcast tracks through TrackManager's shared instance against Robolectric's
 * ShadowMediaPlayer, which is given a 60 s track, a 30 s track and a URL whose loading throws.
 * Every test moves the main looper clock forward with idle so that preparation, playback and
 * seeking happen, then checks MediaItem states, the current item and its progress. A local
 * broadcast receiver collects the action names the manager sends, and the first test checks them
 * at the end. setUp calls TrackManager.init before it takes the shared instance.
 */
package com.calletro.genericapp.podcast.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.podcast.data.MediaItem;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class TrackManagerTest {
    private static final String FIRST = "http://localhost/first.mp3";
    private static final String SECOND = "http://localhost/second.mp3";
    private static final String BROKEN = "http://localhost/broken.mp3";

    /**
     * A set of action names, so the test checks only whether each action was sent, not how often.
     */
    private final Set<String> broadcasts = new HashSet<String>();
    private TrackManager tracks;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // MediaInfo(60000, 100) gives a 60000 ms duration and a 100 ms preparation delay, which is
        // why the tests idle 200 ms before they expect PLAYING.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(FIRST)), new ShadowMediaPlayer.MediaInfo(60000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(SECOND)), new ShadowMediaPlayer.MediaInfo(30000, 100));
        // Setting this URL as the data source throws the IOException, so the broken track fails
        // without any idling.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(BROKEN)), new IOException("no such stream"));
        IntentFilter filter = new IntentFilter();
        filter.addAction("MEDIA_ITEM_STATE_CHANGED");
        filter.addAction("MEDIA_ITEM_PROGRESS_UPDATED");
        filter.addAction("PLAYLIST_UPDATED");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        TrackManager.init();
        tracks = TrackManager.getSharedInstance();
    }

    @Test
    public void playsEachTrackAndGoesOnWithTheNextOneInThePlaylist() {
        MediaItem first = track(FIRST);
        tracks.addTrack(first);
        // Before any idling the player is still preparing, so the item is LOADING and there is no
        // progress yet.
        assertEquals(MediaItem.State.LOADING, first.state);
        assertNull(tracks.getCurrentMediaItemProgress());
        idle(200);
        assertEquals(MediaItem.State.PLAYING, first.state);
        assertEquals(60000, tracks.getCurrentMediaItemProgress().getDuration());

        // Picking another track plays it at once; the first one stops.
        MediaItem second = track(SECOND);
        tracks.addTrack(second);
        assertSame(second, tracks.getCurrentMediaItem());
        // Adding the second track makes it current and puts the first back to IDLE at once, before
        // any idling.
        assertEquals(MediaItem.State.IDLE, first.state);
        idle(200);

        // The screens build a new MediaItem for the same track: it takes the first place again.
        MediaItem firstAgain = track(FIRST);
        // A fresh item for FIRST is not resumable while SECOND is current.
        assertFalse(tracks.isMediaItemResumable(firstAgain));
        tracks.addTrack(firstAgain);
        idle(200);
        tracks.togglePlay();
        assertEquals(MediaItem.State.PAUSED, firstAgain.state);
        // Other new items for FIRST count as current and resumable, so items are matched by their
        // track, not by object identity.
        assertTrue(tracks.isMediaItemCurrent(track(FIRST)) && tracks.isMediaItemResumable(track(FIRST)));
        tracks.togglePlay();
        tracks.startSeeking();
        // Seeks to 59000 ms of the 60000 ms track, which leaves one second to play.
        tracks.endSeeking(59000);

        // One second after the seek the first track ends and the playlist goes on.
        idle(1000);
        // After that second FIRST has ended and the playlist has moved on to SECOND, which needs
        // another 200 ms of preparation before it is PLAYING.
        assertEquals(MediaItem.State.ENDED, firstAgain.state);
        assertSame(second, tracks.getCurrentMediaItem());
        idle(200);
        assertEquals(MediaItem.State.PLAYING, second.state);
        idle(30000);
        assertEquals(MediaItem.State.ENDED, second.state);
        // When the last track ends it stays the current item.
        assertSame(second, tracks.getCurrentMediaItem());
        assertTrue(broadcasts.contains("MEDIA_ITEM_STATE_CHANGED") && broadcasts.contains("PLAYLIST_UPDATED")
                && broadcasts.contains("MEDIA_ITEM_PROGRESS_UPDATED"));
    }

    @Test
    public void aTrackThatCannotLoadFailsAndForceCloseEmptiesThePlayer() {
        MediaItem broken = track(BROKEN);
        tracks.addTrack(broken);
        assertEquals(MediaItem.State.ERROR, broken.state);
        assertFalse(tracks.isMediaItemResumable(broken));

        tracks.addTrack(track(FIRST));
        idle(200);
        // Even after a track has been playing, forceClose leaves no current item and no progress.
        tracks.forceClose();
        assertNull(tracks.getCurrentMediaItem());
        assertNull(tracks.getCurrentMediaItemProgress());
    }

    private static MediaItem track(String url) {
        // Builds a new MediaItem on each call, passing the URL in two places and keeping the other
        // arguments fixed, so items for one URL differ only by identity.
        return new MediaItem(url, null, "Feed", "Summary", url, null, true, false);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs everything due in that span; this
        // is how preparation and playback advance in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
