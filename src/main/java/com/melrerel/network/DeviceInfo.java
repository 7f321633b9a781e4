package com.melrerel.network;

import com.melrerel.MelrerelManager2;
import com.melrerel.utils.MelrerelLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The device's calls to the Melrerel server. Each request is one JSON object: "device" names the
 * device (the id the app configuration gave, and the Android id) and one more key names the call.
 */
public class DeviceInfo extends JsonServerClient {

	/** The app configuration and this device's id; null on failure. */
	public Object requestAppConfig() {
		JSONObject conf = new JSONObject();
		JSONObject answer = null;
		try {
			conf.put("os", "android");
			conf.put("sdk_version", MelrerelManager2.getSdkVersion());
			conf.put("app_version", MelrerelManager2.getVersionName());
			answer = send("app_conf", conf);
			if (answer != null && answer.has("id")) {
				MelrerelManager2.setConfiguration("id", answer.getLong("id"));
				MelrerelManager2.setConfiguration("configuration_values_timestamp", new Date().getTime());
				// The GCM sender of the app's pushes.
				if (answer.has("google_pid")) {
					MelrerelManager2.setConfiguration("google_pid", answer.getString("google_pid"));
				}
				return answer;
			}
		} catch (JSONException e) {
			MelrerelLog.logException(e);
		}
		return null;
	}

	public void fetchAppConfiguration() {
		requestAppConfig();
	}

	public boolean sendPushToken(String token) {
		if (isOk(send("push_token", token))) {
			MelrerelManager2.setConfiguration("pushToken", token);
			return true;
		}
		return false;
	}

	public boolean sendApplicationActive(long count) {
		return isOk(send("app_active", count));
	}

	public boolean sendApplicationBackground() {
		return isOk(send("app_background", new Date().getTime()));
	}

	public boolean optOut(String type, boolean optOut) {
		JSONObject value = new JSONObject();
		try {
			value.put(type, optOut);
		} catch (JSONException e) {
			return false;
		}
		return isOk(send("opt_out", value));
	}

	public boolean sendFields(JSONObject fields) {
		return isOk(send("fields", fields));
	}

	public boolean addTags(List<String> tags) {
		return isOk(send("add_tags", new JSONArray(tags)));
	}

	public boolean removeTags(List<String> tags) {
		return isOk(send("remove_tags", new JSONArray(tags)));
	}

	/** The device's tags, or null on failure. */
	public ArrayList<String> getTags() {
		return tags(send("device_tags", true));
	}

	/** All tags the app offers, or null on failure. */
	public ArrayList<String> getAppTags() {
		return tags(send("app_tags", true));
	}

	/** Sends one call with its value; the answer, or null on failure. */
	public JSONObject send(String call, Object value) {
		JSONObject request = new JSONObject();
		JSONObject device = new JSONObject();
		try {
			device.put("id", MelrerelManager2.getRegistrationId());
			device.put("android_id", MelrerelManager2.getAndroidId());
			request.put("device", device);
			request.put(call, value);
		} catch (JSONException e) {
			MelrerelLog.logException(e);
			return null;
		}
		return sendRequest(request);
	}

	private static boolean isOk(JSONObject answer) {
		return answer != null && "ok".equals(answer.optString("status"));
	}

	private static ArrayList<String> tags(JSONObject answer) {
		JSONArray array = answer == null ? null : answer.optJSONArray("tags");
		if (array == null) {
			return null;
		}
		ArrayList<String> tags = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			tags.add(array.optString(i));
		}
		return tags;
	}
}
