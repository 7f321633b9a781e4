/*
 * Receives the tag list a push plugin has loaded, logs the plugin type and tags, and sends the
 * tags to the page callback inside a PushCallbackArgument as JSON.
 */
package com.calletro.util.epg;

import android.util.Log;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI;
import com.calletro.util.push.PushCallbackArgument;

import java.util.ArrayList;

class PushTagLoadedListener implements PushTagLoadedI {

	final JSInterface jsInterface;
	final String callbackName;

	PushTagLoadedListener(JSInterface jsInterface, String callbackName) {
		this.jsInterface = jsInterface;
		this.callbackName = callbackName;
	}

	@Override
	public void tagLoaded(PushPluginsType pushType, ArrayList<String> tags) {

		// Both pushType and tags are dereferenced for this log, so a null in either throws before
		// the callback is made.
		Log.e(JSInterface.TAG, "tag onProvidedTagsLoaded " + "PushPluginsType = " + pushType.toString() + ", tag list =  " + tags.toString());
		PushCallbackArgument arg = new PushCallbackArgument();
		arg.addTags(tags);
		jsInterface.callJavaScriptCallback(callbackName, arg.toJson());
	}
}
