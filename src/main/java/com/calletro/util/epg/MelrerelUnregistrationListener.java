/*
 * Reports an async Melrerel unregistration task to a page callback as PushCallbackArgument JSON. A
 * true result sends no error message. False sets a fixed failure message. An exception is logged,
 * and its message becomes the error.
 */
package com.calletro.util.epg;

import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.push.PushCallbackArgument;

class MelrerelUnregistrationListener implements AsyncTaskListener {

	final JSInterface jsInterface;
	final String callbackName;

	MelrerelUnregistrationListener(JSInterface jsInterface, String callbackName) {
		this.jsInterface = jsInterface;
		this.callbackName = callbackName;
	}

	/**
	 * The parameter is named for registration, but it carries the unregistration result, where
	 * true means success.
	 */
	public void onUnregistrationResult(Boolean registrationResult) {
		PushCallbackArgument arg = new PushCallbackArgument();
		if (!registrationResult) {
			arg.setErrorMessage("Melrerel - failed to unregister");
		}

		jsInterface.callJavaScriptCallback(callbackName, arg.toJson());
	}


	@Override
	public void handleException(Exception ex) {

		PushCallbackArgument arg = new PushCallbackArgument();
		Log.e(JSInterface.TAG, "tag unRegistration error - " + ex.toString());
		arg.setErrorMessage(ex.getMessage());
		jsInterface.callJavaScriptCallback(callbackName, arg.toJson());
	}

	@Override
	public void onTaskStart() {
		Log.e(JSInterface.TAG, "tag unRegistarion started");
	}

	@Override
	public void onTaskComplete(Object booleanParam) {
		// A null result throws NullPointerException when unboxed, and a non-Boolean result throws
		// ClassCastException here.
		onUnregistrationResult((Boolean) booleanParam);
	}

}
