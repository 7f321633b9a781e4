/*
 * Reports an async Melrerel registration task to a page callback as PushCallbackArgument JSON. A
 * true result sends the argument with no error message. False sets a fixed failure message. An
 * exception is logged, and its message is sent as the error instead.
 */
package com.calletro.util.epg;

import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.push.PushCallbackArgument;

class MelrerelRegistrationListener implements AsyncTaskListener {

	final JSInterface jsInterface;
	final String callbackName;

	MelrerelRegistrationListener(JSInterface jsInterface, String callbackName) {
		this.jsInterface = jsInterface;
		this.callbackName = callbackName;
	}

	public void onRegistrationResult(Boolean registrationResult) {
		PushCallbackArgument arg = new PushCallbackArgument();
		if (!registrationResult) {
			arg.setErrorMessage("Melrerel - failed to register");
		}

		jsInterface.callJavaScriptCallback(callbackName, arg.toJson());
	}


	@Override
	public void handleException(Exception ex) {
		PushCallbackArgument arg = new PushCallbackArgument();
		Log.e(JSInterface.TAG, "tag registration error - " + ex.toString());
		// getMessage may be null, and that null is passed to setErrorMessage unchanged.
		arg.setErrorMessage(ex.getMessage());
		jsInterface.callJavaScriptCallback(callbackName, arg.toJson());
	}

	@Override
	public void onTaskStart() {
		Log.e(JSInterface.TAG, "tag registarion started");
	}

	@Override
	public void onTaskComplete(Object booleanParam) {
		// A null result throws NullPointerException when unboxed in onRegistrationResult, and a
		// non-Boolean result throws ClassCastException at the cast.
		onRegistrationResult((Boolean) booleanParam);
	}

}
