/*
 * When the wrapped task finishes, this listener posts a broker notification of one fixed type for
 * a single challenge. The notification map carries the challenge id, the active and completed
 * flags, and a ChallengeMetaDataListener that routes meta data back to the wrapped listener.
 * Errors from the task, and an empty challenge id, both go to the wrapped listener's
 * handleException.
 */
package com.calletro.achievement.commons;

import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.HashMap;

/**
 * This listener forwards the challenge state of a finished task
 * to the {@link com.calletro.msgbroker.APMessageBroker}
 */
final class ChallengeNotificationListener implements AsyncTaskListener{
    /**
     * Final receiver of both outcomes: ChallengeMetaDataListener reads this field to forward meta
     * data, and exceptions are passed to it directly.
     */
    final AsyncTaskListener listener;
    final String challengeId;
    final boolean challengeActive;
    final boolean challengeCompleted;

    ChallengeNotificationListener(AsyncTaskListener listener, String challengeId, boolean challengeActive, boolean challengeCompleted) {
        this.listener = listener;
        this.challengeId = challengeId;
        this.challengeActive = challengeActive;
        this.challengeCompleted = challengeCompleted;
    }

    public void fireChallengeNotification(Boolean result){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("arn", challengeId);
        map.put("challenge_active", challengeActive);
        map.put("challenge_completed", challengeCompleted);
        // Whoever handles the notification can reply through this entry; the reply reaches
        // listener via ChallengeMetaDataListener.
        map.put("challenges_listener", new ChallengeMetaDataListener(this));

        // With a null or empty id, no broker call is made and the wrapped listener gets an
        // exception instead.
        if(!StringUtil.isEmpty(challengeId)){
            APMessageBroker.getInstance().fireNotificationsByType(536870912, map);
        }else{
            listener.handleException(new Exception("challenge id is empty!"));
        }
    }

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onTaskComplete(Object result) {
        // A non-Boolean result makes this cast throw a ClassCastException.
        fireChallengeNotification((Boolean) result);
    }

    @Override
    public void handleException(Exception exception) {
        listener.handleException(exception);
    }
}
