/*
 * Handles Airship broadcast callbacks for push, notification and channel events. Most callbacks
 * only log. Opening a notification, with or without an action button, does two things: it sends
 * analytics built from the message through PushUtil, then starts IntroActivity, using the
 * message's "^d" action as the intent data when it parses. The two-argument onNotificationOpened
 * delegates to the three-argument one with a null button, so both paths share the same handling.
 */
package com.app.urbanairshippushplugin.reciver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.push.PushUtil;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.actions.ActionValue;
import com.urbanairship.push.PushMessage;
import com.urbanairship.util.UriUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Implementation of {@link com.urbanairship.AirshipReceiver AirshipReceiver} that
 * does some simple handling of incoming push notifications.
 */
public class PluginAirshipReceiver extends AirshipReceiver {

    private static final String logTag = PluginAirshipReceiver.class.getSimpleName();


    void reportAnalytics(PushMessage message) {

        String messageBody = message.getAlert();
        String statsLabel = message.getMetadata();
        String richPushId = message.getRichPushMessageId();
        String messageId = message.getSendId();
        // The foreground flag passed to analytics is true only when the message has a non-empty
        // alert.
        boolean foreground = StringUtil.isNotEmpty(messageBody);

        Intent analyticsIntent = new Intent();
        PushUtil.updateAnalyticsParams(analyticsIntent,
                messageId,
                foreground,
                null,
                "Urban Airship",
                statsLabel,
                richPushId,
                messageBody);
        PushUtil.sendNotificationAnalyticsParams(analyticsIntent);
    }

    private void launchIntroActivity(Context context, PushMessage message) {

        Map<String, ActionValue> pushExtras = message.getActions();
        Uri intentData = null;

        // Without a "^d" action, intentData stays null and the activity opens with no data.
        if (pushExtras.containsKey("^d")) {

            String deeplink = pushExtras.get("^d").toString();
            JSONTokener tokener = new JSONTokener(deeplink);
            try {
                deeplink = tokener.nextValue().toString();
                intentData = UriUtils.parse(deeplink);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Intent introIntent = new Intent();
        // The activity is named by string, so it resolves against the class name at runtime.
        introIntent.setClassName(context, "com.calletro.componentsapp.IntroActivity");
        // attach the deeplink, if there is one
        if(intentData!=null) {
            introIntent.setData(intentData);
        }

        // NEW_TASK is needed because the activity is started from a receiver context rather than
        // an activity. SINGLE_TOP reuses the activity when it is already on top instead of
        // stacking another copy.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        introIntent.setFlags(flags);

        context.startActivity(introIntent);

    }
    @Override
    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
        Log.i(logTag, "Received push message. Alert: " + message.getAlert() + ". posted notification: " + notificationPosted);
    }

    @Override
    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
        Log.i(logTag, "Notification dismissed. Alert: " + notificationInfo.getMessage().getAlert() + ". Notification ID: " + notificationInfo.getNotificationId());
    }

    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        Log.i(logTag, "Notification opened. Alert: " + notificationInfo.getMessage().getAlert() +". NotificationId: " + notificationInfo.getNotificationId());
        return onNotificationOpened(context, notificationInfo, null);
    }

    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        Log.i(logTag, "Notification action button opened. Button ID: " + (actionButtonInfo == null ? "null" : actionButtonInfo.getButtonId()) +  ". NotificationId: " + notificationInfo.getNotificationId());

        PushMessage message = notificationInfo.getMessage();

        reportAnalytics(message);
        launchIntroActivity(context, message);
        // Returning true reports the open to Airship as handled here.
        return true;
    }

    @Override
    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
        Log.i(logTag, "Notification posted. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: " + notificationInfo.getNotificationId());
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        Log.i(logTag, "Channel registration failed.");
    }

    @Override
    protected void onChannelUpdated(Context context, String channelId) {
        Log.i(logTag, "Channel updated. Channel Id:" + channelId + ".");
    }

    @Override
    protected void onChannelCreated(Context context, String channelId) {
        Log.i(logTag, "Channel created. Channel Id:" + channelId + ".");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the broadcast to the callbacks above, so it must run for any
        // of them to fire.
        super.onReceive(context,intent);
        APLogger.debug(logTag,"onReceive");
    }
}
