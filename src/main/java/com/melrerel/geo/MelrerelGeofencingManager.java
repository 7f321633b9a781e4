/*
 * Keeps the device's registered Play services geofences in step with a server-supplied region
 * list. startGeofencing checks the fine-location permission and starts this IntentService when the
 * stored data is older than the update interval. onHandleIntent then does one of three things:
 * re-registers stored regions after boot, tears everything down on a stop request, or fetches a
 * newer config and applies the difference. Applying a config unregisters removed regions, adds new
 * ones, and saves the full list with its version. Each Play services call goes through a freshly
 * built client connected synchronously on the worker thread, and the result callbacks only log.
 */
package com.melrerel.geo;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.melrerel.utils.MelrerelLog;
import com.melrerel.geo.model.GeofenceRegion;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MelrerelGeofencingManager extends IntentService
implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

    public static final String TAG = MelrerelGeofencingManager.class.getSimpleName();

    /**
     * Holds the client from the most recent connectClient call. It is replaced on each call and
     * disconnected in onDestroy.
     */
    private GoogleApiClient googleApiClient;

    public MelrerelGeofencingManager() {
        super(TAG);
    }

    /**
     * Returns false only when the permission is missing. A skipped update still counts as success.
     */
    public static boolean startGeofencing(Context context) {
        boolean success = true;

        if (!hasLocationPermission(context)) {
            success = false;
            MelrerelLog.error("Cannot start Geofencing Service, Permission ACCESS_FINE_LOCATION missing");
        } else {

            if (isUpdateDue(context)) {
                Intent intent = new Intent(context, MelrerelGeofencingManager.class);
                context.startService(intent);
            } else {
                MelrerelLog.debug("geofencing update is not needed");
            }
        }

        return success;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofenceStore store = GeofenceStore.getInstance(this);

        final String action = intent.getAction();

        if ("MelrerelGeofencingManager.BOOT_COMPLETE".equals(action)) {
            // Geofences are lost on reboot, so re-register the stored ones
            if (store.getVersion() > 0) {
                addGeofences(store.getRegions());
            }

        } else if (intent.getBooleanExtra("MelrerelGeofencingManager.STOP_REQUEST_FLAG", false)) {
            // Version 0 also disables the boot re-registration, and the epoch update time makes
            // the next startGeofencing call start an update.
            store.setVersion(0);
            store.setLastUpdate(new Date(0));
            removeAllGeofences();

        } else {
            int version = store.getVersion();
            // The stored version is passed to the server client. A null answer, or one whose
            // version is not newer, leaves everything unchanged.
            GeoServerClient.ConfigUpdate config = GeoServerClient.getConfigUpdate(version);

            if (config != null && config.version > version) {
                updateGeofences(config.regions, config.version);
                Log.d(TAG, "geofences registered");
            }
        }
    }

    private void updateGeofences(List<GeofenceRegion> regions, int version){
        List<GeofenceRegion> oldRegions = GeofenceStore.getInstance(this).getRegions();
        // findNewRegions must run before collectRemovedIds, because collectRemovedIds removes the
        // kept regions from oldRegions in place, leaving only the dropped ones.
        List<GeofenceRegion> newRegions = findNewRegions(oldRegions, regions);

        List<String> removed = collectRemovedIds(oldRegions, regions);
        removeGeofences(removed);

        // The new list and version are saved only when the client connected for adding; the add
        // outcome itself arrives later in onResult. For example, old regions {1,2} and new regions
        // {2,3} remove id 1, add 3, and save {2,3}.
        if (addGeofences(newRegions)) {
            saveRegions(regions, version);
        }
    }

    private void saveRegions(List<GeofenceRegion> regions, int version){
        GeofenceStore store = GeofenceStore.getInstance(this);
        store.setRegions(regions);
        store.setVersion(version);
        store.setLastUpdate(Calendar.getInstance().getTime());
    }

    private List<GeofenceRegion> findNewRegions(List<GeofenceRegion> oldRegions, List<GeofenceRegion> regions) {
        List<GeofenceRegion> newRegions = new ArrayList<GeofenceRegion>();

        for (GeofenceRegion region : regions) {
            // Membership is decided by GeofenceRegion.equals.
            if (!oldRegions.contains(region)) {
                newRegions.add(region);
            }
        }

        return newRegions;
    }

    /**
     * Produces the dropped regions' ids as decimal strings, for removeGeofences.
     */
    private List<String> collectRemovedIds(List<GeofenceRegion> oldRegions, List<GeofenceRegion> regions) {
        List<String> removed = null;
        if (oldRegions != null) {
            removed = new ArrayList<String>();
            oldRegions.removeAll(regions);
            for (GeofenceRegion region : oldRegions) {
                removed.add(String.valueOf(region.id));
            }
        }
        return removed;
    }

    private void removeGeofences(List<String> geofenceTransitionIds) {
        // A null or empty list skips connecting to Play services altogether.
        if (geofenceTransitionIds == null || geofenceTransitionIds.size() == 0) {
            return;
        }
        final ConnectionResult connectionResult = connectClient();
        if (connectionResult.isSuccess()) {
            LocationServices.GeofencingApi.removeGeofences(googleApiClient, geofenceTransitionIds);
        } else {
            Log.e(TAG, "failed removing geofences");
        }
    }

    private void removeAllGeofences() {
        final ConnectionResult connectionResult = connectClient();
        if (connectionResult.isSuccess()) {
            // Removing by the shared PendingIntent drops every geofence registered with it,
            // without needing their ids. The store is cleared only after a successful connection.
            LocationServices.GeofencingApi.removeGeofences(googleApiClient, getTransitionPendingIntent());
            GeofenceStore store = GeofenceStore.getInstance(this);
            store.setRegions(null);
            store.setVersion(0);
        } else {
            Log.e(TAG, "failed removing geofences");
        }
    }

    private static boolean hasLocationPermission(Context context) {

        final String packageName = context.getPackageName();
        final PackageManager pm = context.getPackageManager();
        return pm.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED;
    }

    // An update is due when the last one is older than three days
    private static boolean isUpdateDue(Context context) {
        boolean needUpdate = false;

        final GeofenceStore store = GeofenceStore.getInstance(context);
        Date lastUpdate = store.getLastUpdate();
        Date now = Calendar.getInstance().getTime();

        // 259200000 ms is 3 × 24 × 3600 × 1000. A never-set time reads as the epoch, so the first
        // check always finds an update due.
        if (now.getTime() - lastUpdate.getTime() > 259200000L) {
            needUpdate = true;
        }
        return needUpdate;
    }

    private boolean addGeofences(List<GeofenceRegion> regions) {
        boolean success = true;
        // Having nothing to add counts as success, so updateGeofences still saves a list that only
        // removes regions.
        if (regions == null || regions.size() == 0) {
            return success;
        }
        final ConnectionResult connectionResult = connectClient();
        if (connectionResult.isSuccess()) {
            final List<Geofence> geofences = new ArrayList<Geofence>();
            for (GeofenceRegion region : regions) {
                geofences.add(region.toGeofence());
            }

            final GeofencingRequest geofencingRequest = buildGeofencingRequest(geofences);
            LocationServices.GeofencingApi.addGeofences(
                    googleApiClient,
                    geofencingRequest,
                    getTransitionPendingIntent()).setResultCallback(this);
        } else {
            Log.e(TAG, "cannot connect to play services. error code: " + connectionResult.getErrorCode());
            success = false;
        }
        return success;
    }

    private PendingIntent getTransitionPendingIntent() {
        // Request code 0 and the same explicit target mean that adding and remove-all refer to the
        // same PendingIntent. FLAG_UPDATE_CURRENT reuses that PendingIntent instead of creating
        // another.
        return PendingIntent.getService(this, 0, new Intent(this, GeofenceTransitionsIntentService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private GeofencingRequest buildGeofencingRequest(List<Geofence> geofences) {
        final GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.addGeofences(geofences);
        // A device already inside a region when it is registered gets an enter transition straight
        // away.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        Log.d(TAG, "getGeofencingRequest , GeoFences size :" + geofences.size());
        return builder.build();
    }

    // Builds a new client and connects it synchronously
    private ConnectionResult connectClient() {
        Log.i(TAG, "buildGoogleApiClient called");
        // Any earlier client is disconnected before a new one is built, so at most one connection
        // is open at a time.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(this).
                addConnectionCallbacks(this).
                addOnConnectionFailedListener(this).
                addApi(LocationServices.API).
                build();

        // blockingConnect blocks the calling thread until the connection succeeds or fails. That
        // is workable here because onHandleIntent runs on the IntentService worker thread.
        return googleApiClient.blockingConnect();
    }

    @Override
    public void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.w(TAG, "Play Services connection failed: " + connectionResult.toString());
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.w(TAG, "Play Services connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "Play Services connection suspended: " + cause);
    }

    @Override
    public void onResult(Status status) {
        Log.d(TAG, "Geofence Request StatusCodes: " + GeofenceStatusCodes.getStatusCodeString(status.getStatusCode()));
    }
}
