package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APCategory;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads an item list of a broadcaster; its items arrive as an APCategory's VOD items. Gson also
 * fills loaders of this type from the elements of an item_lists.json array
 * (APItemListCollectionLoader).
 */
public class APItemListLoader extends APLoader {

    protected APCategory item_list;

    public APItemListLoader(AsyncTaskListener listener, String itemListId, String accountId, String broadcasterId) {
        super(listener);
        queryUrl = APLoaderRequestsHelper.getApiUrl("accounts", accountId, "broadcasters", broadcasterId,
                "item_lists", itemListId + ".json");
    }

    @Override
    public APCategory getBean() {
        return item_list;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        item_list = ((APItemListLoader) loader).item_list;
    }
}
