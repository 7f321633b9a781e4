package com.calletro.activities.base.interfaces;

/**
 * An activity that shows the achievement notification banner.
 */
public interface APBaseActivityAchievementI {

    void showAchivementNotifications();
}
