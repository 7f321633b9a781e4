/*
 * Relays the outcome of an async achievement action to the web page through one named callback. A
 * completed task supplies the map's "points" and "user_points" values with a success flag of true.
 * An exception reports empty strings with false.
 */
package com.calletro.util.epg;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.HashMap;

class AchievementUserActionListener implements AsyncTaskListener {

	final JSInterface jsInterface;
	final String callbackName;

	AchievementUserActionListener(JSInterface jsInterface, String callbackName) {
		this.jsInterface = jsInterface;
		this.callbackName = callbackName;
	}

	public void onAchievementResponse(HashMap<String, String> response) {
		jsInterface.handleAchievementUserActionResponse(callbackName, response.get("points"), response.get("user_points"), true);
	}

	@Override
	public void handleException(Exception ex) {
		jsInterface.handleAchievementUserActionResponse(callbackName, "", "", false);
	}

	@Override
	public void onTaskStart() {}

	@Override
	public void onTaskComplete(Object param) {
		// The cast is unchecked, so a result that is not a map throws ClassCastException here
		// instead of reaching handleException.
		onAchievementResponse((HashMap<String, String>) param);
	}
}
