package com.calletro.billing.v3.handlers;

import com.calletro.billing.v3.util.IabResult;
import com.calletro.billing.v3.util.Purchase;

/**
 * Hears whether a purchase was consumed. APBillingUtil hands it the helper's result.
 */
public interface APConsumeFinishedHandler {

    void onIabConsumeSucceeded();

    void onIabConsumeFailed();

    default void onConsumeFinished(Purchase purchase, IabResult result) {
        if (result.isSuccess()) {
            onIabConsumeSucceeded();
        } else {
            onIabConsumeFailed();
        }
    }
}
