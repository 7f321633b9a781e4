/*
 * Reads "callback_name" from the given JSON params and answers that page callback with the
 * Facebook token validity for the player's permissions, converted to a string.
 */
package com.calletro.util.epg;

import android.util.Log;

import com.calletro.util.FacebookUtil;
import com.calletro.util.facebook.permissions.PlayerFBPermissions;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookTokenCheckRunnable implements Runnable {

	final JSInterface jsInterface;
	final JSONObject params;

	FacebookTokenCheckRunnable(JSInterface jsInterface, JSONObject params) {
		this.jsInterface = jsInterface;
		this.params = params;
	}

	@Override
	public void run() {
		try {
			String callbackName = params.getString("callback_name");
			jsInterface.callJavaScriptCallback(callbackName, "" + FacebookUtil.isTokenValid(PlayerFBPermissions.getInstance()));
		} catch (JSONException e) {
			Log.w(getClass().getSimpleName(), "Failed to open SMS options: " + params);
		}
	}
}
