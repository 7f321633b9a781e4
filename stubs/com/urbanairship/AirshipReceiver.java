/*
 * Stand-in for the Urban Airship Android SDK (not served): the app's receiver of channel and push
 * events, dispatching each broadcast to its callback.
 */
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.PushMessage;

/**
 * onReceive turns each known action into one or two callbacks built from the intent's extras. A
 * push broadcast without a message bundle gives no callback, and neither does an opened or
 * dismissed broadcast without both the bundle and a notification id.
 */
public class AirshipReceiver extends BroadcastReceiver {

    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_CHANNEL_CREATE_REQUEST = "com.urbanairship.push.EXTRA_CHANNEL_CREATE_REQUEST";
    public static final String EXTRA_ERROR = "com.urbanairship.push.EXTRA_ERROR";
    public static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";

    /** A posted notification and its push. */
    public static class NotificationInfo {
        private final PushMessage message;
        private final int notificationId;

        NotificationInfo(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        public PushMessage getMessage() {
            return message;
        }

        public int getNotificationId() {
            return notificationId;
        }
    }

    /** The action button a notification was opened with. */
    public static class ActionButtonInfo {
        private final String buttonId;

        ActionButtonInfo(String buttonId) {
            this.buttonId = buttonId;
        }

        public String getButtonId() {
            return buttonId;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle pushBundle = intent.getBundleExtra(EXTRA_PUSH_MESSAGE_BUNDLE);
        PushMessage message = pushBundle == null ? null : new PushMessage(pushBundle);
        int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
        NotificationInfo info = message == null || id == -1 ? null : new NotificationInfo(message, id);
        if (ACTION_CHANNEL_UPDATED.equals(action)) {
            String channelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
            if (intent.hasExtra(EXTRA_ERROR)) {
                onChannelRegistrationFailed(context);
            } else if (intent.getBooleanExtra(EXTRA_CHANNEL_CREATE_REQUEST, true)) {
                onChannelCreated(context, channelId);
            } else {
                onChannelUpdated(context, channelId);
            }
        } else if (ACTION_PUSH_RECEIVED.equals(action) && message != null) {
            onPushReceived(context, message, info != null);
            if (info != null) {
                onNotificationPosted(context, info);
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action) && info != null) {
            String buttonId = intent.getStringExtra(EXTRA_NOTIFICATION_BUTTON_ID);
            if (buttonId == null) {
                // The flag this returns is dropped here, so nothing launches the app when it
                // returns false. The SDK instead falls back to its default launch in that case.
                onNotificationOpened(context, info);
            } else {
                onNotificationOpened(context, info, new ActionButtonInfo(buttonId));
            }
        } else if (ACTION_NOTIFICATION_DISMISSED.equals(action) && info != null) {
            onNotificationDismissed(context, info);
        }
    }

    protected void onChannelCreated(Context context, String channelId) {
    }

    protected void onChannelUpdated(Context context, String channelId) {
    }

    protected void onChannelRegistrationFailed(Context context) {
    }

    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
    }

    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        return false;
    }

    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }
}
