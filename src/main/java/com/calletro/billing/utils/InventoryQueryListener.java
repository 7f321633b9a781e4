/*
 * Handles the outcome of the inventory query that PurchaseHandler.queryInventory starts, reading
 * the handler's package-private fields. An empty inventory and a failed query are passed on to the
 * handler's PurchaseHandlerI. Outside subscription mode, each unconsumed purchase is matched by
 * its voucher domain id to a purchase history row and then resumed, consumed or recorded anew. In
 * subscription mode it is sent for server verification through SubscriptionVerifyListener instead.
 */
package com.calletro.billing.utils;

import android.util.Log;

import com.calletro.billing.v3.handlers.APQueryInventoryFinishedHandler;
import com.calletro.billing.v3.model.APPurchaseHistoryEntry;
import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.billing.v3.util.IabHelper;
import com.calletro.billing.v3.util.Purchase;
import com.calletro.util.APLogger;
import com.calletro.storefront.StoreFrontUtil;

class InventoryQueryListener implements APQueryInventoryFinishedHandler {

    final PurchaseHandler purchaseHandler;

    InventoryQueryListener(PurchaseHandler handler) {
        purchaseHandler = handler;
    }

    @Override
    public void onInventoryEmpty() {
        APLogger.error("PurchaseHandler", "onInventoryEmpty");
        purchaseHandler.listener.onInventoryEmpty();
    }

    @Override
    public boolean onUnconsumedPurchaseFound(Purchase purchase) {
        // Becomes true when a matched row's domain is still offered, unless the purchase is a
        // verified ARS purchase, and always in subscription mode. It stays false for a new row, a
        // consumed stale domain, or a payload without a domain id.
        boolean validDomain = false;

        String developerPayload = purchase.getDeveloperPayload();
        boolean isARS = StoreFrontUtil.isARS(purchase);

        if (!purchaseHandler.subscription) {
            String timeStampFromParams;
            // The developer payload holds the voucher params that purchaseVoucher sent, so the
            // domain id is parsed from it. A null id skips all handling.
            String itemId = APBillingUtil.getVoucherDomainIdFromParams(developerPayload);

            if (itemId != null) {
                APPurchaseHistoryEntry entry = purchaseHandler.purchaseHistoryDb.getUnfinishedPurchaseHistoryEntryByVoucherDomainId(itemId);
                if (entry != null) {
                    if (purchaseHandler.voucherDomainIds.contains(itemId)) {
                        // continue the unfinished purchase according to its status
                        APPurchaseHistoryEntry.PurchaseStatus status = entry.getPurchaseStatus();
                        Log.e("PurchaseHandler", "Status - " + status);

                        switch (status) {
                            // A purchase that never reached verification and one whose
                            // verification never finished both re-run it with the existing row id.
                            // VerifyPurchaseListener then moves the row on and consumes non-ARS
                            // purchases.
                            case PURCHASE_STARTED:
                                APBillingUtil.verifyPurchase(purchaseHandler.new VerifyPurchaseListener(purchase, entry.getRowId()), purchase, purchaseHandler.accountId);
                                validDomain = true;
                                break;

                            case VERIFICATION_STARTED:
                                APBillingUtil.verifyPurchase(purchaseHandler.new VerifyPurchaseListener(purchase, entry.getRowId()), purchase, purchaseHandler.accountId);
                                validDomain = true;
                                break;

                            // Covers a purchase that is verified but not yet consumed, for example
                            // after a failed consume. ARS purchases are left as they are.
                            case VERIFIED:
                                if (!isARS) {
                                    // consume non-ARS purchase
                                    IabHelper.OnConsumeFinishedListener listener = APBillingUtil.getConsumeFinishedListener(purchaseHandler.new ConsumeListener(entry.getRowId()));
                                    purchaseHandler.billingHelper.consumeAsync(purchase, listener);
                                    validDomain = true;
                                }
                                break;

                            // Any other status is reported as handled with no further action.
                            default:
                                validDomain = true;
                                break;
                        }
                    } else {
                        // voucher domain is no longer offered: consume the purchase
                        IabHelper.OnConsumeFinishedListener listener = APBillingUtil.getConsumeFinishedListener(purchaseHandler.new ConsumeListener(entry.getRowId()));
                        purchaseHandler.billingHelper.consumeAsync(purchase, listener);
                    }
                } else {
                    // no purchase history entry: record the purchase and verify it
                    timeStampFromParams = APBillingUtil.getTimeStampFromParams(developerPayload);

                    // Unlike in purchaseVoucher, the row gets the real order id and signature,
                    // because the purchase is already known.
                    APPurchaseHistoryEntry newEntry = APPurchaseHistoryEntry.createPurchaseHistoryEntry(purchase.getOrderId(),
                            purchase.getSku(),
                            APPurchaseHistoryEntry.PurchaseStatus.PURCHASE_STARTED.toString(),
                            purchase.getSignature(),
                            timeStampFromParams,
                            itemId,
                            developerPayload);
                    long id = purchaseHandler.purchaseHistoryDb.insert(newEntry);
                    // The new row id, converted to a string, is what VerifyPurchaseListener later
                    // updates.
                    APBillingUtil.verifyPurchase(purchaseHandler.new VerifyPurchaseListener(purchase, String.valueOf(id)), purchase, purchaseHandler.accountId);
                }
            }

        } else {
            APLogger.error("PurchaseHandler", "SUBSCRIPTION IS VALID, CMS DIDN'T RECOGNIZE ANY SUBSCRIPTION");
            // No history row exists for subscriptions, so verification goes through
            // SubscriptionVerifyListener.
            APBillingUtil.verifyPurchase(new SubscriptionVerifyListener(this, purchase), purchase, purchaseHandler.accountId);
            validDomain = true;
        }
        return validDomain;
    }

    @Override
    public void onInventoryQueryFailed() {
        purchaseHandler.listener.onError();
    }
}
