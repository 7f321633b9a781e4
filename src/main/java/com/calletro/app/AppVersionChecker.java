/*
 * Tells whether the running app's version is below the account's minimum or latest version, and
 * builds the matching dialogs. The two limits come from the account extensions android_min_version
 * and android_latest_version, and isBelow compares them with the app's version. Neither dialog can
 * be cancelled. The deprecation dialog offers only the store button, while the update dialog adds
 * a close button. Every button ends by dismissing the dialog and finishing the activity.
 */
package com.calletro.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calletro.model.APAccount;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

/**
 * Compares the app's version with the account's: below android_min_version the version is
 * deprecated, below android_latest_version an update is offered. Both dialogs send the user to the
 * store and close the screen, so loading stops there.
 */
public class AppVersionChecker {

    private final Activity activity;
    private final APAccount account;
    private final String appVersion;

    public AppVersionChecker(Activity activity, APAccount account) {
        this.activity = activity;
        this.account = account;
        // Read once at construction; every later check compares against this value.
        this.appVersion = OSUtil.getAppVersion(activity);
    }

    public boolean isDeprecated() {
        return isBelow((String) account.getExtension("android_min_version"));
    }

    public boolean shouldNotifyUpdate() {
        return isBelow((String) account.getExtension("android_latest_version"));
    }

    public Dialog createDeprecationDialog() {
        return new AlertDialog.Builder(activity)
                .setMessage(StringUtil.getTextFromKey("app_version_deprecated_message"))
                .setCancelable(false)
                .setPositiveButton(StringUtil.getTextFromKey("app_version_update_button"), new StoreClickListener())
                .create();
    }

    public Dialog createUpdateDialog() {
        return new AlertDialog.Builder(activity)
                .setMessage(StringUtil.getTextFromKey("app_version_update_message"))
                .setCancelable(false)
                .setPositiveButton(StringUtil.getTextFromKey("app_version_update_button"), new StoreClickListener())
                .setNegativeButton(StringUtil.getTextFromKey("app_version_close_button"), new FinishClickListener())
                .create();
    }

    /**
     * True when the app's dotted version is below the given one, compared part by part as numbers
     * ("1.9" is below "1.10"); false when either is missing.
     */
    boolean isBelow(String version) {
        if (StringUtil.isEmpty(version) || StringUtil.isEmpty(appVersion)) {
            return false;
        }
        String[] own = appVersion.split("\\.");
        String[] other = version.split("\\.");
        // Compares part by part up to the longer version. Missing parts count as 0, and so does a
        // part that isANumber rejects. For example, "1.9" against "1.10": 1 equals 1, then 9 < 10,
        // so true; "2.0" against "2" gives 2=2 and 0=0, so false.
        for (int i = 0; i < Math.max(own.length, other.length); i++) {
            int a = i < own.length && StringUtil.isANumber(own[i]) ? Integer.parseInt(own[i]) : 0;
            int b = i < other.length && StringUtil.isANumber(other[i]) ? Integer.parseInt(other[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        // Equal versions are not below.
        return false;
    }

    private class FinishClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
        }
    }

    /**
     * Opens the store page first, then reuses the finish behaviour, so the dialog is dismissed and
     * the activity finishes.
     */
    private class StoreClickListener extends FinishClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            super.onClick(dialog, which);
        }
    }
}
