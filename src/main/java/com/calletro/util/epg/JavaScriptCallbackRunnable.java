/*
 * Calls a named page callback by loading a javascript: URL into the interface's web view. The URL
 * calls jQuery.calletro.core.run_callback with the JSON-quoted name and, when one is given, the
 * argument.
 */
package com.calletro.util.epg;

import android.util.Log;

import org.json.JSONObject;

class JavaScriptCallbackRunnable implements Runnable {

	final JSInterface jsInterface;
	final String callbackName;
	final String argument;

	JavaScriptCallbackRunnable(JSInterface jsInterface, String argument, String callbackName) {
		this.jsInterface = jsInterface;
		this.argument = argument;
		this.callbackName = callbackName;
	}

	@Override
	public void run() {
		// quote turns the name into a JavaScript string literal, for example my"cb becomes
		// "my\"cb".
		String quotedCallbackName = JSONObject.quote(callbackName);
		if (argument == null) {
			jsInterface.webView.loadUrl("javascript:jQuery.calletro.core.run_callback(" + quotedCallbackName + ")");
		} else {
			Log.d(JSInterface.TAG, "callJavaScriptCallback: " + argument);
			// The argument is concatenated without escaping, so it must already be valid
			// JavaScript, such as a JSON object or a quoted string.
			jsInterface.webView.loadUrl("javascript:jQuery.calletro.core.run_callback(" + quotedCallbackName + "," + argument + ")");
			System.out.println("javascript:jQuery.calletro.core.run_callback(" + quotedCallbackName + "," + argument + ")");
		}
	}
}
