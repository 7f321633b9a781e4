/*
 * Acts only on the registration side of PushTagRegistrationI. When a push plugin finishes
 * registering tags, the outcome is logged. The page callback then gets PushCallbackArgument JSON,
 * carrying an error naming the plugin type if registration failed. Unregistration events are
 * ignored.
 */
package com.calletro.util.epg;

import android.util.Log;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;
import com.calletro.util.push.PushCallbackArgument;

class PushTagRegistrationListener implements PushTagRegistrationI {

	final JSInterface jsInterface;
	final String callbackName;

	PushTagRegistrationListener(JSInterface jsInterface, String callbackName) {
		this.jsInterface = jsInterface;
		this.callbackName = callbackName;
	}

	@Override
	public void pushRregistrationTagComplete(PushPluginsType pushType, boolean registered) {
		Log.e(JSInterface.TAG, "tag registration " + "PushPluginsType = " + pushType.toString() + ", registered =  " + registered);
		PushCallbackArgument arg = new PushCallbackArgument();

		if (!registered) {
			// The message uses the plugin type's string form, so a type printing as X gives "X -
			// failed to register".
			arg.setErrorMessage(pushType + " - failed to register");
		}

		// Called on success as well, with no error message set, so the page hears back either way.
		jsInterface.callJavaScriptCallback(callbackName, arg.toJson());
	}

	@Override
	public void pushUnregistrationTagComplete(PushPluginsType pushType, boolean registered) {}
}
