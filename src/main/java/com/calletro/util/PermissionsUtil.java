/*
 * Asks for Android runtime permissions and reports the outcome to a listener as a map from each
 * permission to whether it was granted. requestPermission checks the current grants first. If any
 * permission is missing, it either shows a rationale dialog or goes straight to
 * registerReceiverAndRequestPermission. That method registers a one-shot local broadcast receiver
 * and then asks the system. When the activity receives the result, handlePermissionResponse sends
 * the permissions and grant results as a broadcast under PERMISSION_RESULT_ACTION, and the waiting
 * receiver turns them back into the map.
 */
package com.calletro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permission requests. The answer comes back through the activity's
 * onRequestPermissionsResult, which hands it to handlePermissionResponse; a local broadcast then
 * carries it to the receiver registered for the request.
 */
public class PermissionsUtil {

    /**
     * The sender and the receiver must use the same action string and the same two extra keys, or
     * the result never reaches the listener.
     */
    private static final String PERMISSION_RESULT_ACTION = "com.calletro.intent.PERMISSION_RESULT";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_RESULTS = "grant_results";
    /**
     * Request code passed to the system with every request made here.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 3100;

    public interface PermissionRequestListener {
        /**
         * Each requested permission mapped to whether it was granted.
         */
        void onPermissionResponse(Map<String, Boolean> result);
    }

    /**
     * Answers at once when all are granted. Otherwise, when the system advises it, a dialog with the
     * text of rationaleKey explains the request first.
     */
    public static void requestPermission(Activity activity, String[] permissions, String rationaleKey, PermissionRequestListener listener) {
        Map<String, Boolean> granted = new HashMap<String, Boolean>();
        // The flag is ORed over all permissions, so one permission the system advises explaining
        // is enough to show the dialog for the whole request.
        boolean showRationale = false;
        for (String permission : permissions) {
            granted.put(permission, ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        // True only when no permission is missing; an empty permissions array gives an empty map,
        // and the listener is called at once with it.
        if (!granted.containsValue(false)) {
            listener.onPermissionResponse(granted);
        } else if (showRationale) {
            // The dialog cannot be cancelled, so the user can only leave it through OK, which
            // hands the activity, permissions and listener to PermissionRequestClickListener.
            new AlertDialog.Builder(activity)
                    .setMessage(StringUtil.getTextFromKey(rationaleKey))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new PermissionRequestClickListener(activity, permissions, listener))
                    .show();
        } else {
            registerReceiverAndRequestPermission(activity, permissions, listener);
        }
    }

    public static void registerReceiverAndRequestPermission(Activity activity, String[] permissions, final PermissionRequestListener listener) {
        // Sender and receiver both fetch the manager through the application context, so they
        // reach the same instance whichever activity calls.
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes the receiver fire once per request. It pairs
                // permissions[i] with results[i]: {CAMERA, RECORD_AUDIO} with {0, -1} gives CAMERA
                // true and RECORD_AUDIO false.
                broadcastManager.unregisterReceiver(this);
                String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
                int[] results = intent.getIntArrayExtra(EXTRA_RESULTS);
                Map<String, Boolean> result = new HashMap<String, Boolean>();
                for (int i = 0; i < permissions.length; i++) {
                    result.put(permissions[i], results[i] == PackageManager.PERMISSION_GRANTED);
                }
                listener.onPermissionResponse(result);
            }
        }, new IntentFilter(PERMISSION_RESULT_ACTION));
        // The receiver is registered before this call so that it is listening before the system
        // result can come back.
        ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_CODE);
    }

    /**
     * Called from the activities' onRequestPermissionsResult.
     */
    public static void handlePermissionResponse(Activity activity, String[] permissions, int[] grantResults) {
        // LocalBroadcastManager delivers this later on the main thread to every registered
        // receiver whose filter matches the action.
        Intent intent = new Intent(PERMISSION_RESULT_ACTION);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_RESULTS, grantResults);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
    }
}
