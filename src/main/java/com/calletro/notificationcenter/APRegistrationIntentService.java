package com.calletro.notificationcenter;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.plugin_manager.push_plugin.PushManager;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.melrerel.MelrerelManager2;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Custom implementation of service used for registration to application notification services
 */
public class APRegistrationIntentService extends IntentService {

	private static final String TAG = APRegistrationIntentService.class.getSimpleName();

	public APRegistrationIntentService() {
		super(TAG);
	}

	/**
	 * Stores the token and passes it to event logging and the push providers. An empty token is
	 * first replaced by the stored registration id.
	 */
	protected void handleToken(String token) {
		// Fall back to the stored registration id when no token was received.
		if (StringUtil.isEmpty(token)) {
			token = AppData.getGCMRegistrationId();
		}
		AppData.setGCMRegistrationId(token);

		AppEventsLogger.setPushNotificationsRegistrationId(token);

		// send to push manager
		PushManager.registerPushProviders(CustomApplication.getAppContext(), token);

        // The extra registration only runs when an account exists and has a non-empty SDK key.
        if (AppData.getAPAccount() != null && !StringUtil.isEmpty(AppData.getAPAccount().getMelrerel_sdk_key())) {
		registerOnMelrerel(token);
        }
	}

	/**
	 * Any exception is logged and swallowed, so a failure here never reaches onHandleIntent.
	 */
	protected void registerOnMelrerel(String token) {
		//Melrerel hook
		try {
			boolean appxeeRegisterResult = MelrerelManager2.getRestClient().sendPushToken(token);

			// save the state
			if (appxeeRegisterResult) {
				MelrerelManager2.setConfiguration("REGISTERED_ON_MELREREL", true);
			}
		} catch (Exception e) {
			// log error
			Log.e(TAG, "Failed to register on Appoxxe server " + e.getMessage());
		}
	}

	@Override
	public void onHandleIntent(Intent intent) {
		// Any exception, including a failed token fetch, is logged and swallowed. The registration
		// id cleared below is then put back if nothing new was stored.
		String previousId = null;
		try {
			// In the (unlikely) event that multiple refresh operations occur simultaneously,
			// ensure that they are processed sequentially.
			synchronized (this) {
				APLogger.debug(TAG, "onTokenRefresh");
				String token = null;
				previousId = AppData.getGCMRegistrationId();
				AppData.setGCMRegistrationId(token);
				// get instanceID
				InstanceID instanceID = InstanceID.getInstance(this);
				APLogger.debug(TAG, "instanceID=" + instanceID.getId());

				// get token
				token = instanceID.getToken(AppData.getProperty("googleApiProjectNumber"), GoogleCloudMessaging.INSTANCE_ID_SCOPE,
						null);

				APLogger.debug(TAG, "token=" + token);
				if (StringUtil.isEmpty(token)) {
					token = previousId;
				}
				handleToken(token);
			}
		} catch (Exception e) {
			APLogger.error(TAG, "Failed to complete token refresh", e);
			if (StringUtil.isEmpty(AppData.getGCMRegistrationId())) {
				AppData.setGCMRegistrationId(previousId);
			}
		}
	}
}
