/*
 * Adds or removes one tag for this device on the server. It sends a PUT to
 * devices/UUID/tags/TAG.json when delete is false and a DELETE when it is true. Replies go through
 * TagRegisterListener, which calls shouldRetry on failure and reports the final result to the
 * listener given here.
 */
package com.calletro.identityservice.push;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

public class TagRegisterRequest {

    public static final String TAG = TagRegisterRequest.class.getSimpleName();

    public static final String TAG_REGISTER_URI = AISUtil.getHostUrl()
            + "devices/{{UUID}}/tags/{{TAG}}.json";

    /**
     * Counts resends shared across all attempts of this one request.
     */
    private int retriesLeft = 4;

    /**
     * Evaluated before the constructor body, using the application context to get the UUID; the
     * tag placeholder is filled afterwards.
     */
    private String queryUrl = TAG_REGISTER_URI.replace("{{UUID}}",
            AISUtil.getUUID(CustomApplication.getAppContext()));

    private boolean delete;

    /**
     * Package-private so TagRegisterListener can deliver the final true or the last exception.
     */
    AsyncTaskListener<Boolean> listener;

    public TagRegisterRequest(String tag, boolean delete, AsyncTaskListener<Boolean> listener) {

        queryUrl = queryUrl.replace("{{TAG}}", tag);
        this.delete = delete;
        APLogger.debug(TAG, "queryUrl:: " + queryUrl);
        this.listener = listener;
    }

    /**
     * Send the request, deleting the tag or putting it.
     */
    private void send() {
        // Each resend reuses the same URL and method but needs a fresh HttpTask, since an
        // AsyncTask runs once.
        HttpTask httpTask = new HttpTask(this.queryUrl,
                (delete) ? HttpTask.ActionType.DELETE : HttpTask.ActionType.PUT, ServerUtil.EncodingFormat.Default,
                new TagRegisterListener(
                        this));
        httpTask.execute();
    }

    /**
     * Send the tag request.
     */
    public void execute() {
        send();
    }

    /**
     * Check if should retry
     */
    protected boolean shouldRetry(APException.APConnectionException e) {
        // Four resends at most: the checks see 4 through 1, then 0 stops. Statuses under 500 still
        // use up a retry.
        if ((retriesLeft-- > 0) && (e.getStatusCode() >= 500)) {
            APLogger.debug(TAG, "retry:: " + e.getMessage());
            send();
            return true;
        }
        return false;
    }
}
