package com.calletro.util;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebooksdk.loader.APFeedRequest;

/**
 * Queries the feed of userId once authorized, passing fields and the since and until values as
 * given. Cancel is silent; errors go to handleException.
 */
final class FeedQueryAuthListener
    implements FBAuthoriziationListener
{
    final AsyncTaskListener listener;
    final String userId;
    final String fields;
    final String since;
    final String until;

    FeedQueryAuthListener(AsyncTaskListener paramAsyncTaskListener, String paramString1, String paramString2, String paramString3, String paramString4)
    {
        this.listener = paramAsyncTaskListener;
        this.userId = paramString1;
        this.fields = paramString2;
        this.since = paramString3;
        this.until = paramString4;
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
        new APFeedRequest(this.userId, this.fields, this.since, this.until, this.listener).doQuery();
    }
}
