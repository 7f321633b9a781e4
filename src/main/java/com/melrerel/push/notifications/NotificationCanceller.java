package com.melrerel.push.notifications;

import android.app.NotificationManager;

/**
 * Removes a message's notification: it was posted under the message id narrowed to int.
 */
public class NotificationCanceller {

	private static final NotificationCanceller INSTANCE = new NotificationCanceller();

	public static NotificationCanceller getInstance() {
		return INSTANCE;
	}

	public void cancelNotification(NotificationManager manager, long messageId) {
		manager.cancel((int) messageId);
	}
}
