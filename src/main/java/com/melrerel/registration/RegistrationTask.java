/*
 * Registers the device with the server when it is not yet registered. In the background it
 * installs a new DeviceInfo rest client and default configuration, then requests the app config.
 * Next it gets a GCM token for the sender id and sends that token. On success the device is marked
 * registered, push, inbox, badge and sound are enabled, and the listener is told. onPostExecute
 * reports failure to the current listener if the device is still unregistered. InitTask also uses
 * getGcmToken.
 */
package com.melrerel.registration;

import android.os.AsyncTask;

import com.melrerel.MelrerelListener;
import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelManager2;
import com.melrerel.exceptions.MelrerelException;
import com.melrerel.network.DeviceInfo;
import com.melrerel.utils.MelrerelLog;

/**
 * Manages the process of registering Device with Melrerel Servers.
 *
 */
public class RegistrationTask extends AsyncTask<Void, Void, Boolean> {

	private MelrerelListener observer;

	public RegistrationTask() {

		// The listener is captured at construction, so the notify methods ignore any listener set
		// afterwards; handleSetupResult reads it again.
		this.observer = MelrerelManager2.getListener();
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean doInBackground(Void... params) {

		return runRegistrationCheck(params);
	}

	/** {@inheritDoc} */
	@Override
	protected void onPostExecute(Boolean success) {

		handleSetupResult(success);
	}

	private void registerDevice(String registrationId) throws MelrerelException {

		// This runs inside doInBackground, so both notify calls reach the listener on the worker
		// thread. On failure, handleSetupResult then calls onRegistrationFailure again from the
		// main thread.
		if (MelrerelManager2.getRestClient().sendPushToken(registrationId)) {

			MelrerelLog.debug("registration Success");
			MelrerelManager.setRegistered(true);
			MelrerelManager2.setConfiguration("pushEnabled", true);
			MelrerelManager2.setConfiguration("inboxEnabled", true);
			MelrerelManager2.setConfiguration("badgeEnabled", true);
			MelrerelManager2.setConfiguration("soundEnabled", true);
			notifyRegistrationCompleted();

		} else {

			MelrerelLog.error("Melrerel Registration Failed,Not ready for API requests");
			notifyRegistrationFailed();
		}
	}

	private void notifyRegistrationFailed() {

		if (observer != null) {

			MelrerelManager2.setListener(observer);
			MelrerelLog.info("Calling onRegistrationFailure() from Melrerel Observer");
			observer.onRegistrationFailure();
		} else {

			MelrerelLog.info("Melrerel Observer Missing");
		}
	}

	private void notifyRegistrationCompleted() {

		if (observer != null) {

			MelrerelManager2.setListener(observer);
			MelrerelLog.info("Calling onRegistrationCompleted() from Melrerel Observer");
			observer.onRegistrationCompleted();
		} else {

			MelrerelLog.info("Melrerel Observer Missing");
		}
	}

	/**
	 * Get Play Services token.
	 *
	 * @return registrationID Registration ID.
	 */
	public static String getGcmToken() {

		String registrationID = null;

		try {

			com.google.android.gms.iid.InstanceID gcm = com.google.android.gms.iid.InstanceID.getInstance(MelrerelManager2.getAppContext());
			String senderId = MelrerelManager2.getSenderId();

			// A null sender id throws into the catch below, so the method returns null.
			if (senderId != null)
				registrationID = gcm.getToken(senderId, "GCM", null);
			else
				throw new Exception("no sender Id");

			MelrerelLog.info("Device registered, GoogleCloudMessaging registration ID=" + registrationID);

		} catch (Exception ex) {

			MelrerelLog.error("register Error : " + ex.getMessage());
			ex.printStackTrace();
		}

		// The result is null after any failure, and both callers check for null.
		return registrationID;
	}

	private void performRegistration() {

		MelrerelManager2.setRestClient(new DeviceInfo());

		MelrerelManager2.setConfiguration("mailboxTitle", "Inbox");
		MelrerelManager2.setConfiguration("RTL", true);
		MelrerelManager2.setConfiguration("moreApps", false);
		MelrerelManager2.setConfiguration("feedback", false);

		try {

			if (MelrerelManager2.getRestClient().requestAppConfig() == null) {

				MelrerelLog.error("Melrerel AppConfig Failed");

				// After a failed app config the id is stored as 0, and the exception skips both
				// the token request and registerDevice.
				MelrerelManager2.setConfiguration("id", (long) 0);

				throw new Exception("Melrerel AppConfig Failed Exception (PlayServices) , AppID set to Zero for a retry. Will not apply for Push Token");
			} else {

				MelrerelLog.info("Melrerel AppConfig Successful");
			}

			String regID = getGcmToken();

			if (regID == null) {
				throw new Exception("failed getting token");
			}

			registerDevice(regID);

		} catch (Exception ex) {

			// Any failure, including MelrerelException from registerDevice, is only logged; the
			// result then comes from isRegistered in runRegistrationCheck.
			MelrerelLog.debug("registerInBackground() : Problem : " + ex.getMessage());
			MelrerelLog.logException(ex);
		}
	}

	protected Boolean runRegistrationCheck(Void... params) {

		Boolean success = false;

		if (MelrerelManager.isRegistered()) {

			MelrerelLog.debug("Melrerel Already Registered");
		} else {

			MelrerelLog.debug("Melrerel Should Register");
			this.performRegistration();
		}
		// Read after the attempt, so it is true either from an earlier registration or from a
		// successful registerDevice.
		success = MelrerelManager.isRegistered();

		return success;
	}

	protected void handleSetupResult(Boolean success) {

		MelrerelLog.debug("Setup returning value : " + success + " & setting it");

		MelrerelListener listener = MelrerelManager2.getListener();

		// The listener is read afresh here, and only a false result triggers the callback.
		if (!success && listener != null) {

			listener.onRegistrationFailure();
		}
	}
}
