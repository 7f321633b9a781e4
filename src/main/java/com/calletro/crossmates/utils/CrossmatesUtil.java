package com.calletro.crossmates.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calletro.crossmates.activities.PrimaryInboxActivity;
import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.stars.commons.loader.AvailableFeedsLoader;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

/**
 * Opens crossmates for a timeline: the feed picker while the user has no feed (character) of the
 * timeline and it has feeds to pick, else the inbox. From an activity either answers request 337.
 */
public class CrossmatesUtil {

    private static final String TAG = CrossmatesUtil.class.getSimpleName();

    /**
     * Loads the timeline's feeds from the stars server first (the stored ones when that fails).
     * A null timeline id opens the first crossmates timeline.
     */
    public static void launchCrossmates(final Context context, final Class selectFeedActivity, final Class inboxActivity, String timelineId) {
        if (timelineId == null) {
            APTimeline first = FeedUtil.getCrossmatesFirstTimeLine();
            if (first == null) {
                APLogger.error(TAG, "no crossmates timeline");
                return;
            }
            timelineId = first.getId();
        }
        final String id = timelineId;
        new AvailableFeedsLoader(id, new AsyncTaskListener<List<APFeed>>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(List<APFeed> feeds) {
                FeedUtil.setFeedsData(id, feeds);
                open(context, selectFeedActivity, inboxActivity, id);
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "feeds of " + id + " failed: " + e.getMessage());
                open(context, selectFeedActivity, inboxActivity, id);
            }
        }).load();
    }

    /** Opens crossmates with the feeds already stored (called by name from FeedUtil and the notification center). */
    public static void launchCrossmatesWithoutLoading(Context context, String timelineId) {
        open(context, SelectFeedActivity.class, PrimaryInboxActivity.class, timelineId);
    }

    private static void open(Context context, Class selectFeedActivity, Class inboxActivity, String timelineId) {
        FeedPersistentUtil.setUsedCrossmates();
        if (FeedPersistentUtil.getSelectedFeedId(timelineId) == null && FeedPersistentUtil.canPickFeed()
                && !FeedUtil.getNoPublicFeedsData(timelineId).isEmpty()) {
            Intent intent = new Intent(context, selectFeedActivity);
            intent.putExtra(PrimaryInboxActivity.TIMELINE_ID_KEY, timelineId);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, UrlSchemeUtil.CROSSMATES_REQUEST_CODE);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (context instanceof Activity) {
            PrimaryInboxActivity.launchPrimaryInboxActivityForResult(context, timelineId, null, null, inboxActivity);
        } else {
            PrimaryInboxActivity.launchPrimaryInboxActivity(context, timelineId, inboxActivity);
        }
    }
}
