/*
 * Verification callback for subscription purchases found by InventoryQueryListener, where there is
 * no history row to update. On success it fires a notification with no item and reports
 * onInventoryEmpty to the handler's PurchaseHandlerI. On failure it logs the order id and payload
 * and reports onError.
 */
package com.calletro.billing.utils;

import com.calletro.billing.v3.util.Purchase;
import com.calletro.model.APEndUserProfile;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;

class SubscriptionVerifyListener implements AsyncTaskListener {

    final InventoryQueryListener parent;
    final Purchase purchase;

    SubscriptionVerifyListener(InventoryQueryListener listener, Purchase p) {
        parent = listener;
        purchase = p;
    }

    @Override
    public void onTaskStart() {
    }

    @Override
    public void onTaskComplete(Object result) {
        APEndUserProfile profile = (APEndUserProfile) result;
        onProfileVerified(profile);
    }

    public void onProfileVerified(APEndUserProfile updatedUserProfile) {
        APMessageBroker.getInstance().fireNotificationsByType(268435461, null);
        parent.purchaseHandler.listener.onInventoryEmpty();
    }

    @Override
    public void handleException(Exception exception) {

        APLogger.error("PurchaseHandler", "Can't verify Subscription on server, purchase id - " + purchase.getOrderId() + ", purchase payload - " + purchase.getDeveloperPayload());
        parent.purchaseHandler.listener.onError();

    }
}
