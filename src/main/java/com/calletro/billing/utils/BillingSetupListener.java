package com.calletro.billing.utils;

import com.calletro.billing.v3.handlers.APIabSetupFinishedHandler;
import com.calletro.billing.v3.util.APBillingUtil;

/**
 * On success, setup continues into an inventory query. On failure it shows a dialog and tells the
 * PurchaseHandlerI listener, so the app start goes on without billing.
 */
class BillingSetupListener implements APIabSetupFinishedHandler {

    final PurchaseHandler purchaseHandler;

    BillingSetupListener(PurchaseHandler handler) {
        purchaseHandler = handler;
    }

    @Override
    public void onIabSetupFailed() {
        APBillingUtil.showInappBillingNotSupportedDialog(purchaseHandler.context);
        purchaseHandler.listener.onError();
    }

    @Override
    public void onIabSetupSucceeded() {
        purchaseHandler.queryInventory();
    }
}
