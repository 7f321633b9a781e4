/*
 * Sits between HttpTask's String answers and a loader's listener. Each subclass supplies parse,
 * and start, completion and error callbacks are forwarded to the wrapped listener.
 */
package com.calletro.stars.commons.loader;

import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Hands a stars server answer, parsed, on to the loader's listener.
 */
abstract class ParsingListener implements AsyncTaskListener<String> {

    private final AsyncTaskListener listener;

    ParsingListener(AsyncTaskListener listener) {
        this.listener = listener;
    }

    abstract Object parse(String json);

    @Override
    public void onTaskStart() {
        listener.onTaskStart();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onTaskComplete(String json) {
        Object result;
        // A RuntimeException thrown while parsing goes to handleException, and onTaskComplete is
        // then skipped. A listener therefore receives exactly one of the two calls per answer.
        try {
            result = parse(json);
        } catch (RuntimeException e) {
            listener.handleException(e);
            return;
        }
        listener.onTaskComplete(result);
    }

    @Override
    public void handleException(Exception e) {
        listener.handleException(e);
    }
}
