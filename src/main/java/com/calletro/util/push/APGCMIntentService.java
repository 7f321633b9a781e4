/*
 * Handles GCM intents on the IntentService worker thread. An intent with non-empty extras is
 * classified by message type and routed to onError, onDeletedMessages or onMessage; onMessage
 * forwards to the configured push events handler. Whatever the type, completeWakefulIntent is
 * called at the end to release the wake lock held by the receiver that started the service.
 */
package com.calletro.util.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.identityservice.push.APGCMBroadcastReciever;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class APGCMIntentService extends IntentService {

	protected static final String TAG = "APGCMIntentService";

	public APGCMIntentService() {
		// The project number property serves only as the name of the worker thread.
		super(AppData.getProperty("googleApiProjectNumber"));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();

		// Intents with no extras, or with a type matching none of the three, are dropped without
		// handling.
		if ((extras != null) && (!extras.isEmpty())) {
			String messageType = getMessageType(intent);

			if ("send_error".equals(messageType)) {
				onError(this, extras);
			} else if ("deleted_messages".equals(messageType)) {
				onDeletedMessages(this, extras);
			} else if ("gcm".equals(messageType)) {
				onMessage(this, intent);
			}
		}

		// This runs even for dropped intents; skipping it would leave the wakeful receiver's wake
		// lock held.
		APGCMBroadcastReciever.completeWakefulIntent(intent);
	}

	private String getMessageType(Intent intent) {
		String messageType = GoogleCloudMessaging.getInstance(
				this).getMessageType(intent);
		// When GCM reports no type, the intent action is used instead; for example, an intent
		// whose action is "gcm" still reaches onMessage.
		return ((StringUtil.isEmpty(messageType)) ? intent.getAction()
				: messageType);
	}

	protected void onDeletedMessages(Context context, Bundle extras) {
		Log.i(TAG, "Deleted messages on server: " + extras.toString());
	}

	public void onError(Context context, Bundle extras) {
		Log.i(TAG, "Received error: " + extras.toString());
	}

	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message. Extras: " + intent.getExtras());
		APDynamicConfiguration.getPushEventsHandler().onMessage(context,
				intent);
	}
}
