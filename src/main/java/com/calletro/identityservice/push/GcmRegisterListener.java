/*
 * Receives the outcome of the registration PUT sent by GcmRegisterRequest. On success it stores in
 * shared preferences that the device is registered on the server, with an expiry, and also calls
 * PushUtil.setRegisterOnServer. On failure it wraps the error as a connection exception and lets
 * the request decide whether to resend.
 */
package com.calletro.identityservice.push;

import android.content.Context;

import com.calletro.app.CustomApplication;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.push.PushUtil;

class GcmRegisterListener implements AsyncTaskListener<String> {

    final GcmRegisterRequest request;

    GcmRegisterListener(GcmRegisterRequest request) {
        this.request = request;

    }

    public void handleResult(String result) {
        APLogger.debug(GcmRegisterRequest.TAG, "result:: " + result);
        final Context context = CustomApplication.getAppContext();
        // Writes the flag as true along with an expiration time of now plus the stored lifespan.
        this.request.setRegisteredOnServer(context, true);
        PushUtil.setRegisterOnServer();

    }

    @Override
    public void handleException(Exception e) {
        APException.APConnectionException exception = new APException.APConnectionException(e);
        // When shouldRetry returns true it has already resent the request, and this listener will
        // handle the later attempt too.
        if (!this.request.shouldRetry(exception)) {
            // nothing is done once no retry is made
        }
    }

    @Override
    public void onTaskComplete(String result) {
        handleResult(result);
    }

    @Override
    public void onTaskStart() {
        // irrelevant
    }
}
