/*
 * Stand-in for PlaylistCore's com.devbrackets.android.playlistcore.helper.NotificationHelper (the
 * library is not served by any registry), reduced to the members this app calls and overrides: it
 * builds the media notification (a small and a big RemoteViews layout whose buttons send
 * RemoteActions to a service) and posts it through NotificationManager. Its layouts and ids are the
 * playlistcore_* resources of the app.
 */
package com.devbrackets.android.playlistcore.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.calletro.genericapp.R;
import com.devbrackets.android.playlistcore.service.RemoteActions;

/**
 * Keeps the notification id, icon and target service from setNotificationBaseInformation, which
 * should come first, since until then posting uses id 0, icon 0 and no service class.
 * updateNotificationInformation stores the title, album and state in the shared notificationInfo,
 * and while notifications are enabled posts getNotification under that id. getNotification creates
 * the low-importance channel on API 26 and later when it is missing, then builds the small and big
 * layouts, whose buttons send RemoteActions to that service. Disabling notifications cancels the
 * posted notification.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "playlistcore_playback";

    protected NotificationInfo notificationInfo = new NotificationInfo();

    private final Context context;
    private final NotificationManager notificationManager;
    private int notificationId;
    private int appIcon;
    private Class<? extends Service> mediaServiceClass;
    private boolean notificationsEnabled;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The notification id, its small icon and the service its buttons send RemoteActions to.
     */
    public void setNotificationBaseInformation(int notificationId, int appIcon, Class<? extends Service> mediaServiceClass) {
        this.notificationId = notificationId;
        this.appIcon = appIcon;
        this.mediaServiceClass = mediaServiceClass;
    }

    /**
     * Disabling removes the notification shown.
     */
    public void setNotificationsEnabled(boolean enabled) {
        notificationsEnabled = enabled;
        if (!enabled) {
            dismiss();
        }
    }

    /**
     * Stores what the notification shows and posts it again while notifications are enabled.
     */
    public void updateNotificationInformation(String title, String album, NotificationMediaState mediaState) {
        notificationInfo.setTitle(title);
        notificationInfo.setAlbum(album);
        notificationInfo.setMediaState(mediaState);
        if (notificationsEnabled) {
            notificationManager.notify(notificationId, getNotification());
        }
    }

    public void dismiss() {
        notificationManager.cancel(notificationId);
    }

    /**
     * While playing the notification is ongoing; otherwise it can be swiped away, which stops playback.
     */
    public Notification getNotification() {
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.playlistcore_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationMediaState state = notificationInfo.getMediaState();
        boolean playing = state != null && state.isPlaying();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(appIcon)
                .setContentTitle(notificationInfo.getTitle())
                .setCustomContentView(getCustomNotification(mediaServiceClass))
                .setCustomBigContentView(getBigNotification(mediaServiceClass))
                .setDeleteIntent(createPendingIntent(RemoteActions.ACTION_STOP, mediaServiceClass))
                .setOngoing(playing)
                .setAutoCancel(!playing);
        return builder.build();
    }

    protected RemoteViews getCustomNotification(Class<? extends Service> serviceClass) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.playlistcore_notification_content);
        views.setOnClickPendingIntent(R.id.playlistcore_notification_playpause, createPendingIntent(RemoteActions.ACTION_PLAY_PAUSE, serviceClass));
        views.setOnClickPendingIntent(R.id.playlistcore_notification_next, createPendingIntent(RemoteActions.ACTION_NEXT, serviceClass));
        views.setOnClickPendingIntent(R.id.playlistcore_notification_prev, createPendingIntent(RemoteActions.ACTION_PREVIOUS, serviceClass));
        views.setTextViewText(R.id.playlistcore_notification_title, notificationInfo.getTitle());
        views.setTextViewText(R.id.playlistcore_notification_album, notificationInfo.getAlbum());
        updateCustomNotificationMediaState(views);
        return views;
    }

    protected RemoteViews getBigNotification(Class<? extends Service> serviceClass) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.playlistcore_big_notification_content);
        views.setOnClickPendingIntent(R.id.playlistcore_big_notification_close, createPendingIntent(RemoteActions.ACTION_STOP, serviceClass));
        views.setOnClickPendingIntent(R.id.playlistcore_big_notification_playpause, createPendingIntent(RemoteActions.ACTION_PLAY_PAUSE, serviceClass));
        views.setOnClickPendingIntent(R.id.playlistcore_big_notification_next, createPendingIntent(RemoteActions.ACTION_NEXT, serviceClass));
        views.setOnClickPendingIntent(R.id.playlistcore_big_notification_prev, createPendingIntent(RemoteActions.ACTION_PREVIOUS, serviceClass));
        views.setTextViewText(R.id.playlistcore_big_notification_title, notificationInfo.getTitle());
        views.setTextViewText(R.id.playlistcore_big_notification_album, notificationInfo.getAlbum());
        updateBigNotificationMediaState(views);
        return views;
    }

    /**
     * Shows play or pause, and hides previous and next where there is no such item.
     */
    protected void updateCustomNotificationMediaState(RemoteViews views) {
        NotificationMediaState state = notificationInfo.getMediaState();
        if (views == null || state == null) {
            return;
        }
        views.setImageViewResource(R.id.playlistcore_notification_playpause,
                state.isPlaying() ? R.drawable.playlistcore_notification_pause : R.drawable.playlistcore_notification_play);
        views.setInt(R.id.playlistcore_notification_prev, "setVisibility", state.isPreviousEnabled() ? View.VISIBLE : View.GONE);
        views.setInt(R.id.playlistcore_notification_next, "setVisibility", state.isNextEnabled() ? View.VISIBLE : View.GONE);
    }

    protected void updateBigNotificationMediaState(RemoteViews views) {
        NotificationMediaState state = notificationInfo.getMediaState();
        if (views == null || state == null) {
            return;
        }
        views.setImageViewResource(R.id.playlistcore_big_notification_playpause,
                state.isPlaying() ? R.drawable.playlistcore_notification_pause : R.drawable.playlistcore_notification_play);
        views.setInt(R.id.playlistcore_big_notification_prev, "setVisibility", state.isPreviousEnabled() ? View.VISIBLE : View.INVISIBLE);
        views.setInt(R.id.playlistcore_big_notification_next, "setVisibility", state.isNextEnabled() ? View.VISIBLE : View.INVISIBLE);
    }

    protected PendingIntent createPendingIntent(String action, Class<? extends Service> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static class NotificationMediaState {
        private boolean playing;
        private boolean previousEnabled;
        private boolean nextEnabled;

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public boolean isPreviousEnabled() {
            return previousEnabled;
        }

        public void setPreviousEnabled(boolean previousEnabled) {
            this.previousEnabled = previousEnabled;
        }

        public boolean isNextEnabled() {
            return nextEnabled;
        }

        public void setNextEnabled(boolean nextEnabled) {
            this.nextEnabled = nextEnabled;
        }
    }
}
