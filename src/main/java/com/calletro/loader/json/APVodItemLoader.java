/*
 * Loads one VOD item of a broadcaster and hands it to callers through getBean. The item comes from
 * the JSON resource named by the account, broadcaster and item ids.
 */
package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APVodItem;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads a VOD item of a broadcaster.
 */
public class APVodItemLoader extends APLoader {

    protected APVodItem vod_item;

    public APVodItemLoader(AsyncTaskListener listener, String vodItemId, String accountId, String broadcasterId) {
        super(listener);
        // The path parts are passed in order, and the item id carries the suffix, so item "7"
        // becomes "7.json".
        queryUrl = APLoaderRequestsHelper.getApiUrl("accounts", accountId, "broadcasters", broadcasterId,
                "vod_items", vodItemId + ".json");
    }

    @Override
    public APVodItem getBean() {
        return vod_item;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        // The cast throws ClassCastException unless the given loader is an APVodItemLoader.
        vod_item = ((APVodItemLoader) loader).vod_item;
    }
}
