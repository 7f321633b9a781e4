/*
 * Adds or removes a list of tags through MelrerelManager on a background thread. register selects
 * addTags or removeTags, and the outcome is reported on the main thread. As in the fetch tasks,
 * failures are kept in the exception field and deliverResult picks the listener callback from it.
 * When MelrerelManager is not ready, no call is made and a failure is reported.
 */
package com.calletro.identityservice.push;

import android.os.AsyncTask;

import com.melrerel.MelrerelManager;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

import java.util.ArrayList;

public class TagRegisterTask extends AsyncTask<Void, Integer, Boolean>{
	private AsyncTaskListener<Boolean> listener;
	private Exception exception;
		
    private ArrayList<String> tags;
    private boolean register;

    public TagRegisterTask(ArrayList<String> tagsList, AsyncTaskListener<Boolean> listener, boolean register) {
    	this.listener = listener;
    	this.tags = tagsList;
    	this.register = register;
    }
	
    @Override
    protected Boolean doInBackground(Void... params) {
        return registerTags(params);
    }

    /**
     * Register or unregister the tags in the background.
     */
    protected Boolean registerTags(Void... params) {
        // Stays false whenever an exception is recorded, so the listener on failure gets only the
        // exception.
        boolean result = false;
        if (MelrerelManager.isReady()) {
        	try {
        		// A false return from addTags or removeTags is not an exception and reaches
        		// onTaskComplete as false.
        		result = register ? MelrerelManager.addTags(tags) : MelrerelManager.removeTags(tags);
        	} catch(Exception e) {
        		exception = new APException(e);
        	}
        } else {
        	// No add or remove call is made when the MelrerelManager.isReady() check fails; this is reported as an
        	// exception.
        	exception = new APException(new Exception("Melrerel is not ready"));
        }
        return result;
    }

    /**
     * Notify listener with the result.
     */
    @Override
	protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }

    /**
     * Calls handleException with the stored APException if any; otherwise calls onTaskComplete
     * with the Boolean result, which may be false.
     */
    protected void deliverResult(Boolean result) {
        super.onPostExecute(result);
        APLogger.debug("MelrerelPushTagRegisterRequest", "onPostExecute, result= " + result);
        if (exception == null) {
            listener.onTaskComplete(result);
        } else {
        	listener.handleException(exception);
        }
    }
}
