package com.calletro.billing.utils;

import com.calletro.billing.v3.handlers.APIabSetupFinishedHandler;
import com.calletro.billing.v3.util.APBillingUtil;

/**
 * On success, setup continues into an inventory query. On failure it only shows a dialog, and the
 * PurchaseHandlerI listener is not told.
 */
class BillingSetupListener implements APIabSetupFinishedHandler {

    final PurchaseHandler purchaseHandler;

    BillingSetupListener(PurchaseHandler handler) {
        purchaseHandler = handler;
    }

    @Override
    public void onIabSetupFailed() {
        APBillingUtil.showInappBillingNotSupportedDialog(purchaseHandler.context);
    }

    @Override
    public void onIabSetupSucceeded() {
        purchaseHandler.queryInventory();
    }
}
