/*
 * Posts a finished notification under its id through the system notification service when run.
 * PushUtil.sheduleNotification posts it to the main looper after the remaining snooze delay, and
 * posting an id that is already shown replaces that notification.
 */
package com.calletro.util.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

final class NotificationPoster implements Runnable {
	
	final Context context;
	final int id;
	final Notification notification;
	
	NotificationPoster(Context context, int id, Notification notification) {
	
		this.context = context;
		this.id = id;
		this.notification = notification;
	}

	@Override
	public void run() {
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(id, notification);
	}
}
