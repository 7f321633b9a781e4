/*
 * Holds the fixed fields of one region enter or exit report and turns them into the JSON object
 * that GeoServerClient sends for "geo_enter" or "geo_exit".
 */
package com.melrerel.geo.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report of a region's enter (event 0) or exit (event 1) for the server.
 */
public class GeoReport {

	private final int event;
	private final long melrerelId;
	private final int version;
	private final String deviceId;
	private final String time;
	private final String timeZone;
	private final long regionId;

	public GeoReport(int event, long melrerelId, int version, String deviceId, String time, String timeZone, long regionId) {
		this.event = event;
		this.melrerelId = melrerelId;
		this.version = version;
		this.deviceId = deviceId;
		this.time = time;
		this.timeZone = timeZone;
		this.regionId = regionId;
	}

	public JSONObject toJson() {
		JSONObject o = new JSONObject();
		try {
			// The keys are event, id (from melrerelId), version, device_id, time, tz and
			// region_id; Android's JSONObject.put drops the key when a string field is null.
			o.put("event", event).put("id", melrerelId).put("version", version).put("device_id", deviceId)
					.put("time", time).put("tz", timeZone).put("region_id", regionId);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}
}
