package com.calletro.activities.base;

import android.app.Dialog;

import com.calletro.util.UrlSchemeUtil;

class ShowNoFeedDialogRunnable implements Runnable {
    final ShowNoFeedDialogTask task;

    ShowNoFeedDialogRunnable(ShowNoFeedDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // show no feed available dialog and finish the intro once it closes
        Dialog noFeedAvailableDialog = UrlSchemeUtil.showNoFeedActiveDialog(task.activity, null);
        // Both cancel and dismiss end the intro, so closing the no-feed dialog in any way leaves
        // the intro screen.
        noFeedAvailableDialog.setOnCancelListener(new DialogCancelListener(this));
        noFeedAvailableDialog.setOnDismissListener(new DialogDismissListener(this));
    }
}
