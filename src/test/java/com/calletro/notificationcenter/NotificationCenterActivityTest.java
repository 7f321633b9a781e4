package com.calletro.notificationcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.app.CustomApplication;
import com.calletro.crossmates.activities.PrimaryInboxActivity;
import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.services.StarsDataService;
import com.calletro.stars.commons.loader.TimelinesLoader;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.model.Events2TimelineId;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.OSUtil;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.navigation.topbar.DefaultTopBar;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The notification center, opened from the crossmates button, against the stand-in's stars server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class NotificationCenterActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Before
    public void pointAtStandIn() throws Exception {
        // Each test starts from the state that StandInTestSupport.asAfterTheIntro sets up.
        StandInTestSupport.asAfterTheIntro();
    }

    @Test
    public void buttonOpensTheCenterListingTheCrossmatesTimelines() throws Exception {
        // As FeedLoadingUtil does: load the server's timelines and store them.
        RecordingListener<List<APTimeline>> loaded = new RecordingListener<List<APTimeline>>();
        new TimelinesLoader(loaded).load();
        StandInTestSupport.waitFor(loaded);
        // The center reads its timelines from FeedUtil, so a copy of the loaded list is stored
        // there. Selecting feed f-mia for tl-crossmates marks that timeline as joined.
        FeedUtil.setTimelines(new ArrayList<APTimeline>(loaded.result));
        FeedPersistentUtil.setSelectedFeedId("tl-crossmates", "f-mia");

        // The button receives only timeline ids; the second argument of each Events2TimelineId is
        // left null.
        List<Events2TimelineId> timelines = new ArrayList<Events2TimelineId>();
        for (APTimeline timeline : loaded.result) {
            timelines.add(new Events2TimelineId(timeline.getId(), null));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The button starts the center through its host activity, so the started intent is read
        // from the host's shadow below.
        NotificationCenterButton button = new NotificationCenterButton(host, null);
        button.updateTimelines(timelines);
        button.performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(NotificationCenterActivity.class.getName(), opened.getComponent().getClassName());
        // The center is built from the intent the click produced, so it gets the same extras the
        // button put in.
        NotificationCenterActivity center = Robolectric.buildActivity(NotificationCenterActivity.class, opened).setup().get();
        ListView list = (ListView) center.findViewById(OSUtil.getResourceId("listView"));
        ListAdapter adapter = list.getAdapter();

        // The header, then the two crossmates timelines; feed timelines are not shown.
        assertEquals(3, adapter.getCount());
        // Position 0 is the header, which has view type 0; timeline rows start at position 1.
        assertEquals(0, adapter.getItemViewType(0));
        View row = adapter.getView(1, null, list);
        assertEquals("Crossmates", ((TextView) row.findViewById(OSUtil.getResourceId("timeline_text_view"))).getText().toString());
        // The Crossmates row shows no event count.
        assertEquals(View.GONE, row.findViewById(OSUtil.getResourceId("events_num_textview")).getVisibility());
        row = adapter.getView(2, null, list);
        assertEquals("After Show", ((TextView) row.findViewById(OSUtil.getResourceId("timeline_text_view"))).getText().toString());
    }

    @Test
    public void topBarButtonShowsWithNewEventsAndOpensTheCenter() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The stub is attached to the host's content view before the bar is configured into it, so
        // the bar's views end up in the host's window.
        ViewStub stub = new ViewStub(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(stub);
        View bar = new DefaultTopBar(new DefaultTopBar.Configuration(), new ArrayList<NavigationMenuItem>(), null).configureContent(stub, true);
        View button = bar.findViewById(OSUtil.getResourceId("notification_center_button"));
        final List<Object> raised = new ArrayList<Object>();
        // The listener collects whatever data the broker delivers for this event code; the test
        // only needs to know that one arrived.
        APMessageBroker.getInstance().addListener(268435585, new IAPBrokerListener() {
            @Override
            public void onBrokerEventOccurred(Integer eventCode, Object eventData) {
                raised.add(eventData);
            }
        });

        // The stars poll, as the top bar's crossmates item starts it, reports the stand-in's two
        // live crossmates timelines and their new events.
        Robolectric.buildService(StarsDataService.class).create().startCommand(0, 1);
        StandInTestSupport.waitFor(() -> !raised.isEmpty());
        // The poll's result is handled through the main looper, so it is idled before the button's
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(NotificationCenterActivity.class.getName(), opened.getComponent().getClassName());

        // With no feed chosen, Crossmates offers its private feed to pick; After Show, with only
        // its public host, opens the inbox listing the host.
        assertEquals(SelectFeedActivity.class.getName(), clickRow(opened, 1).getComponent().getClassName());
        Intent inbox = clickRow(opened, 2);
        assertEquals(PrimaryInboxActivity.class.getName(), inbox.getComponent().getClassName());
        // The inbox reloads the timeline's feeds itself.
        FeedUtil.setFeedsData("tl-after-show", new ArrayList<APFeed>());
        PrimaryInboxActivity shown = Robolectric.buildActivity(PrimaryInboxActivity.class, inbox).setup().get();
        final ListView senders = (ListView) shown.findViewById(android.R.id.list);
        // The list fills only when that reload completes, so the test polls the adapter's count
        // before reading the first item.
        StandInTestSupport.waitFor(() -> senders.getAdapter().getCount() > 0);
        // The first sender is a string that begins with Host.
        assertTrue(((String) senders.getAdapter().getItem(0)).startsWith("Host"));
    }

    @Test
    public void recycledCountRowStillOffersToJoin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only tl-crossmates gets a selected feed, so it counts as joined and tl-after-show does
        // not.
        FeedPersistentUtil.setSelectedFeedId("tl-crossmates", "f-mia");
        List<ImageLoader.ImageHolder> holders = new ArrayList<ImageLoader.ImageHolder>();
        for (String timelineId : new String[]{"tl-crossmates", "tl-after-show"}) {
            ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(timelineId, null, null);
            // Each holder carries its timeline id and a new-event count of 0 under the fragment's
            // keys; the count is stored as a string.
            holder.setExtension(NotificationCenterFragment.TIMELINE_ID, timelineId);
            holder.setExtension(NotificationCenterFragment.TIMELINE_ID_2_NUM_OF_EVENTS, "0");
            holders.add(holder);
        }
        // No header is given here, so position 0 is tl-crossmates and position 1 is tl-after-show.
        NotificationCenterAdapter adapter = new NotificationCenterAdapter(host, holders);
        // The row of the joined timeline with no new events hides its count; reused for the
        // timeline not joined yet, it shows the join prompt.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(View.VISIBLE, row.findViewById(OSUtil.getResourceId("events_num_textview")).getVisibility());
    }

    /**
     * Builds a new center from the intent, clicks the given row with a null view and id 0, and
     * returns the activity that click started. The result is null if the click started nothing.
     */
    private static Intent clickRow(Intent opened, int position) {
        NotificationCenterActivity center = Robolectric.buildActivity(NotificationCenterActivity.class, opened).setup().get();
        ListView list = (ListView) center.findViewById(OSUtil.getResourceId("listView"));
        list.performItemClick(null, position, 0);
        return shadowOf(center).getNextStartedActivity();
    }
}
