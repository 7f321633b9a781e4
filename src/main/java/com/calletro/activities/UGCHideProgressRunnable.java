/*
 * Hides the UGC progress view and then shows the activity's dialog 0; as a Runnable it can be
 * posted to run later.
 */
package com.calletro.activities;

import android.view.View;

class UGCHideProgressRunnable implements Runnable {
    final UGCActivity activity;

    UGCHideProgressRunnable(final UGCActivity ugcActivity) {
        activity = ugcActivity;
    }

    @Override
    public void run() {
        activity.progressView.setVisibility(View.GONE);
        activity.showDialog(0);
    }
}
