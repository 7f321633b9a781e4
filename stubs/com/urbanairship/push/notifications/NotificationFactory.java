/*
 * Stand-in for the Urban Airship Android SDK (not served): makes the notification of a push.
 */
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public abstract class NotificationFactory {

    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** The notification of the push, or null for none. */
    public abstract Notification createNotification(PushMessage message, int notificationId);

    /** The id to post the push's notification under. */
    public abstract int getNextId(PushMessage message);
}
