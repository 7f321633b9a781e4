/*
 * Receives registration, geo-registration and message-update callbacks from the listener interface
 * it implements and only logs them under one tag. Failures are logged at error level and
 * completions at debug level, and no state is kept or changed.
 */
package com.calletro.util.push;

import com.calletro.util.APLogger;

public class APMelrerelObserver implements com.melrerel.MelrerelListener {

	private static String TAG = "MelrerelObserver";
	
	@Override
	public void onGeoRegistrationFailure() {
		APLogger.error(TAG, "onGeoRegistrationFailure");
		
	}

	@Override
	public void onMessagesUpdateCompleted() {
		APLogger.debug(TAG, "onMessagesUpdateCompleted");
		
	}

	@Override
	public void onRegistrationCompleted() {
		APLogger.debug(TAG, "onRegistrationCompleted");
		
	}

	@Override
	public void onRegistrationFailure() {
		APLogger.error(TAG, "onRegistrationFailure");
		
	}

}
