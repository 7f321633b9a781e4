/*
 * Receives the result of the access token exchange. A token is saved together with its secret and
 * reported as success. A missing token or a failed task is reported as an error to the login
 * listener held by the parent AuthDialogListener.
 */
package com.calletro.util.twitter;

import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;

import twitter4j.auth.AccessToken;

/**
 * A Listener handling the AsyncTask for twitter Access tokens
 * 
 */
class AccessTokenListener implements AsyncTaskListener {

    final AuthDialogListener parent;

    AccessTokenListener(AuthDialogListener parent) {

        this.parent = parent;
    }

    public void onAccessTokenReceived(AccessToken result) {

        if (result != null) {

            String token = result.getToken();
            String secret = result.getTokenSecret();

            Log.d("TwitterOAuthUtil","accessToken received");

            // Save the Twitter info in our shared preferences
            TWToken.save(token, secret);

            if ((parent.listener != null)) {

                parent.listener.onSuccess();
            }
        } else {
            parent.listener.onError();
        }
    }

    @Override
    public void handleException(Exception exc) {
        parent.listener.onError();

    }

    @Override
    public void onTaskComplete(Object result) {
        // Casts the task's untyped result back to the AccessToken that AccessTokenTask produces.
        onAccessTokenReceived((AccessToken) result);

    }

    @Override
    public void onTaskStart() {
        // NO OP

    }


}
