/*
 * Receives geofence transition intents from Play services and turns each triggering geofence into
 * an enter or exit event. It acts only when the event changes the stored status of that region. A
 * changed status queues a server report on a single-thread executor and, if a callback class name
 * is stored, starts that client service with the event. The status map is read and saved through
 * GeofenceStore as one read-modify-write pass per event. After each valid event, the geofencing
 * manager is asked to refresh its configuration if an update is due.
 */
package com.melrerel.geo;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelManager2;
import com.melrerel.utils.MelrerelLog;
import com.melrerel.geo.model.GeoReport;
import com.melrerel.geo.model.GeofenceEvent;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeofenceTransitionsIntentService extends IntentService {

    /**
     * Runs GeoEventReporter tasks one at a time in submission order. Network reports therefore
     * stay off the intent worker thread and never run concurrently.
     */
    private ExecutorService executor;

    public GeofenceTransitionsIntentService() {
        super("GeofenceTransition");
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        // Already submitted reports still run; the worker thread ends afterwards.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            logError("Geofence INTERNAL_ERROR (8)");

        } else {

            final GeofencingEvent event = GeofencingEvent.fromIntent(intent);
            if (event == null) {
                logError("Empty event data");

            } else if (event.hasError()) {
                logError("Bad event data, error code:" + event.getErrorCode());

            } else {
                handleEvent(event);
                // Only events handled without error reach this call. startGeofencing itself starts
                // the manager only when the permission is held and the last update is old enough.
                MelrerelGeofencingManager.startGeofencing(this);
            }
        }
    }

    private synchronized void handleEvent(GeofencingEvent event) {

        // Dwell and any other transition types are rejected below, so only enter and exit ever
        // change the status map.
        int transition = event.getGeofenceTransition();
        Location location = event.getTriggeringLocation();

        Log.d("GeofenceTransition", "handling transition (" + transition + "), location: " + location);

        if (transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            List<Geofence> geofences = event.getTriggeringGeofences();

            if (geofences == null || geofences.size() == 0) {
                Log.e("GeofenceTransition", "Error - empty geofences list");

            } else {
                boolean isEnter = transition == Geofence.GEOFENCE_TRANSITION_ENTER;

                GeofenceStore store = GeofenceStore.getInstance(this);
                // Reading the map takes the store's latch, and setRegionStatusMap below releases
                // it, so the two calls must stay paired.
                Map<String, Boolean> regionsMap = store.getRegionStatusMap();

                for (Geofence geofence : geofences) {
                    handleGeofence(geofence, location, isEnter, regionsMap);
                }

                store.setRegionStatusMap(regionsMap);
            }

        } else {
            Log.e("GeofenceTransition", "unsupported transition");
        }
    }

    // Reports a transition only when it differs from the last known state of the region
    private void handleGeofence(Geofence geofence, Location location, boolean isEnter, Map<String, Boolean> regionsMap) {
        // Request ids are expected to be "apx_geofence_" followed by a decimal number. For
        // example, "apx_geofence_42" gives map key "42" and region id 42; any other form makes
        // Long.parseLong throw.
        String requestIdAdditions = geofence.getRequestId().replace("apx_geofence_", "");
        Boolean prevObj = regionsMap.get(requestIdAdditions);
        // An unknown region counts as outside, so a first exit for it is treated as a repeat and
        // not reported.
        boolean prev = prevObj == null ? false : prevObj;
        long id = Long.parseLong(requestIdAdditions);

        if (isEnter != prev) {
            submitReport(id, isEnter, location);
            notifyClientCallback(id, isEnter, location);

        } else {
            Log.w("GeofenceTransition", "geofence double cross");
        }

        // The new state is stored even for a repeat, keeping the map in line with the latest
        // transition.
        regionsMap.put(requestIdAdditions, isEnter);
    }

    private void submitReport(long id, boolean entered, Location location){
        MelrerelManager2.setAppContext(getApplicationContext());
        // The version is read now and fixed into the report, so a later config change does not
        // alter reports already queued.
        int version = GeofenceStore.getInstance(this).getVersion();

        executor.submit(new GeoEventReporter(id, entered, version));
    }

    private void logError(String msg){
        MelrerelLog.error("GeofenceTransitionGeo error: " + msg);
    }

    private void notifyClientCallback(long id, boolean isEnter, Location location) {
        String serviceName = GeofenceStore.getInstance(this).getCallbackClassName();

        if (serviceName == null) {
            Log.d("GeofenceTransition", "no client geo callback");
            return;
        }

        GeofenceEvent ev = new GeofenceEvent(id, isEnter, location);

        Intent intent = new Intent();
        // The class name is resolved inside this app's package.
        intent.setClassName(this, serviceName);
        intent.putExtra("Geo_Data", ev.toString());
        startService(intent);

        Log.d("GeofenceTransition", "called client geo callback IntentService: " + intent);
    }

    private static class GeoEventReporter implements Runnable {

        private final long regionId;
        private final boolean entered;
        private final int version;

        public GeoEventReporter(long id, boolean isEntered, int version) {
            this.regionId = id;
            this.entered = isEntered;
            this.version = version;
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        public void run() {
            // Enter is encoded as 0 and exit as 1.
            int event = entered ? 0 : 1;
            long melrerelId = MelrerelManager2.getRegistrationId();
            String deviceId = MelrerelManager.getDeviceId();

            // Formats local wall-clock time without an offset. The default time zone id travels
            // separately in the same report.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String time = dateFormatter.format(new Date());

            TimeZone tz = TimeZone.getDefault();
            String timeZone = tz.getID();

            GeoReport report = new GeoReport(event, melrerelId, version, deviceId, time, timeZone, regionId);

            Log.d("GeofenceTransition", "Geo event report response: " + GeoServerClient.sendGeoReport(report, entered));
        }
    }
}
