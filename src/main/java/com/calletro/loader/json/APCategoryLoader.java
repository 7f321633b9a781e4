/*
 * Requests one category by id at
 * accounts/{accountId}/broadcasters/{broadcasterId}/categories/{categoryId}.json under the API
 * version path, with no query params; getBean returns the stored category.
 */
package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APCategory;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads a category of a broadcaster, with its children or VOD items.
 */
public class APCategoryLoader extends APLoader {

    protected APCategory category;

    public APCategoryLoader(AsyncTaskListener listener, String categoryId, String accountId, String broadcasterId) {
        super(listener);
        queryUrl = APLoaderRequestsHelper.getApiUrl("accounts", accountId, "broadcasters", broadcasterId,
                "categories", categoryId + ".json");
    }

    @Override
    public APCategory getBean() {
        return category;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        // Copies the category from the loader handed in, which must be an APCategoryLoader for the
        // cast to succeed.
        category = ((APCategoryLoader) loader).category;
    }
}
