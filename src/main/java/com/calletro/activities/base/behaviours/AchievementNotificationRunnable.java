/*
 * Shows unhandled achievements one at a time in the activity's notification container. Each run
 * takes the head of the achievement center's queue, logs an analytics event, fills in the title
 * and description, removes the item from the list and starts the shared timer. When the timer
 * fires, the hide runnable clears it and runs this step again, so one item is shown per display
 * delay. Once the list is empty, the container is hidden and any timer is canceled.
 */
package com.calletro.activities.base.behaviours;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

final class AchievementNotificationRunnable implements Runnable {
    final Activity activity;

    AchievementNotificationRunnable(Activity activity){
        this.activity = activity;
    }

    @Override
    public void run() {

        RelativeLayout notificationContainer = (RelativeLayout) activity.findViewById(OSUtil.getResourceId("achievement_notification_container"));
        // Does nothing if the layout has no container or a notification is already showing; for
        // example, a second call during the 8 seconds returns at once.
        if (notificationContainer != null && APBaseActivityBehaviour.achievementTimer == null) {
            ArrayList<Achievement> unhandledAchievementList = AchievementCenter.getInstance((APBaseActivityI) activity).getUnhandledAchievedQueue();
            if (unhandledAchievementList.size() > 0) {
                notificationContainer.setVisibility(View.VISIBLE);
                // List order decides display order; the head is shown first.
                Achievement nextAchievement = unhandledAchievementList.get(0);

                Map<String, String> params = new HashMap<String, String>(1);
                // The analytics event uses the achievement title, while the title view below uses
                // getName.
                params.put("Badge Name", nextAchievement.getAchievementTitle());
                AnalyticsAgentUtil.logEvent("Badge Received", params);

                TextView notificationTitleText = (TextView) notificationContainer.findViewById(OSUtil.getResourceId("achievement_notification_title"));
                if (notificationTitleText != null) {
                    notificationTitleText.setText(nextAchievement.getName());
                }
                TextView notificationDescriptionText = (TextView) notificationContainer.findViewById(OSUtil.getResourceId("achievement_notification_description"));
                if (notificationDescriptionText != null) {
                    notificationDescriptionText.setText(nextAchievement.getOnAchiveMessage());
                }
                // The shown item is dropped before the timer starts, so the next run picks the one
                // after it.
                unhandledAchievementList.remove(0);
                // Each notification gets a new Timer, whose task runs on the Timer's own
                // background thread; that is why the task posts back to the UI thread.
                APBaseActivityBehaviour.achievementTimer = new Timer();
                APBaseActivityBehaviour.achievementTimer.schedule(new AchievementHideTimerTask(this), APBaseActivityBehaviour.achievementDisplayDelay);
            } else {
                // Empty list: the container is hidden and any running timer is stopped and
                // cleared.
                notificationContainer.setVisibility(View.GONE);

                if (APBaseActivityBehaviour.achievementTimer != null){
                    APBaseActivityBehaviour.achievementTimer.cancel();
                    APBaseActivityBehaviour.achievementTimer = null;
                }
            }
        }
    }
}
