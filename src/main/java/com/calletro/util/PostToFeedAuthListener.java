package com.calletro.util;

import android.graphics.Bitmap;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest;

/**
 * Holds all post fields until authorization succeeds, then sends them in one feed request. The
 * Bitmap stays referenced for the life of this listener. Cancel is silent.
 */
final class PostToFeedAuthListener
    implements FBAuthoriziationListener
{
    final AsyncTaskListener listener;
    final String name;
    final String description;
    final Bitmap picture;
    final String link;
    final String caption;
    final String message;

    PostToFeedAuthListener(AsyncTaskListener paramAsyncTaskListener, String paramString1, String paramString2, Bitmap paramBitmap, String paramString3, String paramString4, String paramString5)
    {
        this.listener = paramAsyncTaskListener;
        this.name = paramString1;
        this.description = paramString2;
        this.picture = paramBitmap;
        this.link = paramString3;
        this.caption = paramString4;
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
        // The argument order differs from the constructor: the listener comes last here but first
        // there.
        new APPostToFeedRequest(this.name, this.description, this.picture, this.link, this.caption, this.message, this.listener).doQuery();
    }
}
