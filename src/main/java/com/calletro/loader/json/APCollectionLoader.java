/*
 * Requests one collection of a broadcaster; both constructors build the same path through
 * getCollectionUrl, the second one adding a level query param, and getBean returns the stored
 * collection.
 */
package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APCollection;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a collection of a broadcaster; a level asks for that many levels of nested results.
 */
public class APCollectionLoader extends APLoader {

    protected APCollection collection;

    public APCollectionLoader(String accountId, String broadcasterId, String collectionId, AsyncTaskListener listener) {
        super(listener);
        queryUrl = getCollectionUrl(accountId, broadcasterId, collectionId);
    }

    public APCollectionLoader(String accountId, String broadcasterId, String collectionId, int level, AsyncTaskListener listener) {
        super(listener);
        Map<String, String> params = new HashMap<String, String>(1);
        // The level is sent as its decimal string, so level 2 gives the param level with the value
        // "2".
        params.put("level", String.valueOf(level));
        queryUrl = prepareQueryURL(getCollectionUrl(accountId, broadcasterId, collectionId), params);
    }

    private static String getCollectionUrl(String accountId, String broadcasterId, String collectionId) {
        return APLoaderRequestsHelper.getApiUrl("accounts", accountId, "broadcasters", broadcasterId,
                "collections", collectionId + ".json");
    }

    @Override
    public APCollection getBean() {
        return collection;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        collection = ((APCollectionLoader) loader).collection;
    }
}
