/*
 * Passes the shortened URL, once received, to the tweet dialog so it can set up its listeners. On
 * failure the dialog gets null instead, so it is set up either way.
 */
package com.calletro.util.twitter;

import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * An AsyncTaskListener implementation to recieve the response from GoogleURLShortener 
 * 
 */
class ShortUrlListener implements AsyncTaskListener {

    final TweetDialog dialog;

    ShortUrlListener(TweetDialog dialog) {

        this.dialog = dialog;
    }

    public void applyShortUrl(String shortUrl) {
        dialog.setListeners(shortUrl);
    }

    @Override
    public void handleException(Exception exc) {

        Log.e("TweetDialog", "GoogleURlShortner: handleException: " + exc);
        dialog.setListeners(null);
    }

    @Override
    public void onTaskComplete(Object result) {

        applyShortUrl((String) result);
    }

    @Override
    public void onTaskStart() {
        // NO OP

    }
}
