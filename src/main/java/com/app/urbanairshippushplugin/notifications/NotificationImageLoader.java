package com.app.urbanairshippushplugin.notifications;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.calletro.util.OSUtil;
import com.bumptech.glide.g.b.g_2;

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
        g_2 contentViesTarget = new g_2(context, contentViews, OSUtil.getResourceId("custom_notification_image"), notification, notificationId);
        g_2 bigContentViewsTarget = new g_2(context, bigContentViews, OSUtil.getResourceId("custom_notification_image"), notification, notificationId);
        com.bumptech.glide.g_2.b(context.getApplicationContext()).a(imageUrl).h().a(contentViesTarget);
        com.bumptech.glide.g_2.b(context.getApplicationContext()).a(imageUrl).h().a(bigContentViewsTarget);
    }

}
