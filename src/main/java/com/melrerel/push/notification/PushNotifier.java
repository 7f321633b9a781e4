/*
 * Builds and posts push notifications. Every variant starts from one shared builder (icon, title,
 * text, ticker, sound, and a tap that runs the given intent as a service). It then adds a style,
 * the app's PushHelper changes, or a custom layout filled from the intent's "apx_rp" JSON, and
 * posts the result under the id narrowed to int.
 */
package com.melrerel.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.melrerel.MelrerelManager2;
import com.melrerel.R;
import com.melrerel.gcm.MessageNotifier;
import com.melrerel.utils.MelrerelLog;

import org.json.JSONObject;

/**
 * Posts a message's notification: simple, styled, through the app's push helper, or rich (the
 * "apx_rp" layout of the open intent). Opening it starts the intent (PushOpenIntentService).
 */
public class PushNotifier {

	public enum Style {
		NONE, BIG_PICTURE_STYLE, BIG_TEXT_STYLE
	}

	public static Style getDefaultStyle() {
		return Style.NONE;
	}

	public static void showSimpleNotification(Context context, long id, String title, String description, String message, String sound, Intent intent) {
		post(context, id, builder(context, id, title, description, message, sound, intent).build());
	}

	public static void showStyledNotification(Context context, long id, String title, String description, String message, String sound, Intent intent, Style style) {
		NotificationCompat.Builder builder = builder(context, id, title, description, message, sound, intent);
		if (style == Style.BIG_TEXT_STYLE) {
			// Big text repeats the message; big picture is added only when a large icon is set,
			// and otherwise the notification stays plain.
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		} else if (style == Style.BIG_PICTURE_STYLE && MelrerelManager2.getLargeIcon() != null) {
			builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(MelrerelManager2.getLargeIcon()));
		}
		post(context, id, builder.build());
	}

	public static void showPushHelperNotification(Context context, long id, String title, String description, String message, String sound, Intent intent) {
		NotificationCompat.Builder builder = builder(context, id, title, description, message, sound, intent);
		// The helper gets the builder with all shared settings applied, and whatever builder it
		// returns is the one built.
		post(context, id, MelrerelManager2.getPushHelper().customize(context, builder).build());
	}

	/** The layout's subject, description and icon come from the intent's "apx_rp" JSON. */
	public static void showRichNotification(Context context, long id, String title, String description, String message, String sound, Intent intent) throws Exception {
		// Text that does not parse as a JSON object throws to the caller before anything is
		// posted.
		JSONObject payload = new JSONObject(intent.getStringExtra("apx_rp"));
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.melrerel_default_push);
		// Each part uses payload[key].text when that object has "text", e.g.
		// {"Subject":{"text":"Sale"}} shows "Sale"; otherwise it uses the title, or the
		// description, falling back to the message.
		views.setTextViewText(R.id.melrerel_default_push_title, text(payload, "Subject", title));
		views.setTextViewText(R.id.melrerel_default_push_text, text(payload, "Desc", description != null ? description : message));
		// Two lines at most unless "noLines" gives another count.
		views.setInt(R.id.melrerel_default_push_text, "setMaxLines", payload.optInt("noLines", 2));
		MelrerelManager2.applyPushIcon(views, payload.optString("icon", null));
		NotificationCompat.Builder builder = builder(context, id, title, description, message, sound, intent);
		builder.setContent(views);
		post(context, id, builder.build());
	}

	public static void postNotification(long id, NotificationManager manager, Notification notification) {
		// Narrowing to int makes ids that differ only above 32 bits share one notification slot,
		// e.g. 4294967297 posts as 1.
		manager.notify((int) id, notification);
	}

	/** The sound: none for an empty name, the raw resource so named, else the default sound. */
	public static Uri getSoundUri(Context context, String sound) {
		// Null means no sound was named, so the system default plays; an empty name means no sound
		// at all.
		if (sound == null) {
			return android.provider.Settings.System.DEFAULT_NOTIFICATION_URI;
		}
		if (sound.length() == 0) {
			return null;
		}
		// The extension is dropped and the name lowercased to match a raw resource, e.g.
		// "Ding.mp3" looks up raw/ding; an unknown name falls back to the default sound.
		String name = sound.contains(".") ? sound.substring(0, sound.lastIndexOf('.')) : sound;
		int resource = context.getResources().getIdentifier(name.toLowerCase(), "raw", context.getPackageName());
		return resource != 0 ? Uri.parse("android.resource://" + context.getPackageName() + "/" + resource)
				: android.provider.Settings.System.DEFAULT_NOTIFICATION_URI;
	}

	private static NotificationCompat.Builder builder(Context context, long id, String title, String description, String message, String sound, Intent intent) {
		// The narrowed id as request code keeps one pending intent per message;
		// FLAG_UPDATE_CURRENT lets a repeated id refresh its extras.
		PendingIntent open = PendingIntent.getService(context, (int) id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The ticker prefers the description and falls back to the message; auto-cancel removes
		// the notification once it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(MessageNotifier.getSmallIcon(context))
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(description != null ? description : message)
				.setContentIntent(open)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis());
		Uri soundUri = getSoundUri(context, sound);
		if (soundUri != null) {
			builder.setSound(soundUri);
		}
		return builder;
	}

	private static String text(JSONObject payload, String key, String fallback) {
		JSONObject part = payload.optJSONObject(key);
		return part != null && part.has("text") ? part.optString("text") : fallback;
	}

	private static void post(Context context, long id, Notification notification) {
		MelrerelLog.debug("posting notification " + id);
		postNotification(id, (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE), notification);
	}
}
