package com.calletro.util;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest;

/**
 * Posts commentText on objectId once authorized. Neither cancel nor an authorization error calls
 * the listener, so it only hears from the request.
 */
final class PostCommentAuthListener
    implements FBAuthoriziationListener
{
    final String objectId;
    final String commentText;
    final AsyncTaskListener listener;

    PostCommentAuthListener(String paramString1, String paramString2, AsyncTaskListener paramAsyncTaskListener)
    {
        this.objectId = paramString1;
        this.commentText = paramString2;
        this.listener = paramAsyncTaskListener;
    }

    public void onCancel()
    {
    }

    public void onError(Exception paramException)
    {
    }

    public void onSuccess()
    {
        new APPostCommentRequest(this.objectId, this.commentText, this.listener).doQuery();
    }
}
