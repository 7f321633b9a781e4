/*
 * Makes the same choice as the alternate media listener but passes false: item 0 opens the media
 * chooser, and any other index opens the camera view.
 */
package com.calletro.activities;

import android.content.DialogInterface;

class UGCMediaDialogListener implements DialogInterface.OnClickListener {

    final UGCActivity activity;

    UGCMediaDialogListener(final UGCActivity ugcActivity) {
        activity = ugcActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selected) {
        if (selected == 0) {
            activity.openMediaChooser(false);
        } else {
            activity.openCameraView(false);
        }
    }
}
