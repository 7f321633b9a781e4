/*
 * Receives the request token fetched at the start of a Twitter login. On success the token is
 * stored in shared static state, where the later access token exchange reads it, and the sign-in
 * web dialog opens at the token's authentication URL. On failure the shared client is cleared and
 * the login listener gets an error.
 */
package com.calletro.util.twitter;

import android.app.Activity;
import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

import twitter4j.auth.RequestToken;

/**
 * A listener handling an AsyncTask for twitter request token
 */
final class RequestTokenListener implements AsyncTaskListener {
    final Activity                            activity;
    final TwitterAuthenticationUtil.TwitterLoginListener listener;

    RequestTokenListener(Activity context, TwitterAuthenticationUtil.TwitterLoginListener listener) {

        this.activity = context;
        this.listener = listener;
    }

    public void onRequestTokenReceived(RequestToken result) {

        // Request from Twitter
        TwitterAuthenticationUtil.requestToken = result;

        Log.d("TwitterOAuthUtil","got requestToken");

        // Reads the token back from the static field just set, so the dialog and the later
        // exchange use the same token.
        TwitterAuthenticationUtil.showTwitterWebView(activity, TwitterAuthenticationUtil.requestToken.getAuthenticationURL(), listener);
    }

    @Override
    public void handleException(Exception exc) {

        new APException.APTwitterException(exc);

        // remove any twitter instances
        TwitterAuthenticationUtil.twitter = null;

        // login failure;
        listener.onError();
    }

    @Override
    public void onTaskComplete(Object result) {

        onRequestTokenReceived((RequestToken) result);
    }

    @Override
    public void onTaskStart() {
        // NO OP

    }
}
