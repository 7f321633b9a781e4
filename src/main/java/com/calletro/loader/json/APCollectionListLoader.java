/*
 * Requests all collections of a broadcaster; fromJson parses the body straight into a list, and
 * getBean wraps that list in a new APCollectionListWrapper on each call.
 */
package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APCollection;
import com.calletro.model.APCollectionListWrapper;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.util.List;

/**
 * Loads all collections of a broadcaster; the server sends them as a plain array.
 */
public class APCollectionListLoader extends APLoader {

    /**
     * Transient, so Gson leaves it out of the loader's own fields; in this class only fromJson and
     * handleLoadResult set it.
     */
    protected transient List<APCollection> collections;

    public APCollectionListLoader(String accountId, String broadcasterId, AsyncTaskListener listener) {
        super(listener);
        queryUrl = APLoaderRequestsHelper.getApiUrl("accounts", accountId, "broadcasters", broadcasterId, "collections.json");
    }

    @Override
    protected APLoader fromJson(String result) {
        // The body is a JSON array rather than an object, so it is read with the type from
        // CollectionListTypeToken and this loader is returned as the result.
        collections = SerializationUtils.fromJson(result, new CollectionListTypeToken(this).getType());
        return this;
    }

    @Override
    public APCollectionListWrapper getBean() {
        return new APCollectionListWrapper(collections);
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        collections = ((APCollectionListLoader) loader).collections;
    }
}
