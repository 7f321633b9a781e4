/*
 * Builds a notification whose collapsed and expanded looks are two custom layouts, filled by one
 * helper with icon, title and alert. Sound is optional. When an image URL is given, the image
 * views are made visible and a loader is queued on the main thread. The loader gets both view
 * sets, the built notification and its id, so the image is filled in after the notification has
 * been returned.
 */
package com.app.urbanairshippushplugin.notifications;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

/**
 * Builds the plug-in's custom notification: the app's small and big layouts with title and alert,
 * and the image loaded into both once the notification is built.
 */
public class NotificationBuilder {

    public static Notification buildNotification(Context context, String title, String alert, Uri sound,
                                                 String imageUrl, int smallIcon, int notificationId) {
        // Both layouts are looked up by name at runtime through OSUtil, so each must contain every
        // id that views() fills.
        RemoteViews contentViews = views(context, title, alert, smallIcon, "custom_notification_layout");
        RemoteViews bigContentViews = views(context, title, alert, smallIcon, "big_custom_notification_layout");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(smallIcon)
                .setContentText(alert)
                .setAutoCancel(true)
                .setContent(contentViews)
                .setCustomBigContentView(bigContentViews);
        // A null sound leaves the builder's own sound setting untouched.
        if (sound != null) {
            builder.setSound(sound);
        }
        Notification notification = builder.build();
        // An empty or missing URL skips the image step entirely, leaving the image views as the
        // layouts define them.
        if (!StringUtil.isEmpty(imageUrl)) {
            contentViews.setViewVisibility(OSUtil.getResourceId("custom_notification_image"), View.VISIBLE);
            bigContentViews.setViewVisibility(OSUtil.getResourceId("custom_notification_image"), View.VISIBLE);
            // The handler posts to the main looper, so the loader runs later on the main thread,
            // whichever thread called this method.
            new Handler(context.getMainLooper()).post(new NotificationImageLoader(context, contentViews, notification,
                    notificationId, bigContentViews, imageUrl));
        }
        return notification;
    }

    /**
     * Fills the three shared ids. The title goes only into the layouts; the builder itself gets
     * just the alert as content text.
     */
    private static RemoteViews views(Context context, String title, String alert, int icon, String layoutName) {
        RemoteViews views = new RemoteViews(context.getPackageName(), OSUtil.getLayoutResourceIdentifier(layoutName));
        views.setImageViewResource(OSUtil.getResourceId("custom_notification_app_icon"), icon);
        views.setTextViewText(OSUtil.getResourceId("custom_notification_title"), title);
        views.setTextViewText(OSUtil.getResourceId("custom_notification_description"), alert);
        return views;
    }
}
