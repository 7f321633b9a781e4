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
        // A cancel also dismisses, so the dismiss listener alone ends the intro, once, however the
        // no-feed dialog closes.
        noFeedAvailableDialog.setOnDismissListener(new DialogDismissListener(this));
    }
}
