package com.calletro.util;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebooksdk.loader.APFriendsLoader;

/**
 * Loads the friends list once authorized. Cancel is silent, and errors go to handleException.
 */
final class FriendsQueryAuthListener
    implements FBAuthoriziationListener
{
    final AsyncTaskListener listener;

    FriendsQueryAuthListener(AsyncTaskListener paramAsyncTaskListener)
    {
        this.listener = paramAsyncTaskListener;
    }

    public void onCancel()
    {
    }

    public void onError(Exception paramException)
    {
        this.listener.handleException(paramException);
    }

    public void onSuccess()
    {
        new APFriendsLoader(this.listener).doQuery();
    }
}
