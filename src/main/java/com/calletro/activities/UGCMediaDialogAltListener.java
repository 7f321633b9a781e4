/*
 * Handles a pick in a two-choice media dialog: item 0 opens the media chooser and any other index
 * opens the camera view, both with true.
 */
package com.calletro.activities;

import android.content.DialogInterface;

class UGCMediaDialogAltListener implements DialogInterface.OnClickListener {

    final UGCActivity activity;

    UGCMediaDialogAltListener(final UGCActivity ugcActivity) {
        activity = ugcActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selected) {
        if (selected == 0) {
            activity.openMediaChooser(true);
        } else {
            activity.openCameraView(true);
        }

    }
}
