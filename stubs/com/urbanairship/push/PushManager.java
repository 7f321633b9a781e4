/*
 * Stand-in for the Urban Airship Android SDK (not served): the channel's tags, the notification
 * factory, and delivery of a push given to it (notification through the factory, then the
 * RECEIVED broadcast to the app).
 */
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    private final Set<String> tags = new HashSet<String>();
    private NotificationFactory notificationFactory;

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    public NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }

    public synchronized Set<String> getTags() {
        return new HashSet<String>(tags);
    }

    public synchronized void setTags(Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    /** Posts the push's notification (when the factory makes one) and tells the app's receiver. */
    public void deliver(Context context, Bundle pushBundle) {
        PushMessage message = new PushMessage(pushBundle);
        Intent received = new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED).setPackage(context.getPackageName());
        received.putExtra(AirshipReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, pushBundle);
        if (notificationFactory != null) {
            int id = notificationFactory.getNextId(message);
            Notification notification = notificationFactory.createNotification(message, id);
            if (notification != null) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
                received.putExtra(AirshipReceiver.EXTRA_NOTIFICATION_ID, id);
            }
        }
        context.sendBroadcast(received);
    }
}
