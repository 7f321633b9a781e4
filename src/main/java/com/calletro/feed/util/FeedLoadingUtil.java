package com.calletro.feed.util;

import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.stars.commons.loader.TimelinesLoader;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells feed views whether the feed is live: broker event 268435488 when the first feed timeline
 * is live, 268435498 when it is not.
 */
public class FeedLoadingUtil {

    /** The setting that hides the feed button. */
    public static final String HIDE_FEED_BUTTON = "forceHideFeedButton";
    private static final String TAG = FeedLoadingUtil.class.getSimpleName();

    /** Registers the listener, then loads the timelines from the stars server and reports the state. */
    public static void initFeedLoading(IAPBrokerListener listener) {
        APMessageBroker.getInstance().addListener(268435488, listener);
        APMessageBroker.getInstance().addListener(268435498, listener);
        new TimelinesLoader(new AsyncTaskListener<List<APTimeline>>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(List<APTimeline> timelines) {
                FeedUtil.setTimelines(new ArrayList<APTimeline>(timelines));
                APTimeline feed = FeedUtil.getFeedFirstTimeLine();
                APMessageBroker.getInstance().fireNotificationsByType(feed != null && feed.isLive() ? 268435488 : 268435498, feed);
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "timelines failed: " + e.getMessage());
            }
        }).load();
    }
}
