package com.calletro.util;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebooksdk.loader.APLikeRequest;

/**
 * Sends a request for objectId once authorized, with isLike passed through unchanged. Cancel and
 * authorization errors are both ignored here.
 */
final class LikeRequestAuthListener
    implements FBAuthoriziationListener
{
    final String objectId;
    final AsyncTaskListener listener;
    final boolean isLike;

    LikeRequestAuthListener(String paramString, AsyncTaskListener paramAsyncTaskListener, boolean paramBoolean)
    {
        this.objectId = paramString;
        this.listener = paramAsyncTaskListener;
        this.isLike = paramBoolean;
    }

    public void onCancel()
    {
    }

    public void onError(Exception paramException)
    {
    }

    public void onSuccess()
    {
        new APLikeRequest(this.objectId, this.listener, this.isLike).doQuery();
    }
}
