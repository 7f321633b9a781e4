/*
 * Sends one HTTP request with the given method and params. The answer comes back through
 * SirenBaseRequestListener into handleResponse, which hands the raw text to the caller's listener.
 * mBody keeps a text form of the params.
 */
package com.calletro.siren.request;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.util.Map;

/**
 * One request of a Siren navigation; the listener gets the answer's text.
 */
public class SirenBaseRequest {

    public static final String TAG = SirenBaseRequest.class.getSimpleName();

    final AsyncTaskListener mListener;
    final String mUrl;
    final String mBody;
    private final HttpTask.ActionType method;
    private final Map<String, String> params;

    public SirenBaseRequest(String url, HttpTask.ActionType method, Map<String, String> params, AsyncTaskListener listener) {
        this.mUrl = url;
        this.method = method;
        this.params = params;
        // String.valueOf yields "null" for null params, otherwise the map's toString.
        this.mBody = String.valueOf(params);
        this.mListener = listener;
    }

    public void execute() {
        new HttpTask(mUrl, method, ServerUtil.EncodingFormat.Default, params, new SirenBaseRequestListener(this)).execute();
    }

    @SuppressWarnings("unchecked")
    void handleResponse(String response) {
        mListener.onTaskComplete(response);
    }
}
