package com.calletro.util;

import com.calletro.model.APCategory;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Stores a loaded category as the AppData content category before passing it on; start and errors
 * go straight through.
 */
final class ContentCategoryListener
    implements AsyncTaskListener
{
    final AsyncTaskListener listener;

    ContentCategoryListener(AsyncTaskListener paramAsyncTaskListener)
    {
        this.listener = paramAsyncTaskListener;
    }

    public void onCategoryLoaded(APCategory paramAPCategory)
    {
        AppData.setContentCategory(paramAPCategory);
        this.listener.onTaskComplete(paramAPCategory);
    }

    public void handleException(Exception paramException)
    {
        this.listener.handleException(paramException);
    }

    public void onTaskComplete(Object paramObject)
    {
        // Any result that is not an APCategory throws ClassCastException here.
        onCategoryLoaded((APCategory)paramObject);
    }

    public void onTaskStart()
    {
        this.listener.onTaskStart();
    }
}
