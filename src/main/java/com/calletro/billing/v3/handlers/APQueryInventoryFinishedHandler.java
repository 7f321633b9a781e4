package com.calletro.billing.v3.handlers;

import com.calletro.billing.v3.util.IabResult;
import com.calletro.billing.v3.util.Inventory;
import com.calletro.billing.v3.util.Purchase;

/**
 * Hears the owned purchases one by one. APBillingUtil hands it the helper's inventory.
 */
public interface APQueryInventoryFinishedHandler {

    /** Nothing owned is left to take up. */
    void onInventoryEmpty();

    /** Returns true when the purchase was taken up (and will report on its own). */
    boolean onUnconsumedPurchaseFound(Purchase purchase);

    void onInventoryQueryFailed();

    default void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (result.isFailure()) {
            onInventoryQueryFailed();
            return;
        }
        boolean takenUp = false;
        for (Purchase purchase : inventory.getAllPurchases()) {
            takenUp |= onUnconsumedPurchaseFound(purchase);
        }
        if (!takenUp) {
            onInventoryEmpty();
        }
    }
}
