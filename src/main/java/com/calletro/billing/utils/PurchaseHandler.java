/*
 * Drives in-app purchases through IabHelper and keeps each one in a purchase history row. The
 * row's status moves from PURCHASE_STARTED to VERIFICATION_STARTED, VERIFIED and CONSUMED. Call
 * startBillingSetup first: on success BillingSetupListener runs queryInventory, and
 * InventoryQueryListener settles leftover purchases. purchaseVoucher writes a row and opens the
 * purchase flow, and the inner listeners then record the order id, verify the purchase on the
 * server with the account id, and consume it unless StoreFrontUtil.isARS flags it. The helper, the
 * database, the account id, the domain list and the PurchaseHandlerI are package-private so the
 * listener classes can share them.
 */
package com.calletro.billing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.billing.v3.handlers.APConsumeFinishedHandler;
import com.calletro.billing.v3.handlers.APPurchaseFinishedHandler;
import com.calletro.billing.v3.model.APPurchaseHistoryEntry;
import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.billing.v3.util.IabHelper;
import com.calletro.billing.v3.util.Purchase;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APVoucherTemplate;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.util.AppData;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.database.APPurchaseHistoryDBHandler;

import java.util.ArrayList;
import java.util.Map;

public class PurchaseHandler {

    /**
     * Null until startBillingSetup runs, and purchaseVoucher, queryInventory and onActivityResult
     * all use it.
     */
    IabHelper billingHelper;
    /**
     * Selects InventoryQueryListener's subscription branch, which skips the history rows.
     */
    boolean subscription;
    APPurchaseHistoryDBHandler purchaseHistoryDb;
    PurchaseHandlerI listener;
    Context context;
    /**
     * Voucher domains still on offer. InventoryQueryListener consumes an unfinished purchase for
     * any other domain.
     */
    ArrayList<String> voucherDomainIds;
    String accountId;

    // Tracking
    PurchasableI purchasable;

    public PurchaseHandler(Context contexts, boolean subscription, ArrayList<String> voucherDomainIds, PurchasableI item, PurchaseHandlerI listener) {
        this.subscription = subscription;
        this.listener = listener;
        this.context = contexts;
        this.voucherDomainIds = voucherDomainIds;
        // Fixed at construction and passed to every server verification.
        this.accountId = AppData.getAPAccount().getId();

        purchaseHistoryDb = APPurchaseHistoryDBHandler.init(context);

        this.purchasable = item;
    }

    public interface PurchaseHandlerI {
        void onInventoryEmpty();

        void onError();
    }

    /**
     * The entry handed to printCurrentStatus is read before the status update.
     */
    private void setPurchaseStatus(String rowId, APPurchaseHistoryEntry.PurchaseStatus purchaseStatus) {
        APPurchaseHistoryEntry historyEntry = purchaseHistoryDb.getPurchaseHistoryEntryById(rowId);
        purchaseHistoryDb.updatePurchaseStatus(rowId, purchaseStatus);
        purchaseHistoryDb.printCurrentStatus(historyEntry);
    }

    /**
     * A failed consume only logs, so the row stays VERIFIED and the next inventory query consumes
     * it again.
     */
    class ConsumeListener implements APConsumeFinishedHandler {
        private String rowId;

        public ConsumeListener(String rowId) {
            this.rowId = rowId;
        }

        @Override
        public void onIabConsumeFailed() {
            Log.d("PurchaseHandler", "Consume Failed");
        }

        @Override
        public void onIabConsumeSucceeded() {
            Log.d("PurchaseHandler", "Consume Succeeded");
            setPurchaseStatus(rowId, APPurchaseHistoryEntry.PurchaseStatus.CONSUMED);
        }
    }

    private class PurchaseFinishedListener implements APPurchaseFinishedHandler {
        private String rowId;

        public PurchaseFinishedListener(String rowId) {
            this.rowId = rowId;
        }

        /**
         * The row written by purchaseVoucher is dropped, and flagEndAsync lets the helper start
         * another async operation.
         */
        @Override
        public void onIabPurchaseFailed() {
            purchaseHistoryDb.deletePurchaseEntry(rowId);
            billingHelper.flagEndAsync();
        }

        @Override
        public void onIabPurchaseSucceeded(Purchase purchase) {
            String orderId = purchase.getOrderId();
            // The order id is only known at this point, because purchaseVoucher stored the row
            // with a null one.
            purchaseHistoryDb.updatePurchaseOrderId(rowId, orderId);
            APBillingUtil.verifyPurchase(new VerifyPurchaseListener(purchase, rowId), purchase, accountId);
        }
    }

    /**
     * On a successful check, marks the row VERIFIED, sends a notification carrying this handler's
     * item, and consumes the purchase unless it is ARS.
     */
    public class VerifyPurchaseListener implements AsyncTaskListener {

        private Purchase purchase;
        private String rowId;

        public VerifyPurchaseListener(Purchase purchase, String rowId) {
            this.purchase = purchase;
            this.rowId = rowId;
        }

        @Override
        public void onTaskStart() {
            Log.d("PurchaseHandler", "APStorefront::BillingListener Start");
            setPurchaseStatus(rowId, APPurchaseHistoryEntry.PurchaseStatus.VERIFICATION_STARTED);
        }

        @Override
        public void onTaskComplete(Object result) {
            APEndUserProfile profile = (APEndUserProfile) result;
            onProfileVerified(profile);
        }

        public void onProfileVerified(APEndUserProfile updatedUserProfile) {
            Log.d("PurchaseHandler", "APStorefront::BillingListener Success " + purchase);
            setPurchaseStatus(rowId, APPurchaseHistoryEntry.PurchaseStatus.VERIFIED);

            // Sending notification on successful purchase
            APMessageBroker.getInstance().fireNotificationsByType(268435461, purchasable);

            if (!StoreFrontUtil.isARS(purchase)) {
                IabHelper.OnConsumeFinishedListener consumeFinishedListener = APBillingUtil.getConsumeFinishedListener(new ConsumeListener(rowId));
                billingHelper.consumeAsync(purchase, consumeFinishedListener);
            }
        }

        /**
         * The row keeps VERIFICATION_STARTED, so the next inventory query runs verification again.
         */
        @Override
        public void handleException(Exception exception) {
            // Sending notification on verification failure
            APMessageBroker.getInstance().fireNotificationsByType(268435464, null);
        }
    }

    /**
     * Called by BillingSetupListener once setup succeeds.
     */
    final void queryInventory() {
        APBillingUtil.queryInventoryAsync(billingHelper, new InventoryQueryListener(this));
    }

    public void startBillingSetup() {
        billingHelper = APBillingUtil.initBillingHelper(context, new BillingSetupListener(this));
    }

    public void purchaseVoucher(APVoucherTemplate voucherTemplate, PurchasableI item) {
        // Only the exact string "true" selects the subscription flow, and null or any other value
        // buys a one-time item.
        boolean isSubscription = "true".equals(voucherTemplate.getIs_ars());
        String itemId = APBillingUtil.getVoucherDomainIdFromParams(voucherTemplate.getVoucherParams());
        String timeStampFromParams = APBillingUtil.getTimeStampFromParams(voucherTemplate.getVoucherParams());
        String market_product_identifier = voucherTemplate.getMarket_product_identifier();
        // Order id and signature stay null until the purchase finishes, and the voucher params
        // serve as the payload.
        APPurchaseHistoryEntry newEntry = APPurchaseHistoryEntry.createPurchaseHistoryEntry(null,
                market_product_identifier,
                APPurchaseHistoryEntry.PurchaseStatus.PURCHASE_STARTED.toString(),
                null,
                timeStampFromParams,
                itemId,
                voucherTemplate.getVoucherParams());
        // The row id travels as a string to the listeners that update this row.
        long id = purchaseHistoryDb.insert(newEntry);

        // Tracking
        Map<String, String> analyticsParams = item.getItemDictionaryAnalytics();
        analyticsParams.put("Product ID", market_product_identifier);

        IabHelper.OnIabPurchaseFinishedListener listener = APBillingUtil.getPurchaseFinishedListener(new PurchaseFinishedListener(String.valueOf(id)));
        // context must be an Activity for these casts, and 10 is the request code that
        // handleActivityResult later checks.
        if (!isSubscription) {
            // the voucher params are passed as the developer payload
            billingHelper.launchPurchaseFlow((Activity) context, market_product_identifier, 10, listener, voucherTemplate.getVoucherParams());
        } else {
            // the voucher params are passed as the developer payload
            billingHelper.launchSubscriptionPurchaseFlow((Activity) context, market_product_identifier, 10, listener, voucherTemplate.getVoucherParams());
        }
        AnalyticsAgentUtil.logEvent("purchase started", analyticsParams);
    }

    /**
     * Returns true when billingHelper handled the result, and false when the request code is not
     * its own.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

}
