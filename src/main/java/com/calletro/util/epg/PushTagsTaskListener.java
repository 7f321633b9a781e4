/*
 * Relays an async tag-loading task to a page callback. A completed task's list is sent as tags in
 * PushCallbackArgument JSON. An exception sends only its message, as a quoted JSON string.
 */
package com.calletro.util.epg;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.push.PushCallbackArgument;

import org.json.JSONObject;

import java.util.ArrayList;

class PushTagsTaskListener implements AsyncTaskListener {

	final JSInterface jsInterface;
	final String callbackName;

	PushTagsTaskListener(JSInterface jsInterface, String callbackName) {
		this.jsInterface = jsInterface;
		this.callbackName = callbackName;
	}

	public void onTagsLoaded(ArrayList<String> tagList) {
			PushCallbackArgument arg = new PushCallbackArgument();
			arg.addTags(tagList);
			jsInterface.callJavaScriptCallback(callbackName, arg.toJson());
	}

	@Override
	public void handleException(Exception ex) {
		String message = ex.getMessage();
		// A null message is passed on as a null argument, not the text "null". A message such as
		// Time out is sent as the literal "Time out".
		jsInterface.callJavaScriptCallback(callbackName, message == null ? null : JSONObject.quote(message));
	}

	@Override
	public void onTaskStart() {}

	@Override
	public void onTaskComplete(Object tagsParam) {
		// The cast is unchecked, so a non-list result throws ClassCastException.
		onTagsLoaded((ArrayList<String>) tagsParam);
	}
}
