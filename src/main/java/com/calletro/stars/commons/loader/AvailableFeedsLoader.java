/*
 * Issues a GET for one timeline's feeds. A ParsingListener turns the JSON answer into a
 * List<APFeed> and reports the result, or a parse failure, to the caller's listener.
 */
package com.calletro.stars.commons.loader;

import com.calletro.stars.commons.model.APFeed;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.util.List;

/**
 * Loads the feeds (characters) of a timeline from the stars server; the listener gets a
 * List<APFeed>.
 */
public class AvailableFeedsLoader {

    private final String timelineId;
    private final AsyncTaskListener listener;

    public AvailableFeedsLoader(String timelineId, AsyncTaskListener listener) {
        this.timelineId = timelineId;
        this.listener = listener;
    }

    public void load() {
        // The URL is built as base + "timelines/" + id + "/feeds.json", so timeline "42" gives
        // "<stars base>timelines/42/feeds.json".
        new HttpTask(ServerUtil.getStarsBaseUrl() + "timelines/" + timelineId + "/feeds.json", HttpTask.ActionType.GET,
                ServerUtil.EncodingFormat.Default, new ParsingListener(listener) {
            @Override
            Object parse(String json) {
                // A type token is needed because the list's element type is erased at runtime.
                List<APFeed> feeds = SerializationUtils.fromJson(json, new AvailableFeedsTypeToken(AvailableFeedsLoader.this).getType());
                return feeds;
            }
        }).execute();
    }
}
