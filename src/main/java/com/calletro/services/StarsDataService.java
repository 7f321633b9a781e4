/*
 * Runs a polling loop on a main-looper Handler: each poll starts a TimelinesLoader and reposts
 * itself a minute later, whatever that load returns. onStarsLive fans out one feeds request per
 * live crossmates timeline and hands the collected lists to FeedsListener once, after the last one
 * answers. onFeedsLoaded fans out one entries request per followed feed, stores the entries and
 * updates unread counts, then gives EventsListener one report per timeline. Each fan-out counts
 * outstanding requests in a one-element array that its anonymous listeners share and decrement.
 */
package com.calletro.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.calletro.stars.commons.loader.AvailableFeedsLoader;
import com.calletro.stars.commons.loader.LatestEntriesListLoader;
import com.calletro.stars.commons.loader.TimelinesLoader;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.Events2TimelineId;
import com.calletro.stars.commons.model.Feeds2TimelineId;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.database.APFeedDBHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Polls the stars server while it runs: the timelines (TimelinesListener tells whether crossmates
 * is live), then the feeds of the crossmates timelines (FeedsListener stores them), then the new
 * entries of the feeds the user follows, which are stored in the feeds database and reported per
 * timeline (EventsListener raises the new-events broker events).
 */
public class StarsDataService extends Service {

    public static final String TAG = StarsDataService.class.getSimpleName();
    /**
     * 60000 ms, one minute, between the start of one poll and the next.
     */
    static final long POLL_INTERVAL_MILLIS = 60000;

    /**
     * Tied to the main looper, so poll() and every repost run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same Runnable is posted every time, which is what lets removeCallbacks find and cancel
     * the pending poll.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, StarsDataService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancelling the pending repost first keeps a repeated start from running two overlapping
        // poll loops.
        handler.removeCallbacks(poll);
        poll();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this the handler would keep reposting poll after the service is gone.
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void poll() {
        new TimelinesLoader(new TimelinesListener(this)).load();
        // The repost does not wait for the timelines answer, so slow answers can overlap the next
        // poll.
        handler.postDelayed(poll, POLL_INTERVAL_MILLIS);
    }

    /** A crossmates timeline is live: loads the feeds of each one. */
    void onStarsLive() {
        final List<String> timelineIds = FeedUtil.getCrossmatesLiveTimelinesIds();
        final List<Feeds2TimelineId> loaded = new ArrayList<Feeds2TimelineId>();
        final FeedsListener feedsListener = new FeedsListener(this);
        // The counter lives in an array so the anonymous listeners can change it. With 3 timelines
        // it reaches 0 on the third answer, success or failure, and only then does FeedsListener
        // run. With no timelines, no request is made and FeedsListener is never called.
        final int[] pending = {timelineIds.size()};
        for (final String timelineId : timelineIds) {
            new AvailableFeedsLoader(timelineId, new AsyncTaskListener<List<APFeed>>() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(List<APFeed> feeds) {
                    // A timeline whose request failed is left out, so loaded can hold fewer items
                    // than timelineIds.
                    loaded.add(new Feeds2TimelineId(timelineId, feeds));
                    done();
                }

                @Override
                public void handleException(Exception e) {
                    APLogger.error(TAG, "feeds of " + timelineId + " failed: " + e.getMessage());
                    done();
                }

                private void done() {
                    if (--pending[0] == 0) {
                        feedsListener.onTaskComplete(loaded);
                    }
                }
            }).load();
        }
    }

    /** The feeds are stored: loads the entries each followed feed got since its latest stored one. */
    void onFeedsLoaded() {
        final Map<String, List<APFeedEntry>> newEntries = new LinkedHashMap<String, List<APFeedEntry>>();
        final EventsListener eventsListener = new EventsListener(this);
        List<String[]> feeds = new ArrayList<String[]>();
        for (String timelineId : FeedUtil.getCrossmatesLiveTimelinesIds()) {
            // Every live timeline gets a list up front, so it still gets a report even when it
            // follows no feed or all its requests fail.
            newEntries.put(timelineId, new ArrayList<APFeedEntry>());
            for (String feedId : FeedUtil.getFollowingfeedIdsWithPublicFeeds(timelineId)) {
                if (feedId != null) {
                    feeds.add(new String[]{timelineId, feedId});
                }
            }
        }
        final int[] pending = {feeds.size()};
        // With no feed to load, the loop below never runs and done() is never reached, so the
        // report must be sent here.
        if (feeds.isEmpty()) {
            eventsListener.onTaskComplete(reports(newEntries));
        }
        for (final String[] feed : feeds) {
            // latestStoredTime queries the database on the calling thread before each request
            // starts.
            new LatestEntriesListLoader(feed[0], feed[1], latestStoredTime(feed[1]), new AsyncTaskListener<List<APFeedEntry>>() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(List<APFeedEntry> entries) {
                    APFeedDBHandler db = APFeedDBHandler.init(StarsDataService.this);
                    // added is the count the database reports for this insert and drives the
                    // unread number. The report, however, receives every entry the server
                    // returned.
                    int added = db.insertEntries(feed[1], entries);
                    db.close();
                    FeedPersistentUtil.incrementUnreadNumber(feed[1], added);
                    FeedPersistentUtil.setLastUpdateTime(feed[1]);
                    newEntries.get(feed[0]).addAll(entries);
                    done();
                }

                @Override
                public void handleException(Exception e) {
                    // A failed feed still counts down, so the report still goes out with the other
                    // feeds' entries after EventsListener has seen the error.
                    eventsListener.handleException(e);
                    done();
                }

                private void done() {
                    if (--pending[0] == 0) {
                        eventsListener.onTaskComplete(reports(newEntries));
                    }
                }
            }).load();
        }
    }

    /** One report per timeline: its new entries and unread welcome messages. */
    private static List<Events2TimelineId> reports(Map<String, List<APFeedEntry>> newEntries) {
        List<Events2TimelineId> events = new ArrayList<Events2TimelineId>();
        // Iterates in LinkedHashMap insertion order, so the reports follow the order of the live
        // timeline ids.
        for (Map.Entry<String, List<APFeedEntry>> timeline : newEntries.entrySet()) {
            Events2TimelineId report = new Events2TimelineId(timeline.getKey(), timeline.getValue());
            report.setNumOfUnreadWelcomes(FeedUtil.getNumOfUnreadWelcomeMsgs(timeline.getKey()));
            events.add(report);
        }
        return events;
    }

    /** The posting time of the feed's latest stored entry (seconds), 0 when none is stored. */
    private long latestStoredTime(String feedId) {
        APFeedDBHandler db = APFeedDBHandler.init(this);
        Cursor cursor = db.getLastEntryQuery(feedId);
        // Returns 0 when the feed has no stored row, which becomes since=0 in the entries request.
        long time = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex("timestamp")) : 0;
        cursor.close();
        db.close();
        return time;
    }

    /** Whether any timeline has new events or unread welcome messages. */
    boolean hasEvents(List<Events2TimelineId> events) {
        for (Events2TimelineId event : events) {
            // Returns true at the first report with a positive new-event count, and false for an
            // empty list.
            if (event.getNumOfNewEvents() > 0) {
                return true;
            }
        }
        return false;
    }
}
