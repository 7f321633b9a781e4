package com.melrerel.geo;

import com.melrerel.MelrerelManager2;
import com.melrerel.geo.model.GeoReport;
import com.melrerel.geo.model.GeofenceRegion;
import com.melrerel.utils.MelrerelLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The geofencing calls to the Melrerel server, through the device's client.
 */
class GeoServerClient {

	/** The regions of a configuration version. */
	static class ConfigUpdate {
		int version;
		List<GeofenceRegion> regions;
	}

	/** The server's current configuration, or null on failure. */
	static ConfigUpdate getConfigUpdate(int version) {
		JSONObject answer = MelrerelManager2.getRestClient().send("geo_config", version);
		if (answer == null || !answer.has("regions")) {
			return null;
		}
		try {
			ConfigUpdate update = new ConfigUpdate();
			update.version = answer.getInt("version");
			update.regions = GeofenceRegion.fromJsonArray(answer.getJSONArray("regions"));
			return update;
		} catch (JSONException e) {
			MelrerelLog.logException(e);
			return null;
		}
	}

	/** Sends the report; the server's answer, or null on failure. */
	static JSONObject sendGeoReport(GeoReport report, boolean entered) {
		return MelrerelManager2.getRestClient().send(entered ? "geo_enter" : "geo_exit", report.toJson());
	}
}
