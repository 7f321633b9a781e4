/*
 * Runs one ordered flow through TwitterUtil and TwitterSearchQuery with HTTP routed to the local
 * StandInServer, waiting on background work with waitFor. tweet first shows a TwitterAuthDialog.
 * The test follows its authorization URL by hand and feeds the redirect target to handleCallback.
 * It then presses tweet in the TweetDialog that follows and records the listener outcome. A search
 * for the posted hashtag comes last, so each step depends on the one before.
 */
package com.calletro.util.twitter;

import static com.calletro.loader.StandInTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calletro.app.CustomApplication;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServer;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.OSUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.loader.TwitterSearchQuery;
import com.calletro.util.twitter.model.TwitterSearchResultItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Logging in, tweeting and searching through twitter4j against the Twitter stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class TwitterStandInTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void tweetAfterLoginIsFoundBySearch() throws Exception {
        // Clients must be routed to the server data under stubs/server-data before any request is
        // made.
        StandInServer.routeClients(new File("stubs/server-data"), StandInServer.DEFAULT_PORT);
        StandInTestSupport.loadAppSettings();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback appends to outcome, so its first element is the first result reported.
        final List<String> outcome = new ArrayList<String>();
        TwitterUtil.tweet(activity, "Hello #demoshow", new TwitterUtil.TweetListener() {
            public void onSuccess() { outcome.add("sent"); }
            public void onError() { outcome.add("error"); }
            public void onCancel() { outcome.add("cancel"); }
        });

        // The authorization page would lead the web view to the callback URL.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TwitterAuthDialog);
        TwitterAuthDialog authDialog = (TwitterAuthDialog) ShadowDialog.getLatestDialog();
        HttpURLConnection page = (HttpURLConnection) new URL(authDialog.authUrl).openConnection();
        // With redirects off, the response keeps its Location header, which is the callback URL
        // that handleCallback must accept.
        page.setInstanceFollowRedirects(false);
        assertTrue(authDialog.handleCallback(page.getHeaderField("Location")));

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TweetDialog);
        assertTrue(TwitterUtil.isAuthenticated());
        // OSUtil.getResourceId looks the tweet button up by its resource name.
        ShadowDialog.getLatestDialog().findViewById(OSUtil.getResourceId("tweet_dialog_tweet")).performClick();
        // Polls until one of the three callbacks has fired.
        waitFor(() -> !outcome.isEmpty());
        assertEquals("sent", outcome.get(0));

        final List<List<TwitterSearchResultItem>> found = new ArrayList<List<TwitterSearchResultItem>>();
        new TwitterSearchQuery(10, null, new String[]{"#demoshow"}, new AsyncTaskListener<List<TwitterSearchResultItem>>() {
            public void onTaskStart() { }
            public void onTaskComplete(List<TwitterSearchResultItem> result) { found.add(result); }
            // Any exception from the search fails the test at once.
            public void handleException(Exception e) { throw new AssertionError(e); }
        }).execute();
        waitFor(() -> !found.isEmpty());
        // The posted text must be the first of the three items found for the hashtag.
        assertEquals("Hello #demoshow", found.get(0).get(0).getText());
        assertEquals(3, found.get(0).size());
    }
}
