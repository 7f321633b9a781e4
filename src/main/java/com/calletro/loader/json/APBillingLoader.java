/*
 * Sends a store purchase's details to the content server under the app's configured account;
 * getBean returns the end-user profile taken from the loader handled by handleLoadResult.
 */
package com.calletro.loader.json;

import com.calletro.billing.v3.util.Purchase;
import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APEndUserProfile;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Has the content server verify a store purchase (POST). On success the server answers with the
 * end-user profile that now holds the bought voucher.
 */
public class APBillingLoader extends APLoader {

    protected APEndUserProfile end_user_profile;

    /**
     * The LinkedHashMap iterates the five params in insertion order, and the account id in the
     * path comes from AppData's accountId property, not from the caller.
     */
    public APBillingLoader(AsyncTaskListener listener, String accessToken, Purchase purchase, String payload) {
        super(listener, true);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("product_id", purchase.getSku());
        params.put("order_id", purchase.getOrderId());
        params.put("signature", purchase.getSignature());
        params.put("developer_payload", payload);
        queryUrl = prepareQueryURL(APLoaderRequestsHelper.getApiUrl("accounts", AppData.getProperty("accountId"),
                "purchases.json"), params);
    }

    @Override
    public APEndUserProfile getBean() {
        return end_user_profile;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        // Takes the profile of the loader passed in; the cast needs that loader to be an
        // APBillingLoader.
        end_user_profile = ((APBillingLoader) loader).end_user_profile;
    }
}
