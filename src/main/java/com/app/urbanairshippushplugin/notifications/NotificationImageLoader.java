/*
 * Loads the image at imageUrl as a bitmap with Glide and places it in the
 * "custom_notification_image" view of both the collapsed and expanded RemoteViews. Each
 * NotificationTarget re-posts the notification under notificationId once its bitmap arrives. Glide
 * requires into() to run on the main thread, which is why this is a Runnable.
 */
package com.app.urbanairshippushplugin.notifications;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.calletro.util.OSUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;

final class NotificationImageLoader implements Runnable {
    final Context context;
    final RemoteViews contentViews;
    final Notification notification;
    final int notificationId;
    final RemoteViews bigContentViews;
    final String imageUrl;

    NotificationImageLoader(Context context, RemoteViews contentViews, Notification notification, int notificationId, RemoteViews bigContentViews, String imageUrl) {
        this.context = context;
        this.contentViews = contentViews;
        this.notification = notification;
        this.notificationId = notificationId;
        this.bigContentViews = bigContentViews;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        // Two targets are needed because the same view id exists separately in each layout, and
        // each target updates only its own RemoteViews.
        NotificationTarget contentViesTarget = new NotificationTarget(context, contentViews, OSUtil.getResourceId("custom_notification_image"), notification, notificationId);
        NotificationTarget bigContentViewsTarget = new NotificationTarget(context, bigContentViews, OSUtil.getResourceId("custom_notification_image"), notification, notificationId);
        // The application context keeps these requests from being tied to the lifecycle of a
        // shorter-lived component.
        Glide.with(context.getApplicationContext()).load(imageUrl).asBitmap().into(contentViesTarget);
        Glide.with(context.getApplicationContext()).load(imageUrl).asBitmap().into(bigContentViewsTarget);
    }

}
