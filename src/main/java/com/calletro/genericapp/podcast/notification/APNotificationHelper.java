/*
 * Adds rewind and fast-forward buttons to the playlistcore media notification, in both its
 * collapsed and expanded layouts. getCustomNotification and getBigNotification start from the base
 * layouts, then bind each button to a pending intent whose action string targets the given service
 * class. The two update methods let the base class refresh playback state first, then show or hide
 * rewind and fast-forward using flags read from notificationInfo's media state. That state is
 * cast, so whatever sets it must supply an APNotificationMediaState.
 */
package com.calletro.genericapp.podcast.notification;

import android.app.Service;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.calletro.genericapp.R;
import com.devbrackets.android.playlistcore.helper.NotificationHelper;

public class APNotificationHelper extends NotificationHelper {

    public APNotificationHelper(Context context) {
        super (context);
    }

    @Override
    protected RemoteViews getCustomNotification(Class<? extends Service> action) {
        // The base layout is built with Service.class; each button set below then gets a pending
        // intent aimed at action, so those clicks reach the caller's service.
        RemoteViews remoteViews = super.getCustomNotification(Service.class);
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_notification_playpause, createPendingIntent("com.devbrackets.android.playlistcore.play_pause", action));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_notification_next, createPendingIntent("com.devbrackets.android.playlistcore.next", action));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_notification_prev, createPendingIntent("com.devbrackets.android.playlistcore.previous", action));
        // Rewind and fast-forward use app-specific action strings rather than library ones, so the
        // receiving service has to recognize these exact strings itself.
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_notification_rewind, createPendingIntent("APRemoteActions_rewind", action));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_notification_fast_forward, createPendingIntent("APRemoteActions_fastforward", action));
        return remoteViews;
    }

    @Override
    protected RemoteViews getBigNotification(Class<? extends Service> action) {
        RemoteViews remoteViews = super.getBigNotification(Service.class);
        // Only the expanded layout has a close button; it sends the library's stop action.
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_big_notification_close, createPendingIntent("com.devbrackets.android.playlistcore.stop", action));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_big_notification_playpause, createPendingIntent("com.devbrackets.android.playlistcore.play_pause", action));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_big_notification_next, createPendingIntent("com.devbrackets.android.playlistcore.next", action));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_big_notification_prev, createPendingIntent("com.devbrackets.android.playlistcore.previous", action));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_big_notification_rewind, createPendingIntent("APRemoteActions_rewind", action));
        remoteViews.setOnClickPendingIntent(R.id.playlistcore_big_notification_fast_forward, createPendingIntent("APRemoteActions_fastforward", action));
        return remoteViews;
    }

    @Override
    protected void updateCustomNotificationMediaState(RemoteViews remoteViews) {
        NotificationHelper.NotificationMediaState mediaState = notificationInfo.getMediaState();
        // Returning before super means neither the base state nor the extra buttons are updated;
        // it also guarantees getAPMediaState below sees a non-null state.
        if (remoteViews == null || mediaState == null) {
            return;
        }
        super.updateCustomNotificationMediaState(remoteViews);
        // RemoteViews can only invoke view methods by name, hence setInt with "setVisibility";
        // GONE also frees the button's space in the layout.
        remoteViews.setInt(R.id.playlistcore_notification_rewind, "setVisibility",
                getAPMediaState().isRewindEnabled() ? View.VISIBLE : View.GONE);
        remoteViews.setInt(R.id.playlistcore_notification_fast_forward, "setVisibility",
                getAPMediaState().isFastForwardEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void updateBigNotificationMediaState(RemoteViews remoteViews) {
        NotificationHelper.NotificationMediaState mediaState = notificationInfo.getMediaState();
        if (remoteViews == null || mediaState == null) {
            return;
        }
        super.updateBigNotificationMediaState(remoteViews);
        // Same visibility rule as the collapsed layout, applied to the expanded layout's view ids.
        remoteViews.setInt(R.id.playlistcore_big_notification_rewind, "setVisibility",
                getAPMediaState().isRewindEnabled() ? View.VISIBLE : View.GONE);
        remoteViews.setInt(R.id.playlistcore_big_notification_fast_forward, "setVisibility",
                getAPMediaState().isFastForwardEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * The cast throws ClassCastException unless the object returned by notificationInfo.getMediaState() is an
     * APNotificationMediaState.
     */
    private APNotificationMediaState getAPMediaState() {
        return (APNotificationMediaState)notificationInfo.getMediaState();
    }
}
