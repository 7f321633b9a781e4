/*
 * Relays the outcome of a TagRegisterRequest HTTP call to that request's own listener. Success
 * reports true. Failure is wrapped as an APConnectionException and passed on only when the request
 * declines to retry.
 */
package com.calletro.identityservice.push;

import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

class TagRegisterListener implements AsyncTaskListener<String> {

    final TagRegisterRequest request;

    TagRegisterListener(TagRegisterRequest request) {
        this.request = request;
    }

    public void handleResult(String result) {
        APLogger.debug(TagRegisterRequest.TAG, "result:: " + result);
        request.listener.onTaskComplete(true);
    }

    @Override
    public void handleException(Exception e) {
        APException.APConnectionException exception = new APException.APConnectionException(e);
        // A true result means send() was already called again, so the outer listener hears nothing
        // until that attempt completes.
        if (!request.shouldRetry(exception)) {
            request.listener.handleException(exception);
        }
    }

    @Override
    public void onTaskComplete(String result) {
        handleResult(result);
    }

    @Override
    public void onTaskStart() {
        // irrelevant.
    }
}
