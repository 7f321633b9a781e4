/*
 * Reads the timeline id from the launching intent and lists the names of the feeds
 * FeedUtil.getNoPublicFeedsData returns for it. On a tap it stores that feed as the user's pick
 * for the timeline, then hands over to the primary inbox and closes. The feeds list and the
 * adapter's names are built in one pass, so a row's position indexes the same feed in both.
 */
package com.calletro.crossmates.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calletro.activities.base.APBaseListActivity;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick their feed (character) of a crossmates timeline among its private feeds. The
 * pick is stored, its tag followed for pushes, and the inbox opens.
 */
public class SelectFeedActivity extends APBaseListActivity {

    private static final String TAG = SelectFeedActivity.class.getSimpleName();
    private String timelineId;
    /**
     * Kept from onCreate so a clicked position maps straight back to its feed, since the adapter
     * holds only the names.
     */
    private List<APFeed> feeds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timelineId = getIntent().getStringExtra(PrimaryInboxActivity.TIMELINE_ID_KEY);
        feeds = FeedUtil.getNoPublicFeedsData(timelineId);
        List<String> names = new ArrayList<String>();
        for (APFeed feed : feeds) {
            names.add(feed.getName());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        APFeed feed = feeds.get(position);
        FeedPersistentUtil.setSelectedFeedId(timelineId, feed.getId());
        FeedPersistentUtil.setSelectedFeedName(timelineId, feed.getName());
        FeedPersistentUtil.setSelectedFeedTag(timelineId, feed.getTag());
        // The registration time is stored as whole seconds, cut down by integer division; for
        // example 5500 ms becomes "5".
        FeedPersistentUtil.setFeedRegisterdTime(feed.getId(), String.valueOf(System.currentTimeMillis() / 1000));
        FeedPersistentUtil.incrementNumberOfFeedSelections(feed.getId());
        // The follow runs asynchronously and does not hold up the screen change below. A failure
        // is only logged, and success does nothing further.
        FeedPersistentUtil.followFeed(feed.getTag(), new AsyncTaskListener<Boolean>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Boolean result) {
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "follow failed: " + e.getMessage());
            }
        });
        PrimaryInboxActivity.launchPrimaryInboxActivity(this, timelineId);
        // Finishing takes the picker off the back stack, so Back from the inbox does not return
        // here.
        finish();
    }
}
