package com.calletro.genericapp.activities.base;

import android.app.Activity;

import com.calletro.feed.util.CombinedFeedActivityUtil;
import com.calletro.feed.util.EpisodeUtil;
import com.calletro.stars.commons.utils.FeedUtil;

/**
 * Broker event handling shared by the generic app's screens.
 */
public class GenericBaseActivityBehaviour {

    /**
     * Set when the feed should open by itself as soon as it goes live (autoLaunchFeedIfLive).
     */
    public static boolean shouldLaunchFeed;

    /**
     * 268435488 (the feed is live) opens the feed once, when shouldLaunchFeed is set.
     */
    public static void handleBrokerEvents(Activity activity, Integer eventId, Object params) {
        if (eventId == 268435488 && shouldLaunchFeed) {
            shouldLaunchFeed = false;
            String feedId = FeedUtil.getFeedFirstTimeLine().getId();
            CombinedFeedActivityUtil.launchCombinedFeedActivity(activity, feedId, EpisodeUtil.getCurrentEpisode(feedId), "auto_launch");
        }
    }
}
