/*
 * Waits for Facebook authorization and, on success, starts an APCommentsRequest for the stored
 * object id that reports to the stored listener. Authorization errors go to that listener's
 * handleException, and a cancel produces no callback at all.
 */
package com.calletro.util;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebooksdk.loader.APCommentsRequest;

final class CommentsQueryAuthListener
    implements FBAuthoriziationListener
{
    final AsyncTaskListener listener;
    final String objectId;

    CommentsQueryAuthListener(AsyncTaskListener listener, String objectId)
    {
        this.listener = listener;
        this.objectId = objectId;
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
        new APCommentsRequest(this.objectId, this.listener).doQuery();
    }
}
