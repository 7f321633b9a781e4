/*
 * Adapts an asynchronous task's callbacks to a SirenBaseRequest. A completed result, cast to
 * String, goes to the request's handleResponse and is logged. Any Throwable from that step is
 * wrapped and routed, like task failures, to the request's mListener. Task start logs the
 * request's URL and body, then notifies mListener.
 */
package com.calletro.siren.request;

import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;

class SirenBaseRequestListener implements AsyncTaskListener {

    final SirenBaseRequest request;

    SirenBaseRequestListener(SirenBaseRequest request) {
        this.request = request;
    }

    public void processResponse(String result) {
        try {
            request.handleResponse(result);
            APLogger.info(SirenBaseRequest.TAG, "result is: " + result);
        } catch (Throwable t) {
            APLogger.error(SirenBaseRequest.TAG, "Exception occured " + result);
            // Wrapping lets Errors as well as exceptions reach handleException, whose parameter
            // type is Exception.
            handleException(new Exception(t));
        }
    }

    @Override
    public void handleException(Exception e) {
        APLogger.error(SirenBaseRequest.TAG, "request failed: " + e.getMessage());
        request.mListener.handleException(e);
    }

    @Override
    public void onTaskComplete(Object result) {
        processResponse((String) result);
    }

    @Override
    public void onTaskStart() {
        APLogger.info(SirenBaseRequest.TAG, "queryUrl = " + request.mUrl + " with body: " + request.mBody);
        request.mListener.onTaskStart();
    }
}
