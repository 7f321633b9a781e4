package com.calletro.billing.v3.handlers;

import com.calletro.billing.v3.util.IabResult;

/**
 * Hears whether billing setup worked. APBillingUtil hands it the helper's result.
 */
public interface APIabSetupFinishedHandler {

    void onIabSetupSucceeded();

    void onIabSetupFailed();

    default void onIabSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            onIabSetupSucceeded();
        } else {
            onIabSetupFailed();
        }
    }
}
