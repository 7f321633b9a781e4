/*
 * Wraps another AsyncTaskListener, casts each completed result to APCategory and passes it on
 * unchanged; start and exception callbacks go straight through to the wrapped listener.
 */
package com.calletro.util;

import com.calletro.model.APCategory;
import com.calletro.util.asynctask.AsyncTaskListener;

final class CategoryForwardingListener
    implements AsyncTaskListener
{
    final AsyncTaskListener listener;

    CategoryForwardingListener(AsyncTaskListener listener)
    {
        this.listener = listener;
    }

    public void forwardCategory(APCategory category)
    {
        this.listener.onTaskComplete(category);
    }

    public void handleException(Exception e)
    {
        this.listener.handleException(e);
    }

    public void onTaskComplete(Object result)
    {
        // A result that is not an APCategory throws ClassCastException here and never reaches the
        // wrapped listener.
        forwardCategory((APCategory)result);
    }

    public void onTaskStart()
    {
        this.listener.onTaskStart();
    }
}
