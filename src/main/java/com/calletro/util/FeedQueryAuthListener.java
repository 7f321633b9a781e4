/*
 * Captures the arguments of a feed query (user id, fields, and since and until bounds). Once
 * Facebook authorization succeeds, it runs an APFeedRequest with them that reports to the stored
 * listener.
 */
package com.calletro.util;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebooksdk.loader.APFeedRequest;

final class FeedQueryAuthListener
    implements FBAuthoriziationListener
{
    final AsyncTaskListener listener;
    final String userId;
    final String fields;
    final String since;
    final String until;

    FeedQueryAuthListener(AsyncTaskListener listener, String userId, String fields, String since, String until)
    {
        this.listener = listener;
        this.userId = userId;
        this.fields = fields;
        this.since = since;
        this.until = until;
    }

    /**
     * Cancel is ignored, so the listener gets neither a result nor an exception when authorization
     * is cancelled.
     */
    public void onCancel()
    {
    }

    public void onError(Exception e)
    {
        this.listener.handleException(e);
    }

    public void onSuccess()
    {
        new APFeedRequest(this.userId, this.fields, this.since, this.until, this.listener).doQuery();
    }
}
