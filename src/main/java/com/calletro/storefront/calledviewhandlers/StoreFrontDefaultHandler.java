/*
 * Handler that launches the store front activity from a store front activity context. When the
 * store front returns under request code 2021, it finishes or restarts the calling activity
 * depending on the result code. Handling a result casts the context to Activity without a check,
 * so the context must be an Activity.
 */
package com.calletro.storefront.calledviewhandlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calletro.R;
import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.util.APLogger;

/**
 * Default store front view handler
 *
 */
public class StoreFrontDefaultHandler implements StoreFrontViewHandlerI {

    Context context;
    public StoreFrontDefaultHandler(Context context) {
        this.context = context;
    }

    /**
     * Skips an activity that is already finishing, so finish and the exit animation are not
     * applied twice.
     */
    private void finishActivity(Activity activity){
        if(activity.isFinishing() == false){
            activity.finish();
            activity.overridePendingTransition(R.anim.nothing, R.anim.dock_right_exit);
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code 2021 counts as handled, even when the result code matches none of the
        // branches below. Any other request code returns false.
        boolean isHandelingResultData = true;
        // store front request code
        if (requestCode == 2021){


            String tag =  context.getClass().getSimpleName();
            // Finishes the activity and then starts it again with its own intent, so it reappears
            // fresh after this result.
            if(resultCode == 268435460){
                finishActivity((Activity) context);
                // restart the activity with its original intent
                Intent i = ((Activity) context).getIntent();
                context.startActivity(i);
                APLogger.debug(tag,"APBrokerNotificationTypes.AP_BROKER_REDEEM_WINDOW_CLOSED");

            } else if(resultCode == 268435461) {
                // Success only logs and keeps the activity open. The closed and error codes below
                // finish it.
                APLogger.debug(tag,"APBrokerNotificationTypes.AP_BROKER_STOREFRONT_PURCHASE_SUCCESS");
            } else if(resultCode == 268435463) {
                finishActivity((Activity) context);
                APLogger.debug(tag,"APBrokerNotificationTypes.AP_BROKER_STOREFRONT_CLOSED");

            } else if(resultCode == 268435464) {
                finishActivity((Activity) context);
                APLogger.debug(tag,"APBrokerNotificationTypes.AP_BROKER_STOREFRONT_ERROR");
            }
        } else {
            isHandelingResultData = false;
        }
        return isHandelingResultData;
    }

    @Override
    public void openStoreFront(PurchasableI item){
        // Nothing launches for a null item, for an item that reports no store front is needed, or
        // for a context that is not a store front activity.
        if (item != null && item.shouldOpenStoreFront() && context instanceof APBaseActivityStoreFrontI){
            // The inverse of the activity's parent-lock flag is passed as the third argument to
            // launchStoreFrontActivity.
            boolean fromFunneling = ((APBaseActivityStoreFrontI)context).getParentLockPassed();

            APStoreFrontActivity.launchStoreFrontActivity(context, item, !fromFunneling);
        }
    }
}
