/*
 * Exercises the Crossmates inbox screens and StarsDataService against one local stars server
 * shared by the whole class. Each screen is built from an intent naming a timeline or carrying a
 * feed as JSON. waitForRows polls the screen's list fragment until its adapter holds the expected
 * count, then returns the rows as strings. Two tests send a new intent to an open screen and check
 * that the list switches to the other timeline. The poller test listens on the message broker and
 * checks both the events it raises and the entries it stores.
 */
package com.calletro.crossmates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;

import com.calletro.app.CustomApplication;
import com.calletro.crossmates.activities.EventsInboxActivity;
import com.calletro.crossmates.activities.PrimaryInboxActivity;
import com.calletro.loader.StandInTestSupport;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.services.StarsDataService;
import com.calletro.standin.StandInServerRule;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.Events2TimelineId;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.database.APFeedDBHandler;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Crossmates screens and the stars poller against the stand-in's stars server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class CrossmatesStandInTest {

    /**
     * A ClassRule starts one server for all tests in the class, not one per test.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Before
    public void pointAtStandIn() throws Exception {
        StandInTestSupport.asAfterTheIntro();
    }

    @Test
    public void inboxListsTheTimelinesSendersWithTheUsersFeed() throws Exception {
        // f-mia is the user's selected feed for tl-crossmates; the inbox lists it, as Mia,
        // alongside the other sender, Narrator.
        FeedPersistentUtil.setSelectedFeedId("tl-crossmates", "f-mia");
        Intent intent = new Intent().putExtra(PrimaryInboxActivity.TIMELINE_ID_KEY, "tl-crossmates");
        final ActivityController<PrimaryInboxActivity> inbox = Robolectric.buildActivity(PrimaryInboxActivity.class, intent).setup();

        List<String> rows = waitForRows(inbox, 2);
        assertTrue(rows.contains("Narrator"));
        assertTrue(rows.contains("Mia"));
    }

    @Test
    public void inboxOpenedAgainForAnotherTimelineListsThatTimeline() throws Exception {
        FeedPersistentUtil.setSelectedFeedId("tl-crossmates", "f-mia");
        Intent intent = new Intent().putExtra(PrimaryInboxActivity.TIMELINE_ID_KEY, "tl-crossmates");
        ActivityController<PrimaryInboxActivity> inbox = Robolectric.buildActivity(PrimaryInboxActivity.class, intent).setup();
        waitForRows(inbox, 2);

        // newIntent goes to the same open screen, and no new activity is built. Idling the looper
        // runs the screen's handling before the wait.
        inbox.newIntent(new Intent().putExtra(PrimaryInboxActivity.TIMELINE_ID_KEY, "tl-after-show"));
        shadowOf(Looper.getMainLooper()).idle();
        // The list is replaced, not extended: exactly one row, Host.
        assertEquals(Arrays.asList("Host"), waitForRows(inbox, 1));
    }

    @Test
    public void openedFeedListsItsWelcomeThenEntriesNewestFirst() throws Exception {
        APFeed feed = new APFeed();
        feed.setId("f-narrator");
        feed.setWelcome_text("Welcome to the show");
        // FEED carries the feed as Gson JSON; the timeline id goes under the literal key
        // "timeline_id_key".
        Intent intent = new Intent().putExtra(EventsInboxActivity.FEED, new Gson().toJson(feed))
                .putExtra("timeline_id_key", "tl-crossmates");
        ActivityController<EventsInboxActivity> inbox = Robolectric.buildActivity(EventsInboxActivity.class, intent).setup();

        // Three rows: the welcome text first, then the entries newest first, so Backstage comes
        // before The story begins.
        List<String> rows = waitForRows(inbox, 3);
        assertEquals("Welcome to the show", rows.get(0));
        assertEquals("Backstage", rows.get(1));
        assertEquals("The story begins", rows.get(2));
        // Showing the welcome marks it read for f-narrator.
        assertTrue(FeedPersistentUtil.isWelcomeMsgRead("f-narrator"));
    }

    @Test
    public void feedOpenedAgainFromAnotherTimelineListsItsEntries() throws Exception {
        APFeed narrator = new APFeed();
        narrator.setId("f-narrator");
        ActivityController<EventsInboxActivity> inbox = Robolectric.buildActivity(EventsInboxActivity.class, new Intent()
                .putExtra(EventsInboxActivity.FEED, new Gson().toJson(narrator)).putExtra("timeline_id_key", "tl-crossmates")).setup();
        // Without welcome text on this feed, the same narrator feed gives two rows instead of
        // three.
        waitForRows(inbox, 2);

        APFeed host = new APFeed();
        host.setId("f-host");
        inbox.newIntent(new Intent().putExtra(EventsInboxActivity.FEED, new Gson().toJson(host)).putExtra("timeline_id_key", "tl-after-show"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the new intent, only f-host's single entry on tl-after-show is listed.
        assertEquals(Arrays.asList("What a finale"), waitForRows(inbox, 1));
    }

    @Test
    public void pollerRaisesNewEventsOfTheCrossmatesTimeline() throws Exception {
        final List<Object> raised = new ArrayList<Object>();
        // The listener collects every payload the broker raises under this code.
        APMessageBroker.getInstance().addListener(268435585, new IAPBrokerListener() {
            @Override
            public void onBrokerEventOccurred(Integer eventCode, Object eventData) {
                raised.add(eventData);
            }
        });
        // create() and then one startCommand (flags 0, startId 1) make the service run one poll.
        Robolectric.buildService(StarsDataService.class).create().startCommand(0, 1);

        StandInTestSupport.waitFor(() -> !raised.isEmpty());
        // The payload is a list of Events2TimelineId; its first element must be the crossmates
        // timeline.
        Events2TimelineId events = ((List<Events2TimelineId>) raised.get(0)).get(0);
        assertEquals("tl-crossmates", events.getTimelineId());
        // At least 2, so the check holds if the server reports more new events.
        assertTrue(events.getNumOfNewEvents() >= 2);
        // The poller also stores the entries it fetched; f-narrator must have exactly 2 in the
        // database.
        APFeedDBHandler db = APFeedDBHandler.init(RuntimeEnvironment.getApplication());
        assertEquals(2, db.getEntries("f-narrator").size());
        db.close();
    }

    private static List<String> waitForRows(final ActivityController<?> controller, final int count) throws Exception {
        // Both inbox screens keep their list in the same container, whose id is looked up by name
        // through OSUtil.
        final ListFragment list = (ListFragment) ((FragmentActivity) controller.get())
                .getSupportFragmentManager().findFragmentById(OSUtil.getResourceId("sendersListfragmentContainer"));
        // The exact count keeps a list still loading, or an old list with more rows, from passing.
        StandInTestSupport.waitFor(() -> list.getListAdapter() != null && list.getListAdapter().getCount() == count);
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }
}
