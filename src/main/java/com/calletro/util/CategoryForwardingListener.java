package com.calletro.util;

import com.calletro.model.APCategory;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Passes a loaded category on unchanged, without storing it in AppData as ContentCategoryListener
 * does.
 */
final class CategoryForwardingListener
    implements AsyncTaskListener
{
    final AsyncTaskListener listener;

    CategoryForwardingListener(AsyncTaskListener paramAsyncTaskListener)
    {
        this.listener = paramAsyncTaskListener;
    }

    public void forwardCategory(APCategory paramAPCategory)
    {
        this.listener.onTaskComplete(paramAPCategory);
    }

    public void handleException(Exception paramException)
    {
        this.listener.handleException(paramException);
    }

    public void onTaskComplete(Object paramObject)
    {
        // Casts to APCategory first, so any other result type throws ClassCastException.
        forwardCategory((APCategory)paramObject);
    }

    public void onTaskStart()
    {
        this.listener.onTaskStart();
    }
}
