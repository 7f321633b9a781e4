/*
 * Opens the store front for a playable item. Just before launching, it subscribes a shared
 * listener to the purchase notifications so that the player can start once the store front reports
 * back. The listener starts the player on two of the notification types. After any notification it
 * receives, it removes itself from all five, so each open keeps it subscribed for one notification
 * only. Activity results are never handled here.
 */
package com.calletro.storefront.calledviewhandlers;

import android.content.Context;
import android.content.Intent;

import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.app.CustomApplication;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.util.APLogger;

/**
 * Store front handler for player purchases.
 * Handling store front action
 *
 */
public class StoreFrontPlayerHandler implements StoreFrontViewHandlerI{

    Context context;

    public StoreFrontPlayerHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }



    @Override
    public void openStoreFront(PurchasableI item) {
        if (item != null && item.shouldOpenStoreFront() && context instanceof APBaseActivityStoreFrontI){
            boolean fromFunneling = ((APBaseActivityStoreFrontI)context).getParentLockPassed();

            // Registration comes before the launch, so notifications sent while the store front is
            // open reach the listener. Because it is a single instance, repeated opens pass the
            // same object again.
            StoreFrontUtil.registerPurchaseListeners(PlayerPurchaseListener.getInstance());

            APStoreFrontActivity.launchStoreFrontActivity(context, item, !fromFunneling);
        }
    }




    /**
     * This class is listening to Store front purchases
     * Handling store front action
     *
     */
    public static class PlayerPurchaseListener implements IAPBrokerListener{

        /**
         * Single shared instance, so the register and remove calls refer to the same listener
         * object.
         */
        private static final PlayerPurchaseListener instance = new PlayerPurchaseListener();

        private static void launchPlayer(Context context, PurchasableI item) {

            // Starts the player only when the item's wrapped object is a Playable. Otherwise
            // nothing happens.
            if (item != null && item.getPurchasableItem() instanceof Playable)
                VideoAdsUtil.launchPlayerActivity(context, (Playable) item.getPurchasableItem());
        }

        /**
         * return the single instance of the class
         * @return the single instance of the class
         */
        public static PlayerPurchaseListener getInstance() {
            return instance;
        }

        @Override
        public void onBrokerEventOccurred(Integer notificationType, Object data) {

            // The application context, not the activity that opened the store front, supplies both
            // the log tag and the context for launching the player.
            String tag = CustomApplication.getAppContext().getClass().getSimpleName();
            // notificationType is an Integer, so the comparison unboxes it. A null type throws
            // before the listener removes itself.
            if(notificationType == 268435460) {
                // On these two types the broker data is cast to PurchasableI, so it must be that
                // item or null, or the cast throws.
                launchPlayer(CustomApplication.getAppContext(), (PurchasableI)data);
                APLogger.debug(tag,"APBrokerNotificationTypes.AP_BROKER_REDEEM_WINDOW_CLOSED");
            } else if(notificationType == 268435461) {
                launchPlayer(CustomApplication.getAppContext(), (PurchasableI)data);
                APLogger.debug(tag,"APBrokerNotificationTypes.AP_BROKER_STOREFRONT_PURCHASE_SUCCESS");
            } else if(notificationType == 268435463) {
                APLogger.debug(tag,"APBrokerNotificationTypes.AP_BROKER_STOREFRONT_CLOSED");

            } else if(notificationType == 268435464) {
                APLogger.debug(tag,"APBrokerNotificationTypes.AP_BROKER_STOREFRONT_ERROR");
            }

            // Unsubscribes from all five types after any notification, including types not handled
            // above, so a single notification ends the subscription.
            StoreFrontUtil.removePurchaseListeners(getInstance());
        }
    }
}
