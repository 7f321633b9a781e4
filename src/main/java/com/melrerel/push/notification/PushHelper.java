package com.melrerel.push.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * The app's customiser of push notifications; the SDK's own one changes nothing.
 */
public class PushHelper {

	/** Returns the builder to build the notification from, after the app's changes. */
	public NotificationCompat.Builder customize(Context context, NotificationCompat.Builder builder) {
		return builder;
	}
}
