package com.calletro.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.calletro.activities.APThinPlayerActivity;
import com.calletro.activities.IMAPlayerActivity;
import com.calletro.app.CustomApplication;
import com.calletro.loader.StandInTestSupport;
import com.calletro.model.APVodItem;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.standin.StandInServerRule;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.util.OSUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * A VOD item plays through its preroll: the IMA ad screen, then the player on the item's stream; a
 * locked one opens the store front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class VideoAdsUtilTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    private Activity host;

    @Before
    public void setUp() throws Exception {
        StandInTestSupport.loadAppSettings();
        // The account is loaded after the settings and before PlayersManager.init; each test then
        // starts its activities from a fresh plain host.
        StandInTestSupport.loadStandInAccount();
        PlayersManager.init(PluginManager.getInstance());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void vodPlaysItsStreamAfterThePreroll() throws Exception {
        AdsConfiguration configuration = new AdsConfiguration();
        configuration.setExtensionName("preroll_android_phone");
        // The item is built with only its id, and its other two constructor arguments are null.
        VideoAdsUtil.playAdVideo(host, new APVodItem("vod-1-1-1", null, null), -777, configuration);

        // The first activity started must be the IMA ad screen; the player comes only after the ad
        // ends.
        Intent adIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(IMAPlayerActivity.class.getName(), adIntent.getComponent().getClassName());
        // The stand-in ad server answers the tag with an empty VAST: the ad ends into the player.
        final IMAPlayerActivity ad = Robolectric.buildActivity(IMAPlayerActivity.class, adIntent).setup().get();
        // The test waits until the ad activity finishes, and only then reads the player that the
        // ad activity started.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ad.isFinishing();
            }
        });

        // The player is started from the ad activity, not from the host, so the next started
        // activity is read from the ad's shadow.
        final VideoView video = (VideoView) startedPlayer(ad).findViewById(OSUtil.getResourceId("thin_player_video"));
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(video).getVideoURIString() != null;
            }
        });
        assertEquals("http://localhost:18080/media/vod/vod-1-1-1.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void skippedAdGoesStraightToThePlayer() {
        AdsConfiguration configuration = new AdsConfiguration();
        configuration.setExtensionName("preroll_android_phone");
        // With the ad skipped, the host's first started activity must already be the player;
        // startedPlayer's assertion is the whole check.
        configuration.setSkipAd(true);
        VideoAdsUtil.playAdVideo(host, new APVodItem("vod-1-1-1", null, null), -777, configuration);

        startedPlayer(host);
    }

    @Test
    public void lockedVodOpensTheStoreFrontInsteadOfPlaying() throws Exception {
        // launchPlayerActivity starts the player directly, with no ad step.
        VideoAdsUtil.launchPlayerActivity(host, new APVodItem("vod-2-2-3", null, null));

        // The server sends the locked episode without a stream: the player hands it to the store front.
        final APThinPlayerActivity player = startedPlayer(host);
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return player.isFinishing();
            }
        });
        // The store front is started by the player itself, so it is read from the player's shadow
        // after the player finishes.
        Intent storeFront = shadowOf(player).getNextStartedActivity();
        assertEquals(APStoreFrontActivity.class.getName(), storeFront.getComponent().getClassName());
    }

    /**
     * Reading the next started activity removes it from the queue, so each call consumes exactly
     * one started activity from the given activity.
     */
    private static APThinPlayerActivity startedPlayer(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(APThinPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(APThinPlayerActivity.class, intent).setup().get();
    }
}
