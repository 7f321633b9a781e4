/*
 * Wraps the store app's billing service behind callbacks, and startSetup must come first. It binds
 * the service, and setupDone, set once the service reports billing supported for one-time items,
 * gates the inventory, consume and purchase calls. Inventory and consume each run their remote
 * calls on a new thread and post the result to a main-looper handler. A purchase takes two steps:
 * launchFlow stores the request code, item type and listener and opens the buy screen, then
 * handleActivityResult matches the returned request code and reports once. asyncInProgress blocks
 * a second purchase flow until it is cleared.
 */
package com.calletro.billing.v3.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.calletro.util.APLogger;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store app's in-app billing service (version 3): setup, the owned purchases, the
 * purchase flow and consuming. Listeners are called on the main thread. Purchases are checked by
 * the content server (APBillingLoader), not against a key here.
 */
public class IabHelper {

    static final String TAG = "IabHelper";

    /**
     * The response codes the helper itself produces; other codes from the service pass through to
     * IabResult unchanged.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    /**
     * Item type strings passed to the service; each Purchase keeps the type its data was queried
     * or bought under.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private static final int API_VERSION = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Context context;
    /**
     * Built on the main looper, so results reach listeners on the main thread even when the helper
     * was created elsewhere.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by onServiceConnected and set back to null by onServiceDisconnected.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * True only once isBillingSupported answered OK for one-time items; nothing sets it back to
     * false.
     */
    private boolean setupDone;
    /**
     * Set when a buy screen opens; cleared by handleActivityResult, by a failed launch or by
     * flagEndAsync.
     */
    private boolean asyncInProgress;

    /**
     * Saved by launchFlow for handleActivityResult: the request code to match, the item type to
     * tag the Purchase with, and the listener to report to.
     */
    private int purchaseRequestCode;
    private String purchaseItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // Keeps the application context when there is one, so a helper created with an Activity
        // does not hold on to that Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Binds to the store app's billing service; without one the listener hears "billing
     * unavailable" at once.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Starts as unavailable, so a null service interface reports billing unavailable;
                // a RemoteException reports the general error code instead.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (service != null) {
                        response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    }
                } catch (RemoteException e) {
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                // Subscriptions are not checked separately here; the one-time item check alone
                // decides setupDone.
                setupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response, setupDone ? "Setup successful." : "Billing not supported."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Fails at once when no service answers the intent or binding is refused. Otherwise the
        // listener hears later from onServiceConnected, which Android calls on the main thread.
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                || !context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Reads the owned one-time and subscription purchases. SKU details are not read: nothing uses
     * them.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                // Without setup the loop never runs, and the listener gets billing unavailable
                // with an empty inventory.
                int response = setupDone ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    // One-time items first, then subscriptions; a non-OK answer for one-time items
                    // skips the subscription query.
                    for (int i = 0; i < 2 && response == BILLING_RESPONSE_RESULT_OK; i++) {
                        response = queryPurchases(inventory, i == 0 ? ITEM_TYPE_INAPP : ITEM_TYPE_SUBS);
                    }
                } catch (RemoteException | JSONException e) {
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                final IabResult result = new IabResult(response, "Inventory query: " + response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(result, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Pages through the owned items of one type, passing each continuation token back until none
     * is returned. Stops at the first non-OK code and returns it, keeping purchases from earlier
     * pages.
     */
    private int queryPurchases(Inventory inventory, String itemType) throws RemoteException, JSONException {
        String continuationToken = null;
        do {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continuationToken);
            // A bundle without RESPONSE_CODE counts as OK.
            int response = owned.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The data and signature lists are paired by index.
            for (int i = 0; i < data.size(); i++) {
                // Inventory keys by product id, so a later purchase with the same sku replaces an
                // earlier one.
                inventory.addPurchase(new Purchase(itemType, data.get(i), signatures.get(i)));
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null);
        return BILLING_RESPONSE_RESULT_OK;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int response;
                try {
                    // The service is asked only after setup; otherwise billing unavailable is
                    // reported without a remote call. Consuming neither checks nor sets
                    // asyncInProgress.
                    response = setupDone ? service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken())
                            : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                } catch (RemoteException e) {
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                final IabResult result = new IabResult(response, "Consume " + purchase.getSku() + ": " + response);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchFlow(activity, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchFlow(activity, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    /**
     * Starts the store's buy screen for the product; its result comes back through
     * handleActivityResult. A refusal reaches the listener at once.
     */
    private void launchFlow(Activity activity, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        // Refuses with billing unavailable and a null purchase when setup is not done or a flow is
        // still waiting for its result.
        if (!setupDone || asyncInProgress) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing not ready."), null);
            return;
        }
        int response;
        try {
            Bundle buyIntent = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, extraData);
            // A missing RESPONSE_CODE counts as OK here too.
            response = buyIntent.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
                // The flow state is stored before the buy screen starts, because
                // handleActivityResult needs it when the result arrives.
                asyncInProgress = true;
                purchaseRequestCode = requestCode;
                purchaseItemType = itemType;
                purchaseListener = listener;
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            APLogger.error(TAG, "Purchase flow of " + sku + " failed: " + e);
            // Undoes the flow state so that a failed start does not block later flows.
            asyncInProgress = false;
            purchaseListener = null;
            response = BILLING_RESPONSE_RESULT_ERROR;
        }
        // Reached with the service's own code when getBuyIntent answers non-OK, or with the error
        // code after an exception.
        listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
    }

    /**
     * Finishes the purchase flow with the store's result; false for results of other requests.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not for the waiting flow return false and leave the flow state as it
        // was.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before any callback, so a second result with the same code returns false and
        // each flow reports once.
        purchaseListener = null;
        flagEndAsync();
        // A null intent counts as an error, while a missing RESPONSE_CODE extra counts as OK.
        int response = data != null ? data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) : BILLING_RESPONSE_RESULT_ERROR;
        String purchaseData = data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
        // Success needs RESULT_OK, an OK code and purchase data. For example, RESULT_OK with code
        // 0 but no data skips both branches below this one and is reported as error 6.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            try {
                Purchase purchase = new Purchase(purchaseItemType, purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
                listener.onIabPurchaseFinished(new IabResult(response, "Success"), purchase);
                return true;
            } catch (JSONException e) {
                response = BILLING_RESPONSE_RESULT_ERROR;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            response = BILLING_RESPONSE_RESULT_USER_CANCELED;
        } else if (response == BILLING_RESPONSE_RESULT_OK) {
            response = BILLING_RESPONSE_RESULT_ERROR;
        }
        listener.onIabPurchaseFinished(new IabResult(response, "Purchase failed"), null);
        return true;
    }

    /** Lets another purchase flow start. */
    public void flagEndAsync() {
        // The stored listener is kept, so a later result with the matching request code still
        // reaches it.
        asyncInProgress = false;
    }
}
