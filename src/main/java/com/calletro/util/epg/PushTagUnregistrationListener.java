/*
 * Acts only on the unregistration side of PushTagRegistrationI. When a push plugin finishes
 * removing tags, the outcome is logged. The page callback then gets PushCallbackArgument JSON,
 * with an error naming the plugin type if unregistration failed. Registration events are ignored.
 */
package com.calletro.util.epg;

import android.util.Log;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;
import com.calletro.util.push.PushCallbackArgument;

class PushTagUnregistrationListener implements PushTagRegistrationI {

	final JSInterface jsInterface;
	final String callbackName;


	PushTagUnregistrationListener(JSInterface jsInterface, final String callbackName) {
		this.jsInterface = jsInterface;
		this.callbackName = callbackName;
	}

	@Override
	public void pushRregistrationTagComplete(PushPluginsType pushType, boolean registered) {}

	@Override
	public void pushUnregistrationTagComplete(PushPluginsType pushType, boolean unregistered) {
		Log.e(JSInterface.TAG, "tag unregistration " + "PushPluginsType = " + pushType.toString() + ", unregistered =  " + unregistered);

		PushCallbackArgument arg = new PushCallbackArgument();
		if (!unregistered) {
			// The message uses the plugin type's string form, so a type printing as X gives "X -
			// failed to unregister".
			arg.setErrorMessage(pushType + " - failed to unregister");
		}
		jsInterface.callJavaScriptCallback(callbackName, arg.toJson());
	}
}
