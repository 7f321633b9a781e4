package com.calletro.util.achievements;

import com.calletro.activities.base.interfaces.APBaseActivityAchievementI;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's achievement center, loaded from the achievements server (AppData property
 * "achievements_server") once the account is loaded. Newly won achievements wait in a queue until
 * the screen in front shows them in its notification banner.
 */
public class AchievementCenter {

    private static final String TAG = "AchievementCenter";
    public static final String SERVER_PROPERTY = "achievements_server";

    private static AchievementCenter instance;

    private transient APBaseActivityAchievementI activity;
    /** Set on the center read from the server; an empty one only binds screens until then. */
    private transient boolean loaded;
    private transient final ArrayList<Achievement> unhandledAchievedQueue = new ArrayList<Achievement>();

    private String name;
    private String vip_lock_bg;
    private List<Achievement> achievements = new ArrayList<Achievement>();

    /**
     * The center, bound to the screen that shows its notifications.
     */
    public static synchronized AchievementCenter getInstance(APBaseActivityAchievementI activity) {
        if (instance == null) {
            instance = new AchievementCenter();
        }
        instance.activity = activity;
        return instance;
    }

    public static synchronized void clearInstatnce() {
        instance = null;
    }

    /** Loads the center from the achievements server unless it is loaded or not configured. */
    public static void initAchievementCenterIfNeeded() {
        String server = AppData.getProperty(SERVER_PROPERTY);
        if ((instance != null && instance.loaded) || StringUtil.isEmpty(server)) {
            return;
        }
        new HttpTask(server + "achievement_center.json", HttpTask.ActionType.GET, ServerUtil.EncodingFormat.Default,
                new AsyncTaskListener<String>() {
                    @Override
                    public void onTaskStart() {
                    }

                    @Override
                    public void onTaskComplete(String json) {
                        AchievementCenter center = SerializationUtils.fromJson(json, AchievementCenter.class);
                        center.loaded = true;
                        synchronized (AchievementCenter.class) {
                            if (instance != null) {
                                center.activity = instance.activity;
                                center.unhandledAchievedQueue.addAll(instance.unhandledAchievedQueue);
                            }
                            instance = center;
                        }
                    }

                    @Override
                    public void handleException(Exception e) {
                        APLogger.error(TAG, "achievement center load failed: " + e.getMessage());
                    }
                }).execute();
    }

    public String getName() {
        return name;
    }

    public String getVIPLockBG() {
        return vip_lock_bg;
    }

    public List<Achievement> getAvailableAchievements() {
        return achievements;
    }

    public ArrayList<Achievement> getUnhandledAchievedQueue() {
        return unhandledAchievedQueue;
    }

    /**
     * Marks the loaded center's achievements with the given ids done; when notify is set, the ones
     * not done before join the notification queue and the screen in front shows them.
     */
    public static void setAchieved(List<?> ids, boolean notify) {
        AchievementCenter center = instance;
        if (center == null || ids == null) {
            return;
        }
        for (Achievement achievement : center.achievements) {
            if (ids.contains(achievement.getId()) && !achievement.isDone()) {
                achievement.setDone(true);
                if (notify) {
                    center.unhandledAchievedQueue.add(achievement);
                }
            }
        }
        if (notify) {
            center.showUnhandledAchievementNotifications();
        }
    }

    public void showUnhandledAchievementNotifications() {
        if (!unhandledAchievedQueue.isEmpty() && activity != null) {
            activity.showAchivementNotifications();
        }
    }
}
