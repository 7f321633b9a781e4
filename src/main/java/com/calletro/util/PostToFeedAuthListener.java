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

    PostToFeedAuthListener(AsyncTaskListener listener, String identifier, String description, Bitmap picture, String link, String pictureUrl, String message)
    {
        this.listener = listener;
        this.identifier = identifier;
        this.description = description;
        this.picture = picture;
        this.link = link;
        this.pictureUrl = pictureUrl;
        this.message = message;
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
        new APPostToFeedRequest(this.identifier, this.message, this.picture, this.description, this.link, this.pictureUrl, this.listener).doQuery();
    }
}
