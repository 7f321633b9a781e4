/*
 * Stores the SDK's startup settings and checks registration on a background thread. The
 * constructor copies its arguments into fields and sets the shared MelrerelManager2.context, which
 * saveSettings needs later. doInBackground saves the preferences, passes setup to MelrerelManager
 * and refreshes the push token if the device is already registered. onPostExecute then calls the
 * observer's onRegistrationCompleted, or starts a RegistrationTask when not registered.
 */
package com.melrerel.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.melrerel.MelrerelConfig;
import com.melrerel.MelrerelListener;
import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelManager2;
import com.melrerel.utils.MelrerelLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Handles the process of initialization of the SDK.
 *
 */
public class InitTask extends AsyncTask<Void, Void, Boolean> {

	private String sdkKey;
	private String pushOpenActivity;
	private String defaultActivityClass;
	private boolean inboxEnabled;
	
	private MelrerelListener observer;
		
	protected Boolean doInBackground(Void... params) {
		
		return runInit(params);
	}

	protected void onPostExecute(Boolean success) {
		
		onInitFinished(success);
	}
	
	public InitTask(Context context, String sdkKey, String appSecret, String defaultActivityClass, boolean inboxEnabled, MelrerelListener observer) {
		
		// The default activity class also serves as the push-open activity.
		this(context, sdkKey, appSecret, defaultActivityClass, inboxEnabled, defaultActivityClass, observer);
	}
	
	public InitTask(Context context, String sdkKey, String appSecret, String defaultActivityClass, boolean inboxEnabled, String pushOpenActivity, MelrerelListener observer) {

		this.initialize(context,
						sdkKey,
						defaultActivityClass, 
						pushOpenActivity,
						inboxEnabled,
						observer);		
	}
	
	/**
	 * Writes the keys that JsonServerClient reads later. commit writes synchronously, which is
	 * acceptable here because it runs from doInBackground. A failure is only logged, and init
	 * carries on.
	 */
	private void saveSettings() {
		
		try {
			
			SharedPreferences preferences = MelrerelManager2.context.getSharedPreferences("melrerel_pref", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = preferences.edit();
			
			editor.putString("mSetAppSDKKey", this.sdkKey);
			editor.putString("mPushOpenActivity", this.pushOpenActivity);
			editor.putString("mSetAppDefaultActivityClass", this.defaultActivityClass);
			editor.putBoolean("mInboxEnabled", this.inboxEnabled);
			editor.commit();
			
		} catch (Exception ex) {
			
			MelrerelLog.error("Apppxee Init Method Failed, Reason : " + ex.getMessage());
		}
	}
	
	private void initialize(Context context, String sdkKey, String defaultActivityClass, String pushOpenActivity, boolean inboxEnabled, MelrerelListener observer) {

		// The shared static context is set when the task is built, before execute, so the
		// background preference reads find it.
		MelrerelManager2.context = context;
		this.observer = observer;
		this.pushOpenActivity = pushOpenActivity;
		this.sdkKey = sdkKey;
		this.defaultActivityClass = defaultActivityClass;
		this.inboxEnabled = inboxEnabled;
	}
	
	protected Boolean runInit(Void... params) {

		MelrerelLog.info("Starting Melrerel SDK v2.8.1");

		saveSettings();

		// These are only warnings and setup still runs. Because of the else, the default activity
		// is not checked when the key is missing.
		if (sdkKey == null || sdkKey.length() == 0)
			MelrerelLog.warning("SDK Key apparntly missing/malformed/null/empty , init process will fail");
		else if (defaultActivityClass == null || defaultActivityClass.length() == 0)
			MelrerelLog.warning("Default Activity apparntly missing/malformed/null/empty , init process will fail");
				
		MelrerelManager.setupForAir(sdkKey, defaultActivityClass, inboxEnabled, new MelrerelConfig());

		// Setting the listener here lets a RegistrationTask started from onInitFinished pick it up
		// in its constructor.
		if (this.observer != null)
			MelrerelManager2.setListener(this.observer);

		// false here leads onInitFinished to run RegistrationTask instead of reporting completion.
		if (!MelrerelManager.isRegistered()){

			return false;
		} else {

			updatePushToken();

			return true;
		}
	}

	protected void onInitFinished(Boolean success) {
		// Unboxing is safe because runInit returns only true or false, never null.
		if (success)
			notifyObserverCompleted(observer);
		else {

			RegistrationTask task = new RegistrationTask();
			task.execute();
		}
	}

	private void notifyObserverCompleted(MelrerelListener observer) {

		if (observer != null) {

			MelrerelManager2.setListener(observer);
			MelrerelLog.info("Calling onRegistrationCompleted() from Melrerel Observer");
			observer.onRegistrationCompleted();
		} else {

			MelrerelLog.info("Melrerel Observer Missing");
		}
	}

	private void updatePushToken() {
		boolean isGcmAvailable = isPlayServicesAvailable();
		if (isGcmAvailable) {
			String registrationID = RegistrationTask.getGcmToken();

			SharedPreferences pref = MelrerelManager2.getPreferences();
			String savedToken = pref.getString("pushToken", null);
			// The token is sent only when it is non-null and differs from the stored "pushToken".
			// equals(null) is false, so the first token is always sent.
			if (registrationID != null && !registrationID.equals(savedToken)) {
				MelrerelLog.info("updating push token: " + registrationID);
				MelrerelManager.setField("pushToken", registrationID);
			}
		}
	}
	
	private boolean isPlayServicesAvailable() {
		
		boolean googleServicesAvailable = false;
		int resultCode = 0;
		
		MelrerelLog.info("Checking if PlayServices is available");
		
		try{
			
			// Class.forName throws ClassNotFoundException when the Play Services library is
			// absent; the catch below then leaves the result false.
			Class playServicesClass = Class.forName("com.google.android.gms.common.GoogleApiAvailability");
			
			if (playServicesClass != null) {
				
				MelrerelLog.info("PlayServices Is Included"); //Class.forName throws if the class is missing, which is caught below
			}
			
			resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MelrerelManager2.getContext());
			
			// Any code other than SUCCESS leaves the result false; isUserResolvableError only
			// chooses which message is logged.
			if (resultCode != ConnectionResult.SUCCESS) {
				
				if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {

					MelrerelLog.error("This device is supported, but something is missing");
				} else {
					
					MelrerelLog.error("This device is not supported.");
				}
			} else {
				
				googleServicesAvailable = true;
			}
		} catch(Exception ex) {
			
			MelrerelLog.error("Something Went Wrong with PlayServices, Will Try GCM. Exception : " + ex.getMessage());
			
			MelrerelLog.error("Something Went Wrong with PlayServices, Will Try GCM. Cause : " + ex.getCause());
		}
		
		return googleServicesAvailable;
	}
}
