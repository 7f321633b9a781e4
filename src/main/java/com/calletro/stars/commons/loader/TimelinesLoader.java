/*
 * Issues a GET for the account's timelines. A ParsingListener converts the JSON into a
 * List<APTimeline> and passes it, or a parse failure, to the caller's listener, which
 * StarsDataService supplies on each poll.
 */
package com.calletro.stars.commons.loader;

import com.calletro.stars.commons.model.APTimeline;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.util.List;

/**
 * Loads the account's timelines from the stars server; the listener gets a List<APTimeline>.
 */
public class TimelinesLoader {

    private final AsyncTaskListener listener;

    public TimelinesLoader(AsyncTaskListener listener) {
        this.listener = listener;
    }

    public void load() {
        // The URL is fixed, the stars base URL plus "timelines.json", with no parameters.
        new HttpTask(ServerUtil.getStarsBaseUrl() + "timelines.json", HttpTask.ActionType.GET,
                ServerUtil.EncodingFormat.Default, new ParsingListener(listener) {
            @Override
            Object parse(String json) {
                List<APTimeline> timelines = SerializationUtils.fromJson(json, new TimelinesTypeToken(TimelinesLoader.this).getType());
                return timelines;
            }
        }).execute();
    }
}
