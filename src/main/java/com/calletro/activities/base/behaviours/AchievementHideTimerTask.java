/*
 * Fires on the timer's background thread after the display delay and passes the hide step to the
 * activity's UI thread.
 */
package com.calletro.activities.base.behaviours;

import java.util.TimerTask;

class AchievementHideTimerTask extends TimerTask {
    final AchievementNotificationRunnable owner;

    AchievementHideTimerTask(AchievementNotificationRunnable aOwner){
        owner = aOwner;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new AchievementHideRunnable(this));
    }
}
