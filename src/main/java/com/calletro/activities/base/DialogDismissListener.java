/*
 * Ends the intro when the no-feed dialog closes, reaching the intro activity through the runnable
 * that holds its task.
 */
package com.calletro.activities.base;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ShowNoFeedDialogRunnable parent;

    DialogDismissListener(ShowNoFeedDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        parent.task.activity.onIntroFinished();
    }
}
