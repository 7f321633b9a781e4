/*
 * Receives the outcome of a tag unregister request started by GCMIntentService and logs it
 * together with the feed id it was created for.
 */
package com.calletro.services;

import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;

class FeedUnregisterListener implements AsyncTaskListener {
    final GCMIntentService service;

    final String feedId;

    FeedUnregisterListener(GCMIntentService service, String feedId) {

        this.service = service;
        this.feedId = feedId;

    }

    @Override
    public void onTaskStart() {

    }

    /**
     * Logs the same completion message whatever Boolean the task returned.
     */
    public void logUnregisterComplete(Boolean isUnregistered) {
        Log.e("APGCMIntentService", "Complete to unregister from characterid = " + feedId);
    }

    @Override
    public void handleException(Exception exceptionToCheck) {
        Log.e("APGCMIntentService", "Erro when trying to unregister from characterid = " + feedId);
    }

    @Override
    public void onTaskComplete(Object result) {
        logUnregisterComplete((Boolean) result);
    }


}
