/*
 * Handles the outcome of the tweet compose dialog. A cancel notifies the TweetListener and shows a
 * toast. A confirmed tweet goes to TwitterUtil.postTweet, and when an image URL was given the
 * image is first loaded through ImageLoader with a TweetImageListener.
 */
package com.calletro.util;

import android.app.Activity;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.twitter.TweetDialog;
import com.calletro.util.ui.Toaster;

final class TweetDialogCallback implements TweetDialog.TweetDialogListener {

    final TwitterUtil.TweetListener tweetListener;
    final Activity activity;
    final String imageUrl;

    TweetDialogCallback(TwitterUtil.TweetListener tweetListener, Activity activity, String imageUrl) {
        this.tweetListener = tweetListener;
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onCancel() {
        // With no listener, cancelling neither notifies anyone nor shows the cancelled toast.
        if (tweetListener != null) {
            tweetListener.onCancel();
            Toaster.makeLightToast(activity, StringUtil.getTextFromKey("share_cancelled"));
        }

    }

    @Override
    public void onTweet(String postTweetStr) {

        // With an image URL, posting is left to TweetImageListener, which sends the tweet once the
        // loader reports completion or failure; without one the tweet is posted at once with no
        // image.
        if (imageUrl != null) {
            ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(imageUrl);
            ImageLoader il = new ImageLoader(imageHolder, new TweetImageListener(this, postTweetStr));
            il.loadImages();
        } else {
            TwitterUtil.postTweet(activity, postTweetStr, null, tweetListener);
        }

    }

}
