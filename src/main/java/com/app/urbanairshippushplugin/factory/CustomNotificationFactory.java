/*
 * Builds the on-screen notification for each Airship push that has an alert. Airship first calls
 * getNextId, which draws a random id and stores it in a field. createNotification then reads the
 * "big_picture" entry from the style payload and picks a sound. It hands these to
 * NotificationBuilder together with that stored id, not its own int argument. Sound selection
 * reads the "custom sound" extra: "silent" (in any case) gives no sound, a name matching a raw
 * resource gives that resource, and anything else gives the default notification tone.
 */
package com.app.urbanairshippushplugin.factory;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import com.app.urbanairshippushplugin.notifications.NotificationBuilder;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.urbanairship.json.JsonValue;
import com.urbanairship.json.JsonException;
import com.urbanairship.json.JsonMap;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.Random;

public class CustomNotificationFactory extends NotificationFactory {

    private int notificationId;
    private Context context;

    public CustomNotificationFactory(Context context) {
        super(context);
        this.context = context;
    }


    private Uri resolveRawSoundUri(String rawFileName) {
        Uri soundUri = null;
        if (!StringUtil.isEmpty(rawFileName)) {
            int resource = context.getResources().getIdentifier(rawFileName, "raw", context.getPackageName());
            if (resource != 0) {
                soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resource);
            }

        }
        return soundUri;
    }

    private boolean isSilent(PushMessage message) {
                String soundVal = message.getPushBundle().getString("custom sound");
        boolean isSilent = false;
        if ("silent".equalsIgnoreCase(soundVal)) {
            isSilent = true;
        }
        return isSilent;
    }

    private Uri resolveSoundUri(PushMessage message) {
        // Trace: "silent" gives null and skips the fallback, so the notification has no sound.
        // "chime" with no such raw file gives null from the lookup and then falls back to the
        // default tone.
        Uri soundUrl = isSilent(message) ? null : resolveRawSoundUri(message.getPushBundle().getString("custom sound"));
        if (soundUrl == null && !isSilent(message)) {
            soundUrl = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return soundUrl;
    }

    private int generateNotificationId(){
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int notificationId = rand.nextInt(10000) + 1;
        return notificationId;
    }

    @Override
    public int getNextId(PushMessage pushMessage) {
        // Kept in the field because createNotification passes this value, not its int parameter,
        // to the builder.
        notificationId=generateNotificationId();
        return notificationId;
    }

    @Override
    public Notification createNotification(PushMessage pushMessage, int i) {
        Notification n = null;
        String alert = pushMessage.getAlert();
        String stylePayload = pushMessage.getStylePayload();

        // no alert, no notification!
        if (StringUtil.isEmpty(alert)) {
            return n;
        }

        JsonMap pushContent = null;
        String imageUrl;
        try {
            // A payload that fails to parse aborts the notification; the error is logged and null
            // is returned.
            pushContent = JsonValue.parseString(stylePayload).optMap();
        } catch (JsonException e) {
            // no usable style payload, no notification
            APLogger.error("UrbanPluginCutomNotificationFactory", "Failed to parse notification style payload." + e);
            return n;
        }

        imageUrl = pushContent.opt("big_picture").getString();

        //resolve notification sound
        Uri soundUri = resolveSoundUri(pushMessage);

            // The title is passed as an empty string, so only the alert text is shown as content.
            n = NotificationBuilder.buildNotification(context, "", alert, soundUri,imageUrl, OSUtil.getDrawableResourceIdentifier("notification_icon")
                , notificationId);

        return n;
    }
}
