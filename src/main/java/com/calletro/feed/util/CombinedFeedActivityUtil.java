package com.calletro.feed.util;

import android.app.Activity;
import android.content.Context;

import com.calletro.crossmates.activities.EventsInboxActivity;
import com.calletro.feed.analytics.FeedAnalytics;
import com.calletro.stars.commons.loader.AvailableFeedsLoader;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

/**
 * Opens the combined feed of a feed timeline: the entries of its feed, each opening its detail
 * screen (FeedItemActivity).
 */
public class CombinedFeedActivityUtil {

    private static final String TAG = CombinedFeedActivityUtil.class.getSimpleName();

    /**
     * Loads the timeline's feeds from the stars server and opens the first one's entries; the
     * trigger (feed button, URL scheme, auto launch) is logged. From an activity the feed answers
     * request 337; a timeline without a feed reports the URL scheme handled, with its episode.
     */
    public static void launchCombinedFeedActivity(final Context context, final String timelineId, final APEpisode episode, String trigger) {
        FeedAnalytics.sendEnterFeedAnalytics(timelineId, trigger);
        new AvailableFeedsLoader(timelineId, new AsyncTaskListener<List<APFeed>>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(List<APFeed> feeds) {
                FeedUtil.setFeedsData(timelineId, feeds);
                if (feeds.isEmpty()) {
                    APLogger.error(TAG, "timeline " + timelineId + " has no feed");
                    UrlSchemeUtil.NotifyURLSchemeHandled(UrlSchemeUtil.UrlScheme.ItemType.Feed, episode);
                    return;
                }
                if (context instanceof Activity) {
                    EventsInboxActivity.launchActivityForResult(context, feeds.get(0), EventsInboxActivity.class, timelineId);
                } else {
                    EventsInboxActivity.launchActivity(context, feeds.get(0), EventsInboxActivity.class, timelineId);
                }
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "feeds of " + timelineId + " failed: " + e.getMessage());
                UrlSchemeUtil.NotifyURLSchemeHandled(UrlSchemeUtil.UrlScheme.ItemType.Feed, episode);
            }
        }).load();
    }
}
