/*
 * Reacts to the outcome of the Twitter sign-in dialog. Cancel and error clear the shared Twitter
 * client, so the next login builds a new one, and then report to the login listener. Completion
 * starts the background exchange of the returned verifier for an access token, and the result goes
 * to AccessTokenListener.
 */
package com.calletro.util.twitter;

import android.os.Bundle;
import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

import twitter4j.auth.AccessToken;

/**
 * A listener handling the web interface activity for twitter OAuth
 * 
 */
final class AuthDialogListener implements TwitterAuthDialog.DialogListener {

    /**
     * May be null; every call on it in this class is guarded.
     */
    final TwitterAuthenticationUtil.TwitterLoginListener listener;

    AuthDialogListener(TwitterAuthenticationUtil.TwitterLoginListener listener) {

        this.listener = listener;
    }

    @Override
    public void onCancel() {

        // remove any twitter instances
        TwitterAuthenticationUtil.twitter = null;
        Log.d("TwitterOAuthUtil","onCancel()");
        if (listener != null) {
            listener.onCancel();
        }
    }


    @Override
    public void onComplete(Bundle values) {

        // This local shadows the listener field, so later lines use this.listener to reach the
        // login listener.
        AsyncTaskListener<AccessToken> listener = new AccessTokenListener(this);

        TwitterAuthenticationUtil.AccessTokenTask getAccessTokenTask = new TwitterAuthenticationUtil.AccessTokenTask(
                listener);

        // Get the oauth verifier
        String oAuthVerifier = values.getString(TwitterAuthenticationUtil.URL_TWITTER_OAUTH_VERIFIER);

        Log.d("TwitterOAuthUtil","Authenticat verifier: " + oAuthVerifier );

        // Without a verifier no exchange is possible, so the login is reported as cancelled rather
        // than failed.
        if (oAuthVerifier != null) {
            getAccessTokenTask.execute(new String[]{oAuthVerifier});
        } else if (this.listener != null) {
            this.listener.onCancel();// report login failure
        }
    }

    @Override
    public void onError(APException.APTwitterException exc) {
        Log.d("TwitterOAuthUtil","onError: " + exc.toString());
        Log.d("TwitterOAuthUtil","onCancel()");
        // remove any twitter instances
        TwitterAuthenticationUtil.twitter = null;

        if (listener != null) {
            listener.onError();
        }
    }



}
