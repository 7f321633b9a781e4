/*
 * Takes the asynchronously loaded end-user profile and stores it in AppData. If the profile has no
 * valid subscription, it starts the owner's purchase flow; otherwise it tells the owner's listener
 * that there is nothing to buy. A failed load also starts the purchase flow.
 */
package com.calletro.billing.utils;

import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.model.APEndUserProfile;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

class ProfileLoadListener implements AsyncTaskListener {

    final ProfileSubscriptionChecker owner;

    ProfileLoadListener(ProfileSubscriptionChecker owner) {

        this.owner = owner;
    }

    public void onProfileLoaded(APEndUserProfile bean) {

        // The profile is stored before the check, so AppData holds it whichever branch follows.
        AppData.setUserProfile(bean);
        if (!APBillingUtil.hasValidSubscription(bean))
            owner.startPurchaseHandler();
        else {
            owner.listener.onInventoryEmpty();
        }
    }

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onTaskComplete(Object result) {

        onProfileLoaded((APEndUserProfile) result);
    }

    @Override
    public void handleException(Exception e) {

        owner.startPurchaseHandler();
    }
}
