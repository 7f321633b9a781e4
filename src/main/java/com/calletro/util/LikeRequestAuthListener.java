/*
 * After Facebook authorization succeeds, sends an APLikeRequest for the stored object id with the
 * isLike flag passed through unchanged, reporting to the stored listener.
 */
package com.calletro.util;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebooksdk.loader.APLikeRequest;

final class LikeRequestAuthListener
    implements FBAuthoriziationListener
{
    final String objectId;
    final AsyncTaskListener listener;
    final boolean isLike;

    LikeRequestAuthListener(String objectId, AsyncTaskListener listener, boolean isLike)
    {
        this.objectId = objectId;
        this.listener = listener;
        this.isLike = isLike;
    }

    public void onCancel()
    {
    }

    /**
     * Neither a cancel nor an authorization error reaches the listener, so a failed authorization
     * leaves it with no callback.
     */
    public void onError(Exception e)
    {
    }

    public void onSuccess()
    {
        new APLikeRequest(this.objectId, this.listener, this.isLike).doQuery();
    }
}
