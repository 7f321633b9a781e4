package com.calletro.util.asynctask;

/**
 * Callbacks of a background load: start, result or failure.
 */
public interface AsyncTaskListener<T> {

    void onTaskStart();

    void onTaskComplete(T result);

    void handleException(Exception exception);
}
