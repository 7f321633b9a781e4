package com.melrerel.geo.model;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A region's enter or exit, handed to the app's geo callback service as its JSON text.
 */
public class GeofenceEvent {

	private final long regionId;
	private final boolean enter;
	private final Location location;

	public GeofenceEvent(long regionId, boolean enter, Location location) {
		this.regionId = regionId;
		this.enter = enter;
		this.location = location;
	}

	@Override
	public String toString() {
		JSONObject o = new JSONObject();
		try {
			o.put("region_id", regionId).put("event", enter ? "enter" : "exit");
			if (location != null) {
				o.put("latitude", location.getLatitude()).put("longitude", location.getLongitude());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o.toString();
	}
}
