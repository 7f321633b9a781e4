/*
 * Describes a circle to watch by its id, centre and radius. Regions are built from the server's
 * JSON array, written back to JSON and turned into a Play services Geofence. Equality compares all
 * four fields, while the hash uses only the id.
 */
package com.melrerel.geo.model;

import com.google.android.gms.location.Geofence;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A circular region the server asks the device to watch, by its id.
 */
public class GeofenceRegion {

	public final long id;
	public final double latitude;
	public final double longitude;
	public final float radius;

	public GeofenceRegion(long id, double latitude, double longitude, float radius) {
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	/**
	 * Every element needs id, latitude, longitude and radius, or a JSONException stops the whole
	 * parse; the radius double is narrowed to float.
	 */
	public static List<GeofenceRegion> fromJsonArray(JSONArray array) throws JSONException {
		List<GeofenceRegion> regions = new ArrayList<GeofenceRegion>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			regions.add(new GeofenceRegion(o.getLong("id"), o.getDouble("latitude"), o.getDouble("longitude"),
					(float) o.getDouble("radius")));
		}
		return regions;
	}

	public JSONObject toJson() {
		JSONObject o = new JSONObject();
		try {
			o.put("id", id).put("latitude", latitude).put("longitude", longitude).put("radius", radius);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	public Geofence toGeofence() {
		// The request id is the prefix plus the region id, so region 42 becomes "apx_geofence_42";
		// the fence never expires and fires on both enter and exit.
		return new Geofence.Builder()
				.setRequestId("apx_geofence_" + id)
				.setCircularRegion(latitude, longitude, radius)
				.setExpirationDuration(Geofence.NEVER_EXPIRE)
				.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
				.build();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GeofenceRegion)) {
			return false;
		}
		GeofenceRegion r = (GeofenceRegion) other;
		return id == r.id && latitude == r.latitude && longitude == r.longitude && radius == r.radius;
	}

	@Override
	public int hashCode() {
		// Folds the long id's high half into its low half, e.g. id 4294967297 (2^32 + 1) gives
		// 0x100000001 ^ 1, which is 0 as an int.
		return (int) (id ^ (id >>> 32));
	}
}
