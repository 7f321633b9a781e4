package com.calletro.activities.base;

import java.util.TimerTask;

class ShowNoFeedDialogTask extends TimerTask {
    final AppIntroActivity activity;

    ShowNoFeedDialogTask(AppIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the dialog on the UI thread, whichever thread runs this.
        activity.runOnUiThread(new ShowNoFeedDialogRunnable(this));
    }
}
