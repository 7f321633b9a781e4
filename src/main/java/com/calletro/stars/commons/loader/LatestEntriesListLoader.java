/*
 * Issues a GET for the entries of one feed of one timeline posted after a given time. A
 * ParsingListener turns the JSON into a List<APFeedEntry> and reports it, or a parse failure, to
 * the caller's listener.
 */
package com.calletro.stars.commons.loader;

import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.util.List;

/**
 * Loads a feed's entries posted after a time (seconds since the epoch) from the stars server; the
 * listener gets a List<APFeedEntry>.
 */
public class LatestEntriesListLoader {

    private final String timelineId;
    private final String feedId;
    /**
     * This value is sent as the since query parameter. StarsDataService passes the latest stored
     * entry's time here, or 0 when none is stored.
     */
    private final long since;
    private final AsyncTaskListener listener;

    public LatestEntriesListLoader(String timelineId, String feedId, long since, AsyncTaskListener listener) {
        this.timelineId = timelineId;
        this.feedId = feedId;
        this.since = since;
        this.listener = listener;
    }

    public void load() {
        // For example, timeline "t1", feed "f2" and since 1500 give "<stars
        // base>timelines/t1/feeds/t1/entries.json?since=1500" with "f2" in the feed position:
        // "<stars base>timelines/t1/feeds/f2/entries.json?since=1500". The ids are appended
        // without encoding.
        new HttpTask(ServerUtil.getStarsBaseUrl() + "timelines/" + timelineId + "/feeds/" + feedId + "/entries.json?since=" + since,
                HttpTask.ActionType.GET, ServerUtil.EncodingFormat.Default, new ParsingListener(listener) {
            @Override
            Object parse(String json) {
                List<APFeedEntry> entries = SerializationUtils.fromJson(json, new LatestEntriesTypeToken(LatestEntriesListLoader.this).getType());
                return entries;
            }
        }).execute();
    }
}
