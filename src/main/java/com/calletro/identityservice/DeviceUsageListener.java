/*
 * Passes the HTTP outcome of a device usage update to the updater's listener. A completed request
 * is reported as true whatever its body, and a failure is wrapped in an APConnectionException
 * first.
 */
package com.calletro.identityservice;

import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

class DeviceUsageListener implements AsyncTaskListener {
    final DeviceUsageUpdater updater;

    DeviceUsageListener(DeviceUsageUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onTaskComplete(Object result) {
        // The task result must be a String, or this cast throws.
        handleResponse((String) result);
    }

    @Override
    public void onTaskStart() {
    }

    public void handleResponse(String result) {
        APLogger.debug(DeviceUsageUpdater.TAG, "result:: " + result);
        this.updater.listener.onTaskComplete(true);
    }

    @Override
    public void handleException(Exception e) {
        APException.APConnectionException exception = new APException.APConnectionException(e);
        this.updater.listener.handleException(exception);
    }
}
