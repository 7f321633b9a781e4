/*
 * Holds an object id and comment text until Facebook authorization succeeds, then sends them in an
 * APPostCommentRequest with the stored listener.
 */
package com.calletro.util;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest;

final class PostCommentAuthListener
    implements FBAuthoriziationListener
{
    final String objectId;
    final String commentText;
    final AsyncTaskListener listener;

    PostCommentAuthListener(String objectId, String commentText, AsyncTaskListener listener)
    {
        this.objectId = objectId;
        this.commentText = commentText;
        this.listener = listener;
    }

    public void onCancel()
    {
    }

    /**
     * Authorization errors and cancels are both dropped, so the listener is called only when
     * authorization succeeds.
     */
    public void onError(Exception e)
    {
    }

    public void onSuccess()
    {
        new APPostCommentRequest(this.objectId, this.commentText, this.listener).doQuery();
    }
}
