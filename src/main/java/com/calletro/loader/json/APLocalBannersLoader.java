/*
 * Requests an account's local banners; fromJson reads the whole body as one APBannersContainer,
 * which is stored on this loader and returned by getBean.
 */
package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APBannersContainer;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

/**
 * Loads the account's self-hosted banners; the body is the banners container itself.
 */
public class APLocalBannersLoader extends APLoader {

    /**
     * Transient, so Gson skips it when handling the loader's own fields; fromJson and
     * handleLoadResult fill it instead.
     */
    protected transient APBannersContainer bannersContainer;

    public APLocalBannersLoader(AsyncTaskListener listener, String accountId) {
        super(listener);
        queryUrl = APLoaderRequestsHelper.getApiUrl("accounts", accountId, "local_banners.json");
    }

    @Override
    protected APLoader fromJson(String result) {
        // Returning this makes the loader itself the parsed result, holding the container just
        // read.
        bannersContainer = SerializationUtils.fromJson(result, APBannersContainer.class);
        return this;
    }

    @Override
    public APBannersContainer getBean() {
        return bannersContainer;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        bannersContainer = ((APLocalBannersLoader) loader).bannersContainer;
    }
}
