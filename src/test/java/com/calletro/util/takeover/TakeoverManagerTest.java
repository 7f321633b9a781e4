/*
 * Drives TakeoverManager's static entry points under Robolectric and reads the intents they start
 * from the calling activity's shadow. Each case parses a takeover event from JSON with
 * SerializationUtils and passes it to handleTakeoverEvent. It then checks which activity, if any,
 * was queued next: the sync button screen, the event screen, or nothing. TakeoverManager is used
 * only through static members, so its settings outlive a single case, and two cases call clear()
 * before their steps.
 */
package com.calletro.util.takeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.calletro.activities.APThinPlayerActivity;
import com.calletro.activities.SyncButtonActivity;
import com.calletro.activities.TakeoverEventActivity;
import com.calletro.loader.StandInTestSupport;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.takeover.json.TakeoverEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A takeover event as the listener page sends it: first its sync button, or its link at once; one
 * that may not interrupt a video waits while a player plays.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeoverManagerTest {

    /**
     * A JSON fragment, not a whole object: each case wraps it in braces and may append members
     * such as sync_button or interrupt_video. Its orientation "LANDSCAPE" is expected to arrive as
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
     */
    private static final String LINK = "\"link\":{\"url\":\"http://localhost:18080/takeover/event.html\",\"orientation\":\"LANDSCAPE\"}";

    @Test
    public void syncButtonOpensInTheLinksOrientation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakeoverManager.handleTakeoverEvent(activity, SerializationUtils.fromJson(
                "{" + LINK + ",\"sync_button\":{\"text\":\"Join\"}}", TakeoverEvent.class));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SyncButtonActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing orientation extra fail the comparison instead of matching
        // by chance.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, intent.getIntExtra(SyncButtonActivity.ORIENTATION_KEY, -1));
    }

    @Test
    public void eventWithoutSyncButtonOpensItsLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakeoverManager.handleTakeoverEvent(activity, SerializationUtils.fromJson("{" + LINK + "}", TakeoverEvent.class));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakeoverEventActivity.class.getName(), intent.getComponent().getClassName());
        // The link's url must reach the event screen unchanged under URL_KEY.
        assertEquals("http://localhost:18080/takeover/event.html", intent.getStringExtra(TakeoverEventActivity.URL_KEY));
    }

    @Test
    public void syncButtonTurnedBackOnWithoutAListenerDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakeoverManager.clear();
        // The sync button is off while the event arrives and is switched back on afterwards;
        // neither step may throw, and nothing may be queued.
        TakeoverManager.setIsSyncButtonActive(false);
        TakeoverManager.handleTakeoverEvent(activity, SerializationUtils.fromJson("{" + LINK + "}", TakeoverEvent.class));
        TakeoverManager.setIsSyncButtonActive(true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        TakeoverManager.clear();
    }

    @Test
    public void takeoverThatMayNotInterruptWaitsWhileAVideoPlays() throws Exception {
        StandInTestSupport.loadStandInAccount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APThinPlayerActivity.launchActivity(activity, "http://localhost:18080/media/vod/vod-1-1-1.mp4");
        // launchActivity only queues an intent on the calling activity's shadow, so the player is
        // built from that intent, and setup() takes it through create, start and resume.
        ActivityController<APThinPlayerActivity> player = Robolectric.buildActivity(APThinPlayerActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        TakeoverEvent event = SerializationUtils.fromJson("{" + LINK + ",\"interrupt_video\":false}", TakeoverEvent.class);

        TakeoverManager.handleTakeoverEvent(activity, event);
        // While the player is resumed, an event with interrupt_video false starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        player.pause();
        // The same event object is handled again after pause(), and this time the event screen
        // opens.
        TakeoverManager.handleTakeoverEvent(activity, event);
        assertEquals(TakeoverEventActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listenerForAnotherUrlReplacesTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakeoverManager.clear();
        TakeoverManager.launchTakeoverListener(activity, "http://localhost:18080/takeover/listener.html");
        // The static field is read directly so the first web view can still be checked after it
        // has been replaced.
        WebView first = TakeoverManager.takeOverListener;
        TakeoverManager.launchTakeoverListener(activity, "http://localhost:18080/takeover/other.html");

        // A null parent means the first web view was detached when the listener for the other URL
        // was launched.
        assertNull(first.getParent());
        TakeoverManager.removeTakeOverListener(activity);
    }
}
