/*
 * Ends the intro when the no-feed dialog is cancelled, reaching the intro activity through the
 * runnable that holds its task.
 */
package com.calletro.activities.base;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ShowNoFeedDialogRunnable parent;

    DialogCancelListener(ShowNoFeedDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        parent.task.activity.onIntroFinished();
    }
}
