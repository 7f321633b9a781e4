/*
 * Finishes the UGC activity whenever its dialog is cancelled, so backing out of the dialog also
 * closes the screen.
 */
package com.calletro.activities;

import android.content.DialogInterface;

class UGCCancelListener implements DialogInterface.OnCancelListener {
    final UGCActivity activity;

    UGCCancelListener(final UGCActivity ugcActivity) {
        activity = ugcActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
