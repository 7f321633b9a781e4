/*
 * Routes the UGC options dialog: item 0 opens email with a null argument, item 1 shows dialog 1,
 * and every other index shows dialog 2.
 */
package com.calletro.activities;

import android.content.DialogInterface;

class UGCOptionsDialogListener implements DialogInterface.OnClickListener {

    final UGCActivity activity;

    UGCOptionsDialogListener(final UGCActivity ugcActivity) {
        activity = ugcActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.openEmail(null);
        } else if (which == 1) {
            activity.showDialog(1);
        } else {
            activity.showDialog(2);
        }

    }

}
