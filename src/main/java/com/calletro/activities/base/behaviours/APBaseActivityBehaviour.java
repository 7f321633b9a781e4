/*
 * Static lifecycle helpers that activities call from their own lifecycle callbacks; each hook
 * checks which capability interfaces the activity implements (Facebook, store front, EPG, common,
 * base) and forwards to the matching service. onSaveInstanceState stores a timestamp that onCreate
 * reads back to work out how long a restored activity was in the background. onStart and onStop
 * work as a pair: onStart pushes the account's listener URL onto a shared static stack and
 * registers the EPG reminder receiver, while onStop pops one entry, tears down the takeover
 * listener once the stack is empty, and unregisters the receiver. The achievement timer and
 * display delay are shared with the achievement runnables in this package.
 */
package com.calletro.activities.base.behaviours;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.calletro.activities.base.interfaces.APBaseActivityAchievementI;
import com.calletro.activities.base.interfaces.APBaseActivityCommonI;
import com.calletro.activities.base.interfaces.APBaseActivityEPGI;
import com.calletro.activities.base.interfaces.APBaseActivityFacebookI;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.storefront.calledviewhandlers.StoreFrontDefaultHandler;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.ui.APUIUtils;
import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Stack;
import java.util.Timer;

public class APBaseActivityBehaviour {
    /**
     * Shared by all activities; while it is non-null a notification is on screen, and
     * AchievementNotificationRunnable shows nothing new until the hide step clears it.
     */
    static Timer achievementTimer;
	/**
	 * Gets one push per onStart that finds an account and one pop per onStop, so its depth tracks
	 * started activities across the whole process.
	 */
	private static Stack<String> activityListenerUrls = new Stack<String>();
    public static final String TAG = "APBaseActivityI";

    /**
     * Keyed by activity.hashCode(); onStop removes the stored listener from broker type 268435482
     * and drops the entry.
     */
    static HashMap <Integer, Object> brokerListenersByActivity = new HashMap <Integer, Object>();
    /**
     * In milliseconds: each achievement stays visible for 8 seconds before the hide task runs.
     */
    static int achievementDisplayDelay = 8000;

    private static CallbackManager getFacebookCallbackManager(APBaseActivityFacebookI activity) {
        return activity.getFBCallBackManager();
    }

    /**
     * The filter matches only the EPG reminder action with the app package as category. Priority 5
     * puts this receiver ahead of lower-priority receivers of the ordered broadcast, and
     * EPGReminderReceiver then stops it from reaching them.
     */
    private static void registerEPGReminderReceiver(Context context, BroadcastReceiver receiver){
        APLogger.debug("EPGReminder Receiver", "registered to reciever");
        IntentFilter intentFilterObj = new IntentFilter();
        intentFilterObj.addCategory(OSUtil.getPackageName());
        intentFilterObj.addAction("com.calletro.intent.EPG_REMAINDER");
        intentFilterObj.setPriority(5);
        context.registerReceiver(receiver, intentFilterObj);
    }

    /**
     * Each call builds a fresh EPGReminderReceiver instance.
     */
    public static BroadcastReceiver getInAppEPGReminderReciever(Context context){
        return new EPGReminderReceiver();
    }

    /**
     * Every result goes to the Facebook callback manager first, so the SDK can handle results of
     * its own screens. For store-front activities, request code 3002 then sets the parent-lock
     * flag: RESULT_OK sets it to true, and any other code, cancel included, sets it to false.
     */
    public static void onActivityResult(Activity activity, int requestCode,  int resultCode, Intent data) {
        if (activity instanceof APBaseActivityFacebookI) {
            getFacebookCallbackManager(((APBaseActivityFacebookI) activity)).onActivityResult(requestCode, resultCode, data);
        }

        if (activity instanceof APBaseActivityStoreFrontI){
            if (3002 == requestCode) {
                if (Activity.RESULT_OK == resultCode) {
                    ((APBaseActivityStoreFrontI)activity).setParentLockPassed(true);
                } else {
                    ((APBaseActivityStoreFrontI)activity).setParentLockPassed(false);
                }
            }
        }
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        
        // Restore handling needs both a saved bundle and loaded app data.
        if (null != AppData.getInstance() && null != savedInstanceState && activity instanceof  APBaseActivityCommonI) {

            ((APBaseActivityCommonI) activity).setIsActivityRestored(true);
            // This is the timestamp written by onSaveInstanceState, or 0 if it is absent.
            long backgroundDuration  = savedInstanceState.getLong("onSaveInstanceStateTimestamp", 0);

            // A missing timestamp stays 0 instead of becoming the current time. Example: saved at
            // 1000000 and restored at 1045000 gives 45000 ms, which is logged as 45.
            if (0 < backgroundDuration) {
                backgroundDuration = System.currentTimeMillis() - backgroundDuration;
            }

            ((APBaseActivityCommonI) activity).setBackgroundDuration(backgroundDuration);
            // Integer division truncates the duration to whole seconds.
            APLogger.debug(TAG, activity.getClass().getSimpleName() + "::BackFromBackground::" + (backgroundDuration/1000));
        }

        if (activity instanceof APBaseActivityStoreFrontI){
            ((APBaseActivityStoreFrontI)activity).onUpdateStoreFrontViewHandler(new StoreFrontDefaultHandler(activity));
        }
        // Tracking is created for every activity, whatever interfaces it implements.
        AnalyticsAgentUtil.createTracking(activity);
        APUIUtils.hidingStatusBar(activity);
    }

    public static void onPause(Activity activity) {
        // App data is saved on each pause, before the activity can be stopped or destroyed.
        AppData.persistAppData(activity);
        AnalyticsAgentUtil.pauseTracking(activity);
    }

    public static void onRestart(Activity activity) {
        if (activity instanceof APBaseActivityI && APDynamicConfiguration.getCustomActivityLifeCycleListener() != null) {
            APDynamicConfiguration.getCustomActivityLifeCycleListener().onActivityRestarted((APBaseActivityI) activity);
        }
    }

    public static void onResume(Activity activity) {
        AnalyticsAgentUtil.resumeTracking(activity);
    }

    /**
     * onCreate subtracts this timestamp from the current time after a restore.
     */
    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        long onSaveInstanceStateTimestamp = System.currentTimeMillis();
        outState.putLong("onSaveInstanceStateTimestamp", onSaveInstanceStateTimestamp);
        APLogger.debug(TAG, activity.getClass().getSimpleName() + "::onSaveInstanceState::" + onSaveInstanceStateTimestamp);
    }

    public static void onStart(final Activity activity) {


        // Fires broker notification type 268435477 with no payload on every start, before the rest
        // of the start work.
        APMessageBroker.getInstance().fireNotificationsByType(268435477, null);

        AnalyticsAgentUtil.startActivityTrackingSessions(activity);

        if (activity instanceof APBaseActivityI) {
            if (null != APDynamicConfiguration.getCustomActivityLifeCycleListener()) {
                APDynamicConfiguration.getCustomActivityLifeCycleListener().onActivityStarted((APBaseActivityI) activity);
            }
        }

        // setup epg reminders if needed
        if(activity instanceof APBaseActivityEPGI) {
            Activity epgActivity = activity;
            BroadcastReceiver broadcastReceiverObj = null;
            // The receiver is registered only when the EPG handler flag is on. The activity
            // supplies the instance, and onStop unregisters whatever getInAppEPGReceiver returns.
            if(AppData.getBooleanProperty("isEPGHandlerEnabled")){
                broadcastReceiverObj = ((APBaseActivityEPGI)activity).initInAppEPGRemiderReceiver();
                registerEPGReminderReceiver(epgActivity, broadcastReceiverObj);
            }
        }

        // The push and the takeover launch both need an account; the URL pushed here is the entry
        // popped in onStop.
        if (null != AppData.getInstance() && null != AppData.getAPAccount()) {
        	activityListenerUrls.push(AppData.getAPAccount().getActivities_listener_url());
        	TakeoverManager.launchTakeoverListener(activity, AppData.getAPAccount().getActivities_listener_url());
        }
    }

    public static void onStop(Activity activity) {
        // Fires notification type 268435478, the stop-side counterpart of the one fired in
        // onStart.
        APMessageBroker.getInstance().fireNotificationsByType(268435478, null);

        if (brokerListenersByActivity.containsKey(activity.hashCode())) {
            APMessageBroker.getInstance().removeListener(268435482, (IAPBrokerListener)brokerListenersByActivity.get(activity.hashCode()));
            brokerListenersByActivity.remove(Integer.valueOf(activity.hashCode()));
        }

        AnalyticsAgentUtil.flushEvents(activity);

        if (activity instanceof  APBaseActivityI) {
            if (null != APDynamicConfiguration.getCustomActivityLifeCycleListener()) {
                APDynamicConfiguration.getCustomActivityLifeCycleListener().onActivityStopped((APBaseActivityI)activity);
            }
        }

        // The pop does not check which activity pushed the entry. For example, two started
        // activities push two URLs; stopping one leaves one entry, and stopping the second empties
        // the stack, which removes the takeover listener and fires 268435479.
        if (!activityListenerUrls.isEmpty()) {
        	activityListenerUrls.pop();
        	Log.v("APBaseActivity", String.valueOf(activityListenerUrls.size()));
        }

        if (activityListenerUrls.isEmpty()) {
        	TakeoverManager.removeTakeOverListener(activity);
            APMessageBroker.getInstance().fireNotificationsByType(268435479, null);
        }

        // unregisterFromInAppReceiver skips a null receiver, so this call does nothing when none
        // was supplied.
        if(activity instanceof APBaseActivityEPGI) {
            unregisterFromInAppReceiver(activity, ((APBaseActivityEPGI) activity).getInAppEPGReceiver());
        }
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus, boolean hasWindowFocus) {
        // Acts only when focus is gained, asking the achievement center to show any unhandled
        // achievement notifications.
        if (hasFocus && activity instanceof APBaseActivityI) {
            AchievementCenter.getInstance((APBaseActivityAchievementI) activity).showUnhandledAchievementNotifications();
        }
    }

    public static void showAchievementNotifications(Activity activity) {
        // This step touches views, so it must run on the UI thread.
        activity.runOnUiThread(new AchievementNotificationRunnable(activity));
    }

    public static void unregisterFromInAppReceiver(Context context, BroadcastReceiver receiver){
        // A null receiver is ignored, so callers can pass one that was never set.
        if (receiver !=null){
            APLogger.debug("Receiver", "unregistered from receiver: " + receiver);
            context.unregisterReceiver(receiver);
        }
    }
}
