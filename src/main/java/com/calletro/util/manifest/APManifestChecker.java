/*
 * Reads the package info once, asking for both activities and requested permissions. It collects
 * the declared names into sets and logs one error for each required permission or activity that is
 * absent. Nothing is thrown and nothing is changed, so a gap only shows up in the log.
 */
package com.calletro.util.manifest;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calletro.activities.URLLauncherActivity;
import com.calletro.util.APLogger;
import com.calletro.util.ads.interstitial.APInterstitialActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Debug check that the app's manifest declares what the shared code starts or needs: the
 * permissions and the activities that are launched by class. Each gap is logged as an error.
 */
public class APManifestChecker {

    private static final String TAG = APManifestChecker.class.getSimpleName();

    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE
    };

    private static final Class<?>[] REQUIRED_ACTIVITIES = {
            URLLauncherActivity.class, APInterstitialActivity.class
    };

    public static void checkManifest(Context context) {
        PackageInfo info;
        try {
            // Both flags are needed; without them the activities and requestedPermissions arrays
            // are not filled.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info nothing can be compared, so the check stops after logging.
            APLogger.error(TAG, "no package info", e);
            return;
        }
        Set<String> permissions = new HashSet<String>();
        // Both arrays are null when the manifest declares none. The set then stays empty and every
        // required entry is reported.
        if (info.requestedPermissions != null) {
            permissions.addAll(Arrays.asList(info.requestedPermissions));
        }
        for (String permission : REQUIRED_PERMISSIONS) {
            if (!permissions.contains(permission)) {
                APLogger.error(TAG, "manifest lacks <uses-permission android:name=\"" + permission + "\"/>");
            }
        }
        Set<String> activities = new HashSet<String>();
        if (info.activities != null) {
            for (ActivityInfo activity : info.activities) {
                activities.add(activity.name);
            }
        }
        for (Class<?> activity : REQUIRED_ACTIVITIES) {
            // ActivityInfo.name holds the fully qualified class name, so it is matched against
            // Class.getName(), e.g. the URLLauncherActivity class under com.calletro.activities.
            if (!activities.contains(activity.getName())) {
                APLogger.error(TAG, "manifest lacks <activity android:name=\"" + activity.getName() + "\"/>");
            }
        }
    }
}
