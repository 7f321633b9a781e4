/*
 * Reads this device's tags from MelrerelManager off the main thread and reports them to an
 * AsyncTaskListener. fetchTags does the work and turns any thrown exception into an APException
 * kept in a field rather than propagating it. onPostExecute forwards to deliverResult, which
 * checks that field and calls either onTaskComplete with the list or handleException. The field is
 * written in doInBackground and read in onPostExecute, which AsyncTask always runs afterwards.
 */
package com.calletro.identityservice.push;

import android.os.AsyncTask;

import com.melrerel.MelrerelManager;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

import java.util.ArrayList;

/**
 * Asynchronously fetch the device's tags from the PUSH provider adapter .
 */
public class DeviceTagsFetchTask extends AsyncTask<Void, Integer, ArrayList<String>> {

    public static final String TAG = DeviceTagsFetchTask.class.getSimpleName();

    /**
     * Set only by the catch in fetchTags; while null, the listener is given the list.
     */
    private Exception exception;
    private AsyncTaskListener<ArrayList<String>> listener;


    public DeviceTagsFetchTask(AsyncTaskListener<ArrayList<String>> listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        return fetchTags(params);
    }
    
    /**
     * Fetch the device's tags.
     */
    protected ArrayList<String> fetchTags(Void... args) {
    	ArrayList<String> deviceTags = null;
    	try {
    		deviceTags = MelrerelManager.getTags();
            // A null tag list passes through as a normal result and is logged as "{empty}".
            String s = deviceTags == null ? "{empty}" : deviceTags.toString();
            APLogger.debug(TAG, "Got Device Tag List = " + s);
            return deviceTags;
    	} catch (Exception e) {
    		// deviceTags stays null when getTags throws, so null is returned with the error
    		// recorded.
    		exception = new APException(e);
    	}
        return deviceTags;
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
        // Only one callback is made per run: the list on success or the exception on failure.
        if (exception == null) {
            listener.onTaskComplete(result);
        } else {
            listener.handleException(exception);
        }
    }
}
