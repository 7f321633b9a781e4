/*
 * Connects an HTTP text response to APJsonLoader. Successful results go to handleResponse.
 * Anything handleResponse throws, and any task failure, ends up in the loader's handleError.
 */
package com.calletro.loader;

import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

class JsonLoaderListener implements AsyncTaskListener<String> {
    final APJsonLoader loader;

    JsonLoaderListener(APJsonLoader loader) {
        this.loader = loader;
    }

    public void handleResult(String result) {
        // Throwable is caught, so even errors raised while parsing become an APJsonParseException
        // sent through handleException to handleError.
        try {
            this.loader.handleResponse(result);
            // Logged only after handleResponse returns normally; on failure the parse error is
            // logged instead.
            APLogger.info(loader.TAG, "result is: " + result);
        } catch (Throwable t) {
            APLogger.error(loader.TAG, "Failed to parse " + result);
            APException.APJsonParseException exception = new APException.APJsonParseException(t);
            handleException(exception);
        }
    }

    @Override
    public void handleException(Exception e) {
        APLogger.error(loader.TAG, "Exception is " + e.getMessage());
        this.loader.handleError(e);
    }

    @Override
    public void onTaskStart() {
        // irrelevant.
    }

    @Override
    public void onTaskComplete(String result) {
        handleResult(result);
    }
}
