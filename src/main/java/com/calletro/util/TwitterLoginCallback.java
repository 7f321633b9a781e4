/*
 * Links Twitter login to tweeting. After a successful login it calls TwitterUtil.tweet with the
 * stored message, image URL, link and listener. Cancel and error are forwarded to the
 * TweetListener when one was given.
 */
package com.calletro.util;

import android.app.Activity;

import com.calletro.util.twitter.TwitterAuthenticationUtil;

final class TwitterLoginCallback implements TwitterAuthenticationUtil.TwitterLoginListener {

    final Activity activity;
    final String message;
    final String imageUrl;
    final String link;
    final TwitterUtil.TweetListener listener;

    TwitterLoginCallback(Activity activity, String message, String imageUrl, String link, TwitterUtil.TweetListener listener) {
        this.activity = activity;
        this.message = message;
        this.imageUrl = imageUrl;
        this.link = link;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        TwitterUtil.tweet(activity, message, imageUrl, link, listener);
    }

    @Override
    public void onCancel() {
        // A null listener makes both cancel and error silent.
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onError() {
        if (listener != null) {
            listener.onError();
        }
    }

}
