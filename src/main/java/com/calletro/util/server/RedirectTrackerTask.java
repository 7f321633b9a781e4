/*
 * Resolves where a URL finally leads, off the UI thread. doInBackground opens urls[0], lets
 * HttpURLConnection follow its redirects, and returns the connection's URL after the response code
 * has been read. onPostExecute passes that URL, or the stored failure wrapped in
 * APConnectionException, to the listener.
 */
package com.calletro.util.server;

import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

import org.apache.http.client.HttpResponseException;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows the redirects of the URL given to execute and hands the listener the final URL; an
 * error status reaches it as APConnectionException.
 */
public class RedirectTrackerTask extends AsyncTask<String, Void, String> {

    private final AsyncTaskListener listener;
    private Exception exception;

    public RedirectTrackerTask(AsyncTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only the first URL passed to execute is used.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setInstanceFollowRedirects(true);
            // Reading the response code sends the request and follows the redirects.
            // HttpURLConnection does not follow a redirect that switches between http and https,
            // and in that case the URL returned below is not the redirect's target.
            int status = connection.getResponseCode();
            if (status >= 400) {
                // Turns an error status into an exception so it reaches handleException with its
                // status code.
                throw new HttpResponseException(status, connection.getResponseMessage());
            }
            return connection.getURL().toString();
        } catch (Exception e) {
            exception = e;
            return null;
        } finally {
            // Disconnects on success and on failure alike; connection stays null if the URL could
            // not be opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(String finalUrl) {
        if (exception != null) {
            listener.handleException(new APException.APConnectionException(exception));
        } else {
            listener.onTaskComplete(finalUrl);
        }
    }
}
