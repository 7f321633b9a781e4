/*
 * Fetches the app's full tag list from MelrerelManager on a background thread and hands it to an
 * AsyncTaskListener once the task finishes. doInBackground delegates to fetchTags, which stores
 * any failure in the exception field instead of throwing. deliverResult later reads that field to
 * choose between onTaskComplete and handleException. AsyncTask runs onPostExecute only after
 * doInBackground returns, so the field written in the background is set before it is read.
 */
package com.calletro.identityservice.push;

import android.os.AsyncTask;

import com.melrerel.MelrerelManager;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

import java.util.ArrayList;

/**
 * Asynchronously fetch the app's tags from the PUSH provider adapter.
 */
public class AppTagsFetchTask extends AsyncTask<Void, Integer, ArrayList<String>> {

    public static final String TAG = AppTagsFetchTask.class.getSimpleName();

    /**
     * Non-null only when getAllTags threw; it decides which listener callback deliverResult makes.
     */
    private Exception exception;
    private AsyncTaskListener<ArrayList<String>> listener;


    public AppTagsFetchTask(AsyncTaskListener<ArrayList<String>> listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        return fetchTags(params);
    }
    
    /**
     * Fetch the app's tags.
     */
    protected ArrayList<String> fetchTags(Void... args) {
    	ArrayList<String> appTags = null;
    	try {
    		appTags = MelrerelManager.getAllTags();
    		// A null list is not treated as an error: it is logged as "{Empty}" and later
    		// delivered as null through onTaskComplete.
    		String s = appTags == null ? "{Empty}" : appTags.toString();
            APLogger.debug(TAG, "Got App Tags List - " + s);
            return appTags;
    	} catch (Exception e) {
    		// appTags is still null here, so the following return hands null to onPostExecute
    		// alongside the recorded exception.
    		exception = new APException(e);
    	}
        return appTags;
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        deliverResult(result);
    }

    /**
     * Notify listener with the result.
     */

    protected void deliverResult(ArrayList<String> result) {
        super.onPostExecute(result);
        APLogger.debug(TAG, "onPostExecute, result= " + result);
        // On failure the listener receives only the wrapped exception, never the null result.
        if (exception == null) {
            listener.onTaskComplete(result);
        } else {
            listener.handleException(exception);
        }
    }
}
