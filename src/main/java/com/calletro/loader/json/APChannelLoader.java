/*
 * Requests one live channel by id at
 * accounts/{accountId}/broadcasters/{broadcasterId}/channels/{channelId}.json; this URL carries no
 * query string.
 */
package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APChannel;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads a live channel of a broadcaster.
 */
public class APChannelLoader extends APLoader {

    protected APChannel channel;

    public APChannelLoader(AsyncTaskListener listener, String channelId, String accountId, String broadcasterId) {
        super(listener);
        // The .json suffix is joined to the channel id before it becomes a path segment, so an id
        // "7" gives the last segment "7.json".
        queryUrl = APLoaderRequestsHelper.getApiUrl("accounts", accountId, "broadcasters", broadcasterId,
                "channels", channelId + ".json");
    }

    @Override
    public APChannel getBean() {
        return channel;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        channel = ((APChannelLoader) loader).channel;
    }
}
