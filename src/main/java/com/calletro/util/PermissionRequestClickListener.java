/*
 * Dialog button handler that, on any button, passes the stored activity, permission names and
 * listener to PermissionsUtil.registerReceiverAndRequestPermission; the dialog itself is not
 * dismissed here.
 */
package com.calletro.util;

import android.app.Activity;
import android.content.DialogInterface;

final class PermissionRequestClickListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final String[] permissions;
    final PermissionsUtil.PermissionRequestListener listener;

    PermissionRequestClickListener(Activity activity, String[] permissions, PermissionsUtil.PermissionRequestListener listener) {
        this.activity = activity;
        this.permissions = permissions;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionsUtil.registerReceiverAndRequestPermission(activity, permissions, listener);
    }
}
