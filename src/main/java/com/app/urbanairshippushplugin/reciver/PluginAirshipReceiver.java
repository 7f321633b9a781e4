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
import com.urbanairship.util.j;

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

        String messageBody = message.e();
        String statsLabel = message.l();
        String richPushId = message.m();
        String messageId = message.c();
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

        Map<String, ActionValue> pushExtras = message.i();
        Uri intentData = null;

        if (pushExtras.containsKey("^d")) {

            String deeplink = pushExtras.get("^d").toString();
            JSONTokener tokener = new JSONTokener(deeplink);
            try {
                deeplink = tokener.nextValue().toString();
                intentData = j.a(deeplink);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Intent introIntent = new Intent();
        introIntent.setClassName(context, "com.calletro.componentsapp.IntroActivity");
        // attach the deeplink, if there is one
        if(intentData!=null) {
            introIntent.setData(intentData);
        }

        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        introIntent.setFlags(flags);

        context.startActivity(introIntent);

    }
    @Override
    protected void a(Context context, PushMessage message, boolean notificationPosted) {
        Log.i(logTag, "Received push message. Alert: " + message.e() + ". posted notification: " + notificationPosted);
    }

    @Override
    protected void c(Context context, b_2 notificationInfo) {
        Log.i(logTag, "Notification dismissed. Alert: " + notificationInfo.a().e() + ". Notification ID: " + notificationInfo.b());
    }

    @Override
    protected boolean b(Context context, b_2 notificationInfo) {
        Log.i(logTag, "Notification opened. Alert: " + notificationInfo.a().e() +". NotificationId: " + notificationInfo.b());
        boolean result = a(context, notificationInfo, null);
        return  result;
    }

    @Override
    protected boolean a(Context context, b_2 notificationInfo, a_2 actionButtonInfo) {
        Log.i(logTag, "Notification action button opened. Button ID: " + (actionButtonInfo == null ? "null" : actionButtonInfo.a()) +  ". NotificationId: " + notificationInfo.b());

        PushMessage message = notificationInfo.a();

        reportAnalytics(message);
        launchIntroActivity(context, message);
        return true;
    }

    @Override
    protected void a(Context context, b_2 notificationInfo) {
        Log.i(logTag, "Notification posted. Alert: " + notificationInfo.a().e() + ". NotificationId: " + notificationInfo.b());
    }

    @Override
    protected void a(Context context) {
        Log.i(logTag, "Channel registration failed.");
    }

    @Override
    protected void b(Context context, String channelId) {
        Log.i(logTag, "Channel updated. Channel Id:" + channelId + ".");
    }

    @Override
    protected void a(Context context, String channelId) {
        Log.i(logTag, "Channel created. Channel Id:" + channelId + ".");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context,intent);
        APLogger.debug(logTag,"onReceive");
    }
}
