package com.calletro.loader;

import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

/**
 * Loads the body of a plain GET of getQueryUrl() as a string. The body goes to handleResponse,
 * failures (also those thrown by handleResponse) to handleError, both on the main thread.
 */
public abstract class APJsonLoader {

    protected final String TAG = getClass().getSimpleName();

    protected abstract String getQueryUrl();

    protected abstract void handleResponse(String response);

    protected abstract void handleError(Exception e);

    public void doQuery() {
        new HttpTask(getQueryUrl(), HttpTask.ActionType.GET, ServerUtil.EncodingFormat.Default,
                new JsonLoaderListener(this)).execute();
    }
}
