/*
 * Runs the combined feed of timeline tl-feed and its inline question against a local stars server
 * shared by the class. Before each test it loads the settings and account, logs out of Twitter,
 * and sets banners and a device id. It then fetches the timelines and hands them to FeedUtil. One
 * test follows the feed button to the entries screen. The other answers the first inline question
 * and checks that the answer is stored and that the button shows it.
 */
package com.calletro.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.ViewGroup;
import android.widget.Button;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.app.CustomApplication;
import com.calletro.crossmates.activities.EventsInboxActivity;
import com.calletro.feed.activities.FeedItemActivity;
import com.calletro.feed.util.CombinedFeedActivityUtil;
import com.calletro.feed.util.EpisodeUtil;
import com.calletro.genericapp.ads.GenericAppDefaultBanners;
import com.calletro.identityservice.AISUtil;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.standin.StandInServerRule;
import com.calletro.stars.commons.loader.LatestEntriesListLoader;
import com.calletro.stars.commons.loader.TimelinesLoader;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.serialization.SerializationUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The feed timeline's combined feed and its inline question, against the stand-in's stars server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class CombinedFeedStandInTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Before
    public void loadTimelines() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        // Not logged in to Twitter: the feed's hashtag tweets are not shown.
        TwitterUtil.logOut();
        // Banners are set to the generic app defaults before any feed screen is built.
        APDynamicConfiguration.setBannerConfiguration(new GenericAppDefaultBanners());
        // A fixed device id is stored before any stars request is made.
        AISUtil.setUUID(RuntimeEnvironment.getApplication(), "test-device");
        RecordingListener<List<APTimeline>> timelines = new RecordingListener<List<APTimeline>>();
        new TimelinesLoader(timelines).load();
        StandInTestSupport.waitFor(timelines);
        // FeedUtil is given a copy of the loaded list.
        FeedUtil.setTimelines(new ArrayList<APTimeline>(timelines.result));
    }

    @Test
    public void feedButtonOpensTheTimelinesEntries() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CombinedFeedActivityUtil.launchCombinedFeedActivity(from, "tl-feed", EpisodeUtil.getCurrentEpisode("tl-feed"), "feed_button");
        final Intent[] opened = new Intent[1];
        // The launch starts its screen later, so the recorded intent is polled for and kept once
        // it is non-null.
        StandInTestSupport.waitFor(() -> (opened[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The started intent is used to build EventsInboxActivity, the screen it opens.
        FragmentActivity feed = Robolectric.buildActivity(EventsInboxActivity.class, opened[0]).setup().get();

        final ListFragment list = (ListFragment) feed.getSupportFragmentManager()
                .findFragmentById(OSUtil.getResourceId("sendersListfragmentContainer"));
        // Waits for exactly two entries; the items are the entry texts in list order.
        StandInTestSupport.waitFor(() -> list.getListAdapter() != null && list.getListAdapter().getCount() == 2);
        assertEquals("The show is on", list.getListAdapter().getItem(0));
        assertEquals("Who wins tonight?", list.getListAdapter().getItem(1));
    }

    @Test
    public void inlineAnswerIsPostedAndRemembered() throws Exception {
        RecordingListener<List<APFeedEntry>> entries = new RecordingListener<List<APFeedEntry>>();
        // Loads the latest entries of feed f-live on tl-feed; the test takes the first of them.
        new LatestEntriesListLoader("tl-feed", "f-live", 0, entries).load();
        StandInTestSupport.waitFor(entries);
        // The intent carries the first entry as JSON, an empty question object "{}", the current
        // episode as JSON and the timeline id.
        Intent intent = new Intent()
                .putExtra(FeedItemActivity.POST_DATA, SerializationUtils.toJson(entries.result.get(0)))
                .putExtra(FeedItemActivity.INLINE_QUESTION_KEY, "{}")
                .putExtra("episode", SerializationUtils.toJson(EpisodeUtil.getCurrentEpisode("tl-feed")))
                .putExtra("timeline_id", "tl-feed");
        FeedItemActivity activity = Robolectric.buildActivity(FeedItemActivity.class, intent).setup().get();
        // Child 1 of the fragment's root view holds the answers, and its child 0 is the first
        // answer button.
        ViewGroup answers = (ViewGroup) ((ViewGroup) activity.getInlineQuestionFragment().getView()).getChildAt(1);
        answers.getChildAt(0).performClick();

        // The answer is stored under episode ep-live and question q-1 after the post completes, so
        // the value is polled.
        StandInTestSupport.waitFor(() -> FeedPersistentUtil.getAnswerQuestionAnswered("ep-live", "q-1") != null);
        assertEquals("a-1", FeedPersistentUtil.getAnswerQuestionAnswered("ep-live", "q-1"));
        // The button is looked up again instead of reusing answers, so the check reads the
        // fragment's views as they are after the answer.
        Button first = (Button) ((ViewGroup) ((ViewGroup) activity.getInlineQuestionFragment().getView()).getChildAt(1)).getChildAt(0);
        assertFalse(first.isEnabled());
        assertEquals("Mia - Right", first.getText().toString());
    }
}
