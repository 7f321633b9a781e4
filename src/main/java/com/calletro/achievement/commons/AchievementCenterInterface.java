package com.calletro.achievement.commons;

import android.content.Context;

import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;
import com.calletro.util.achievements.AchievementCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's entry to the achievements server: user actions that earn points, and challenge
 * state requests answered through the message broker.
 */
public class AchievementCenterInterface {

    /**
     * Reports a user action of a challenge. The listener gets the server's answer as a string map
     * ("points": the action's points, "user_points": the user's total); achievements the action
     * completes are marked done in the center (when updateCenter) and shown in the banner (unless
     * silent).
     */
    public static void fireChallengeAction(String arn, String actionName, String points, Context context,
                                           final boolean silent, final boolean updateCenter, final AsyncTaskListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("arn", arn);
        params.put("action_name", actionName);
        params.put("points", points);
        new HttpTask(AppData.getProperty(AchievementCenter.SERVER_PROPERTY) + "actions.json", HttpTask.ActionType.POST,
                ServerUtil.EncodingFormat.Default, params, new AsyncTaskListener<String>() {
            @Override
            public void onTaskStart() {
                listener.onTaskStart();
            }

            @Override
            public void onTaskComplete(String json) {
                HashMap<String, Object> answer = SerializationUtils.fromJson(json, HashMap.class);
                if (updateCenter) {
                    AchievementCenter.setAchieved((List<?>) answer.get("achieved"), !silent);
                }
                HashMap<String, String> response = new HashMap<String, String>();
                response.put("points", String.valueOf(answer.get("points")));
                response.put("user_points", String.valueOf(answer.get("user_points")));
                listener.onTaskComplete(response);
            }

            @Override
            public void handleException(Exception exception) {
                listener.handleException(exception);
            }
        }).execute();
    }

    /**
     * Asks the challenges receiver (message broker type 536870912) for a challenge's state; the
     * listener gets its ChallengeMetaData.
     */
    public static void loadChallenge(String challengeId, boolean active, boolean completed, AsyncTaskListener listener) {
        new ChallengeNotificationListener(listener, challengeId, active, completed).onTaskComplete(Boolean.TRUE);
    }
}
