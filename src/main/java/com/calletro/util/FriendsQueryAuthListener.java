/*
 * Starts an APFriendsLoader query for the stored listener once Facebook authorization succeeds.
 * Authorization errors go to the listener's handleException, and a cancel produces no callback.
 */
package com.calletro.util;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebooksdk.loader.APFriendsLoader;

final class FriendsQueryAuthListener
    implements FBAuthoriziationListener
{
    final AsyncTaskListener listener;

    FriendsQueryAuthListener(AsyncTaskListener listener)
    {
        this.listener = listener;
    }

    public void onCancel()
    {
    }

    public void onError(Exception e)
    {
        this.listener.handleException(e);
    }

    public void onSuccess()
    {
        new APFriendsLoader(this.listener).doQuery();
    }
}
