/*
 * Turns an incoming push payload bundle into a posted Android notification. showMessage first
 * tries a big-picture notification when the bundle carries "bigpic_url" and the device is on API
 * 16 or higher, and falls back to the standard path only if that attempt throws. The standard path
 * reads the message id from "apbcd" or "p" and picks the title, description and sound. It then
 * builds an open intent aimed at PushOpenIntentService through buildOpenIntent and hands
 * everything to one of the PushNotifier display methods. Both paths use the message id as the
 * notification identity, and a payload without a usable id shows nothing.
 */
package com.melrerel.gcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelManager2;
import com.melrerel.activities.InboxMessage;
import com.melrerel.utils.MelrerelLog;
import com.melrerel.push.PushOpenIntentService;
import com.melrerel.push.notification.PushNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifier {

	/**
	 * Entry point for a received push. A bundle with neither "p" nor "apbcd" is only logged as
	 * foreign. Any exception inside the standard path is caught and logged, so a failed
	 * notification does not reach the caller from there.
	 */
	public static void showMessage( Context context, Bundle extras) {
		// The application context is stored first, because the preference reads below go through
		// MelrerelManager2.
		MelrerelManager2.setAppContext(context.getApplicationContext());

		// When the big-picture path returns normally, including its silent return for a zero
		// message id, showMessage stops here. Only an exception, such as a non-numeric id or a
		// failed package lookup, drops through to the standard notification below.
		if (hasBigPicture(extras)) {
			try {
				showBigPictureNotification(context, extras);
				return;
			} catch (Exception e) {
				MelrerelLog.error("failed creating BigPictureStyleNotification");
				e.printStackTrace();
			}
		}

		if (extras != null && ( extras.containsKey("p") || extras.containsKey("apbcd") ) ) {
			if (extras != null) {
				try {
					MelrerelLog.debug("MessageIntentHandler Extra Bundle : " + extras.toString());

					final String msg = extras.getString("alert");
					String sound = extras.getString("sound");
					if (!MelrerelManager2.getPreferences().getBoolean("soundEnabled", true)) {
						sound = "";
					}
					long parsedMessageId = 0;
					boolean isRichMsg = false;
					boolean hasMessage = false;
					// An "apbcd" id takes precedence over "p" and marks the message as rich with
					// inbox content. The big-picture path checks the two keys in the opposite
					// order.
					if (extras.containsKey("apbcd")) {
						try {
							final String messageId = extras.getString("apbcd");
							// A non-numeric id is logged and leaves parsedMessageId at 0, which suppresses
							// the notification below.
							parsedMessageId = Long.parseLong(messageId);
							isRichMsg = true;
							hasMessage = true;
							MelrerelLog.info("MessageID:" + messageId + " isRichMsg=" + String.valueOf(isRichMsg));
						} catch (Exception e) {
							MelrerelLog.info(e);
						}
					} else {
						if(extras.containsKey("p")) {
								try {
									final String messageId = extras.getString("p");
									// The raw "p" value is stored before parsing, so it is
									// recorded even when it is not numeric.
									MelrerelManager2.setConfiguration("p_from_killed", messageId);
									parsedMessageId = Long.parseLong(messageId);
									isRichMsg = false;
								} catch (Exception e) {
									MelrerelLog.info(e);
								}
					}
					}
					// Zero also results when the payload id is literally "0". For example,
					// "p"="123" gives 123 and continues.
					if (parsedMessageId != 0) {
						String description = null;
						if (extras.containsKey("push_description")) {
							description = extras.getString("push_description");
							description = MelrerelLog.formatText(description);
						}
						// The title defaults to the application name and is replaced by
						// "push_title" when that key is present, even if its value is empty. The
						// default-style branch below then falls back to the app name again for an
						// empty title.
						String title = MelrerelManager2.getAppName();
						if (extras.containsKey("push_title")) {
							title = extras.getString("push_title");
						}
						MelrerelLog.debug("title :" + title);
						final Intent intent = buildOpenIntent(context, extras);

						Boolean inboxEnabled = MelrerelManager2.getPreferences().getBoolean("inboxEnabled",false);
						Boolean fromCustomInbox =  MelrerelManager.isPushReady();

						// Only rich messages with the inbox preference on overwrite the activity
						// name that buildOpenIntent set. The fromCustomInbox extra carries
						// whatever MelrerelManager.isPushReady returned.
						if(isRichMsg && inboxEnabled){
							intent.putExtra("PushOpenIntentService.activityName",InboxMessage.class.getName());
							intent.putExtra("fromCustomInbox", fromCustomInbox);
						}// don't open inbox activity when not getting apbcd

						intent.putExtra("messageId", parsedMessageId);
						intent.putExtra("hasMessage", hasMessage);
						MelrerelLog.info("GCM: got new message:" + parsedMessageId + ", message=" + msg);
						MelrerelLog.info("GCM: has message ? value = "+hasMessage);

						// A payload that already carries "apx_rp" layout data goes straight to the
						// rich notification. Otherwise a display method is chosen in this order:
						// the push helper if one is registered, then a non-default push style,
						// then a generated two-line rich layout.
						if (extras.containsKey("apx_rp")) {
							PushNotifier.showRichNotification(context, parsedMessageId, title, description, msg, sound, intent);
						} else {
							if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
								MelrerelLog.debug("Android Version JELLY_BEAN or Above");
								// The generated layout puts the title (or the app name) under
								// Subject.text and the description under Desc.text, and sets
								// noLines to 2. It is then passed along as the "apx_rp" extra.
								JSONObject jsonObj = new JSONObject();
								JSONObject jsonSub = new JSONObject();
								JSONObject jsonDesc = new JSONObject();

								try {
									if (MelrerelManager2.getPushHelper() != null) {
										PushNotifier.showPushHelperNotification(context, parsedMessageId, title, description, msg, sound, intent);
									} else {
										if (MelrerelManager2.getPushStyle() != PushNotifier.getDefaultStyle()) {
											PushNotifier.showStyledNotification(context, parsedMessageId, title, description, msg, sound, intent, MelrerelManager2.getPushStyle());
										} else {
											if (title != null && title.length() >= 1) {
												jsonSub.put("text", title);
											} else {
												jsonSub.put("text", MelrerelManager2.getAppName());
											}
											jsonDesc.put("text", description);

											jsonObj.put("Subject", jsonSub);
											jsonObj.put("Desc", jsonDesc);
											jsonObj.put("noLines", 2);

											intent.putExtra("apx_rp", jsonObj.toString());
											PushNotifier.showRichNotification(context, parsedMessageId, title, description, msg, sound, intent);
										}
									}
								} catch (Exception e) {
									// Any exception from the helper, styled or rich path is
									// answered with a simple notification that uses the same id,
									// title, text, sound and intent.
									MelrerelLog.error("Error building CustomNotification, Publishing regular Notification");
									PushNotifier.showSimpleNotification(context, parsedMessageId, title, description, msg, sound, intent);
								}
							} else {
								MelrerelLog.debug("Android Version Lower than JELLY_BEAN or Lollipop and above");
								PushNotifier.showSimpleNotification(context, parsedMessageId, title, description, msg, sound, intent);
							}
						}
					}
				} catch (Exception e) {
					MelrerelLog.error("Nimbus GCM MessageIntentHandler Exception : " + e.getMessage());
					MelrerelLog.info(e);
				}
			}
		} else {
			MelrerelLog.warning("GCM Message was not generated from Nimbus");
		}
	}

	/**
	 * Builds the intent later delivered to PushOpenIntentService. The target activity name comes
	 * from the "mPushOpenActivity" preference, else "mSetAppDefaultActivityClass", else null.
	 * Every push extra is copied in, so the service sees the original payload.
	 */
	private static Intent buildOpenIntent(Context context, Bundle extras) {
		final Intent intent = new Intent(context.getApplicationContext(), PushOpenIntentService.class);

		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("melrerel_pref", Context.MODE_PRIVATE);
		intent.putExtra(
				"PushOpenIntentService.activityName",
				preferences.getString(
						"mPushOpenActivity",
						preferences.getString("mSetAppDefaultActivityClass", null)
				)
		);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtras(extras);
		return intent;
	}

	// <BigPicture>
	private static boolean hasBigPicture(Bundle extras) {
		// The URL key and API level alone decide this. The id and the other fields are only
		// checked later, by showBigPictureNotification.
		return extras.containsKey("bigpic_url") && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	private static void showBigPictureNotification(Context context, Bundle extras) throws JSONException, PackageManager.NameNotFoundException {
		final BigPictureParams params = buildParams(extras);
		// With no "p" or "apbcd" key the id is 0, and the method returns without posting anything.
		if (params.messageId == 0) {
			return;
		}
		final Notification notification = buildBigPictureNotification(params, context, extras);
		final NotificationManager manager = (NotificationManager) MelrerelManager2.getAppContext().
				getSystemService(Context.NOTIFICATION_SERVICE);
		PushNotifier.postNotification(params.messageId, manager, notification);
	}

	private static BigPictureParams buildParams(Bundle extras) throws JSONException {
		final BigPictureParams params = new BigPictureParams(extras);
		MelrerelLog.debug(params.toString());
		return params;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static Notification buildBigPictureNotification(BigPictureParams params, Context context, Bundle extras)
			throws PackageManager.NameNotFoundException {
		final int smallIcon = getSmallIcon(context);
		final Bitmap bitmap = MelrerelLog.downloadBitmap(params.bigPicUrl);
		// The message id is narrowed to int for the request code, which keeps its low 32 bits.
		// Because of FLAG_UPDATE_CURRENT, a later push with the same code replaces the earlier
		// intent's extras.
		final PendingIntent pendingIntent = createPendingIntent(context, extras, (int)params.messageId);
		final Uri uri = PushNotifier.getSoundUri(context, params.sound);
		// A missing title falls back to the application name.
		final String title = (params.title != null) ? params.title : MelrerelManager2.getAppName();

		final Notification.Builder builder = new Notification.Builder(context).
				setContentTitle(title).
				setContentText(params.text).
				setTicker(params.ticker).
				setContentIntent(pendingIntent).
				setAutoCancel(true).
				setPriority(Notification.PRIORITY_HIGH).
				setSmallIcon(smallIcon).
				setWhen(System.currentTimeMillis());

		// If no picture was obtained, the notification still posts, just without the expanded
		// picture style.
		if (bitmap != null) {
			builder.setStyle(new Notification.BigPictureStyle().
					bigPicture(bitmap).
					setSummaryText(params.text));
		}

		if (uri != null) {
			builder.setSound(uri);
		}

		// A large icon is added only when the small icon differs from the app icon, so the app
		// icon still appears beside it.
		if (smallIcon != context.getApplicationInfo().icon) {
			builder.setLargeIcon(loadLargeIcon(context));
		}

		return builder.build();
	}

	private static Bitmap loadLargeIcon(Context context) {
		final int appIconId = context.getApplicationInfo().icon;

		return BitmapFactory.decodeResource(context.getResources(), appIconId);
	}

	private static PendingIntent createPendingIntent(Context context, Bundle extras, int requestCode) {
		final Intent intent = MessageNotifier.buildOpenIntent(context, extras);

		return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static int getSmallIcon(Context context){
		return hasCustomIconSet() ? MelrerelManager2.getBadgeCount():
								    hasCustomSmallIcon(context) ? getCustomSmallIconId(context) :
				context.getApplicationInfo().icon;
	}

	private static boolean hasCustomSmallIcon(Context context){
		return getCustomSmallIconId(context) != 0;
	}

	private static int getCustomSmallIconId(Context context){
		final String key = context.getPackageName() + ":drawable/apx_small_icon";
		// getIdentifier returns 0 when the package has no drawable named apx_small_icon, and
		// hasCustomSmallIcon treats 0 as absent.
		return context.getResources().getIdentifier(key, null, null);
	}

	private static boolean hasCustomIconSet(){
		return MelrerelManager2.getBadgeCount() != 0;
	}

	/**
	 * Holds the big-picture fields, read once from the push bundle at construction.
	 */
	private static class BigPictureParams{
		private long messageId;
		private String bigPicUrl;
		private String title;
		private String text;
		private String ticker;
		private String sound;

		public BigPictureParams(Bundle extras) {
			messageId = parseMessageId(extras);
			bigPicUrl = extras.getString("bigpic_url");
			title = readTitle(extras);
			text = readText(extras);
			ticker = extras.getString("push_description");
			sound = extras.getString("sound");
		}

		/**
		 * Checks "p" before "apbcd", and yields 0 when both are missing. A present but non-numeric
		 * value throws NumberFormatException out of the constructor.
		 */
		private long parseMessageId(Bundle extras) {
			String id = extras.getString("p");
			if(id == null){
				id = extras.getString("apbcd");
			}

			return (id != null) ? Long.parseLong(id) : 0;
		}

		/**
		 * Prefers "bigpic_title" and falls back to "push_title". If both are missing the result is
		 * null.
		 */
		private String readTitle(Bundle extras) {
			return (extras.getString("bigpic_title") == null) ?
					extras.getString("push_title") : extras.getString("bigpic_title");
		}

		/**
		 * Prefers "bigpic_text" and falls back to the "alert" message body. The same text also
		 * serves as the picture summary.
		 */
		private String readText(Bundle extras) {
			return (extras.getString("bigpic_text") == null) ?
					extras.getString("alert") : extras.getString("bigpic_text");
		}

		@Override
		public String toString() {
			final StringBuilder builder = new StringBuilder("BigPictureParams:");
			builder.append(" id=").append(messageId).append(" title=").append(title).
					append(" text=").append(text).append(" ticker=").append(ticker).
					append(" sound=").append(sound).append(" url=").append(bigPicUrl);
			return builder.toString();
		}
	}

	// </BigPicture>

}//MessageNotifier
