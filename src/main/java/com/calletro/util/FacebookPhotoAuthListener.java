/*
 * Defers a Facebook photo load until authorization succeeds, then runs a FacebookPhotoLoader for
 * the stored picture id with results going to the stored listener. Authorization errors reach that
 * listener's handleException, while a cancel gives the listener no callback at all.
 */
package com.calletro.util;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebooksdk.loader.FacebookPhotoLoader;

final class FacebookPhotoAuthListener
    implements FBAuthoriziationListener
{
    final AsyncTaskListener listener;
    final String pictureId;

    FacebookPhotoAuthListener(AsyncTaskListener listener, String pictureId)
    {
        this.listener = listener;
        this.pictureId = pictureId;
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
        new FacebookPhotoLoader(this.pictureId, this.listener).load();
    }
}
