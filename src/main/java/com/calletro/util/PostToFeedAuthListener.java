package com.calletro.util;

import android.graphics.Bitmap;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest;

/**
 * Holds all post fields until authorization succeeds, then sends them in one feed request to the
 * feed identifier. The Bitmap stays referenced for the life of this listener. Cancel is silent.
 */
final class PostToFeedAuthListener
    implements FBAuthoriziationListener
{
    final AsyncTaskListener listener;
    final String identifier;
    final String description;
    final Bitmap picture;
    final String link;
    final String pictureUrl;
    final String message;

    PostToFeedAuthListener(AsyncTaskListener paramAsyncTaskListener, String paramString1, String paramString2, Bitmap paramBitmap, String paramString3, String paramString4, String paramString5)
    {
        this.listener = paramAsyncTaskListener;
        this.identifier = paramString1;
        this.description = paramString2;
        this.picture = paramBitmap;
        this.link = paramString3;
        this.pictureUrl = paramString4;
        this.message = paramString5;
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
        new APPostToFeedRequest(this.identifier, this.message, this.picture, this.description, this.link, this.pictureUrl, this.listener).doQuery();
    }
}
