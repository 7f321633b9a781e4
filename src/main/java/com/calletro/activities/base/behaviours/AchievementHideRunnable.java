/*
 * Runs on the UI thread when an achievement's display time ends: it cancels and clears the shared
 * timer, which must be null before the next notification can show, then reruns the notification
 * step.
 */
package com.calletro.activities.base.behaviours;

class AchievementHideRunnable implements Runnable {
    final AchievementHideTimerTask timerTask;

    AchievementHideRunnable(AchievementHideTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (APBaseActivityBehaviour.achievementTimer != null) {
            APBaseActivityBehaviour.achievementTimer.cancel();
            APBaseActivityBehaviour.achievementTimer = null;
        }
        APBaseActivityBehaviour.showAchievementNotifications(timerTask.owner.activity);
    }
}
