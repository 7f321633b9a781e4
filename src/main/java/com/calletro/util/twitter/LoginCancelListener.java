package com.calletro.util.twitter;

import android.content.DialogInterface;
import android.util.Log;

/**
 * A listener to brodcast user wished to cancel the login process
 * 
 */
final class LoginCancelListener implements DialogInterface.OnCancelListener {
    final TwitterAuthenticationUtil.TwitterLoginListener listener;

    LoginCancelListener(TwitterAuthenticationUtil.TwitterLoginListener listener) {

        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // remove any twitter instances
        TwitterAuthenticationUtil.twitter = null;
        Log.d("TwitterOAuthUtil","setOnCancelListener()");
        if (listener != null) {
            listener.onCancel();
        }
    }
}
