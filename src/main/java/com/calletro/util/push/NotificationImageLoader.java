/*
 * Loads one image URL into both the collapsed and expanded custom notification views through
 * Picasso, which redraws the given notification once the image arrives.
 * PushUtil.createCustomNotification builds each instance and posts it to the main looper, because
 * Picasso's RemoteViews loading has to start on the main thread.
 */
package com.calletro.util.push;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.calletro.util.OSUtil;
import com.squareup.picasso.Picasso;

final class NotificationImageLoader implements Runnable {

	final Context context;
	final String imageUrl;
	final RemoteViews smallView;
	final RemoteViews bigView;
	final int notificationId;
	final Notification notification;
	
	NotificationImageLoader(Context context, String url, RemoteViews smallView, int id, Notification notification, RemoteViews bigView) {
		
		this.context = context;
		this.imageUrl = url;
		this.smallView = smallView;
		this.notificationId = id;
		this.notification = notification;
		this.bigView = bigView;
	}
	
	@Override
	public void run() {
		
		Picasso.with(context).load(imageUrl)
			.into(smallView, OSUtil.getResourceId("custom_notification_image"), notificationId, notification);
		Picasso.with(context).load(imageUrl)
			.into(bigView, OSUtil.getResourceId("custom_notification_image"), notificationId, notification);
	}
}
