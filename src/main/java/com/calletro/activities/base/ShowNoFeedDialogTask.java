package com.calletro.activities.base;

import java.util.TimerTask;

class ShowNoFeedDialogTask extends TimerTask {
    final AppIntroActivity activity;

    ShowNoFeedDialogTask(AppIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Timer tasks run on the timer's own thread, so the dialog is posted to the UI thread.
        activity.runOnUiThread(new ShowNoFeedDialogRunnable(this));
    }
}
