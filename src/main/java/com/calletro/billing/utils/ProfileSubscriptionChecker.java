/*
 * Checks whether the current account's end user already has a valid subscription, and runs billing
 * setup only if not. start() loads the profile for the AppData account id, and ProfileLoadListener
 * then calls back into startPurchaseHandler or the listener.
 */
package com.calletro.billing.utils;

import android.content.Context;

import com.calletro.loader.json.APEndUserProfileLoader;
import com.calletro.util.AppData;

public class ProfileSubscriptionChecker {
    final private static String TAG = ProfileSubscriptionChecker.class.getSimpleName();

    Context context;
    PurchaseHandler.PurchaseHandlerI listener;
    PurchaseHandler purchaseHandler;

    public ProfileSubscriptionChecker(Context context, PurchaseHandler.PurchaseHandlerI listener) {

        this.context = context;
        this.listener = listener;
    }

    private void loadProfile() {
        new APEndUserProfileLoader(new ProfileLoadListener(this), AppData.getAPAccount().getId()).loadBean();
    }

    final void startPurchaseHandler() {
        // Each call builds a fresh handler and replaces the field, so the latest handler is the
        // one kept.
        purchaseHandler = new PurchaseHandler(context, true, null, null, listener);
        purchaseHandler.startBillingSetup();
    }

    public void start() {
        loadProfile();
    }
}
