package com.calletro.achievement.commons;

import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * After the notification is dispatched
 * this class gets the challenge meta data and forwards it
 * to the listener of the {@link ChallengeNotificationListener}
 */
class ChallengeMetaDataListener implements AsyncTaskListener{
    final ChallengeNotificationListener parent;

    ChallengeMetaDataListener(ChallengeNotificationListener parent) {
        this.parent = parent;
    }

    /**
     * The metadata goes to the listener wrapped by the parent, so the original caller receives
     * ChallengeMetaData as its task result.
     */
    public void forwardMetaData(ChallengeMetaData challengeMetaData){
        parent.listener.onTaskComplete(challengeMetaData);
    }

    @Override
    public void onTaskStart() {
        // nothing
    }

    @Override
    public void onTaskComplete(Object result) {
        // The result must be a ChallengeMetaData or null, otherwise the cast throws.
        forwardMetaData((ChallengeMetaData) result);
    }

    @Override
    public void handleException(Exception e) {
        parent.listener.handleException(e);
    }
}
