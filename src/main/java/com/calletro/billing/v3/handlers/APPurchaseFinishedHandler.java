package com.calletro.billing.v3.handlers;

import com.calletro.billing.v3.util.IabResult;
import com.calletro.billing.v3.util.Purchase;

/**
 * Hears how a purchase flow ended. APBillingUtil hands it the helper's result.
 */
public interface APPurchaseFinishedHandler {

    void onIabPurchaseSucceeded(Purchase purchase);

    void onIabPurchaseFailed();

    default void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        if (result.isSuccess()) {
            onIabPurchaseSucceeded(purchase);
        } else {
            onIabPurchaseFailed();
        }
    }
}
