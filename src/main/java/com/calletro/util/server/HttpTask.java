/*
 * Runs one Apache HTTP request off the UI thread and reports to an AsyncTaskListener. onPreExecute
 * calls onTaskStart. doInBackground builds the request for actionType, attaches params as a
 * URL-encoded form where the request can carry a body, and sends it through a new APHttpClient.
 * onPostExecute then calls onTaskComplete or handleException, depending on whether the worker step
 * stored an exception.
 */
package com.calletro.util.server;

import android.os.AsyncTask;

import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request in the background. Params go as a form body (PUT, POST). The listener gets
 * the response body, or an APConnectionException that carries the HTTP status.
 */
public class HttpTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = HttpTask.class.getSimpleName();

    public enum ActionType {
        GET, PUT, POST, DELETE
    }

    private final String url;
    private final ActionType actionType;
    private final ServerUtil.EncodingFormat encodingFormat;
    private final Map<String, String> params;
    private final AsyncTaskListener listener;
    /**
     * Set only by doInBackground when the request fails. It is the only signal onPostExecute uses
     * to choose between the listener's two calls. AsyncTask makes the worker thread's write
     * visible on the UI thread.
     */
    private Exception exception;

    public HttpTask(String url, ActionType actionType, ServerUtil.EncodingFormat encodingFormat, AsyncTaskListener listener) {
        // Without params, even a PUT or POST goes out with no body.
        this(url, actionType, encodingFormat, null, listener);
    }

    public HttpTask(String url, ActionType actionType, ServerUtil.EncodingFormat encodingFormat,
                    Map<String, String> params, AsyncTaskListener listener) {
        this.url = url;
        this.actionType = actionType;
        this.encodingFormat = encodingFormat;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStart();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpRequestBase request = createRequest();
            // Only HttpPut and HttpPost are entity-enclosing here, so params given with GET or
            // DELETE are not sent. Each map entry becomes one name=value pair of the form.
            if (params != null && request instanceof HttpEntityEnclosingRequestBase) {
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
                }
                ((HttpEntityEnclosingRequestBase) request).setEntity(new UrlEncodedFormEntity(pairs, encodingFormat.getCharsetName()));
            }
            // A fresh APHttpClient is needed for every call, because execute closes its client
            // after one request. The same charset is used to read the response body.
            return new APHttpClient().execute(request, encodingFormat.getCharsetName());
        } catch (Exception e) {
            // Every exception is caught here, including the HttpResponseException thrown for an
            // error status, so nothing escapes the worker thread. It is logged and kept for
            // onPostExecute.
            APLogger.error(TAG, actionType + " " + url + " failed", e);
            exception = e;
            return null;
        }
    }

    private HttpRequestBase createRequest() {
        switch (actionType) {
            case PUT:
                return new HttpPut(url);
            case POST:
                return new HttpPost(url);
            case DELETE:
                return new HttpDelete(url);
            // GET, and any value not matched above, becomes an HttpGet.
            default:
                return new HttpGet(url);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(String result) {
        if (exception != null) {
            // Wrapping the cause lets the listener handle one exception type for every failure of
            // the request.
            listener.handleException(new APException.APConnectionException(exception));
        } else {
            listener.onTaskComplete(result);
        }
    }
}
