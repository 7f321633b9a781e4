/*
 * Logs verbose messages under a fixed tag as prefix, tag, "#" and text. With tag "Pay",
 * logEnter("go") logs "Enter > Pay#go".
 */
package com.calletro.billing.utils;

import android.util.Log;

public class TaggedLogger {

	private String tag = null;

	public TaggedLogger(String tag) {
		this.tag = tag;
	}

	private void log(String prefix, String msg) {
		Log.v(tag, prefix + tag + "#" + msg);
	}

	public void logEnter(String msg) {
		log("Enter > ", msg);
	}

	public void logExit(String msg) {
		log("Exit > ", msg);
	}

	public void logDebug(String msg) {
		log("Debug > ", msg);
	}

}
