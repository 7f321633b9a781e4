/*
 * Turns the result of a Facebook authorization attempt into page-side action. On success, the
 * pending request is handed back to JSInterface to run. On cancel or error, the page callback
 * receives the same placeholder token parameters, tied to the request id.
 */
package com.calletro.util.epg;

import com.calletro.util.facebook.listeners.FBAuthoriziationListener;

class FacebookAuthListener implements FBAuthoriziationListener {

	final JSInterface jsInterface;
	final String callbackName;
	final String requestId;
	final String requestType;

	/**
	 * The operation argument is stored as requestType, which later selects the request that
	 * handleFBRequest runs.
	 */
	FacebookAuthListener(JSInterface jsInterface, String callbackName, String requestId, String operation) {
		this.jsInterface = jsInterface;
		this.callbackName = callbackName;
		this.requestId = requestId;
		this.requestType = operation;
	}

	@Override
	public void onCancel() {
		jsInterface.callJavaScriptCallback(callbackName, jsInterface.createParamsForFBTokenCallback("null", "null", "", "null", requestId));
	}

	@Override
	public void onError(Exception error) {
		// Produces the same arguments as onCancel, so the page sees no difference between the two.
		jsInterface.callJavaScriptCallback(callbackName, jsInterface.createParamsForFBTokenCallback("null", "null", "", "null", requestId));
	}

	@Override
	public void onSuccess() {
		jsInterface.handleFBRequest(requestType, callbackName, requestId);
	}
}
