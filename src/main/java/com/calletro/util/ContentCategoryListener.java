/*
 * Intercepts a completed category load, stores the APCategory as AppData's content category, then
 * forwards it to the wrapped listener; start and exception callbacks pass straight through.
 */
package com.calletro.util;

import com.calletro.model.APCategory;
import com.calletro.util.asynctask.AsyncTaskListener;

final class ContentCategoryListener
    implements AsyncTaskListener
{
    final AsyncTaskListener listener;

    ContentCategoryListener(AsyncTaskListener listener)
    {
        this.listener = listener;
    }

    public void onCategoryLoaded(APCategory category)
    {
        // Stored before forwarding, so the wrapped listener's onTaskComplete already sees the new
        // content category in AppData.
        AppData.setContentCategory(category);
        this.listener.onTaskComplete(category);
    }

    public void handleException(Exception e)
    {
        this.listener.handleException(e);
    }

    public void onTaskComplete(Object result)
    {
        onCategoryLoaded((APCategory)result);
    }

    public void onTaskStart()
    {
        this.listener.onTaskStart();
    }
}
