/*
 * Receives the ImageLoader result for a pending tweet and posts it through the parent
 * TweetDialogCallback's activity and listener: with the first loaded drawable on success, or with
 * no image when loading reports an exception.
 */
package com.calletro.util;

import com.calletro.loader.image.ImageLoader;

class TweetImageListener implements ImageLoader.APImageListener {

    final TweetDialogCallback parent;
    final String tweetText;

    TweetImageListener(TweetDialogCallback parent, String tweetText) {
        this.parent = parent;
        this.tweetText = tweetText;
    }

    @Override
    public void onTaskComplete(ImageLoader.ImageHolder[] result) {
        postTweetWithImages(result);
    }

    /**
     * Only the first holder's drawable is used, so the array must hold at least one entry.
     */
    public void postTweetWithImages(ImageLoader.ImageHolder[] images) {
        TwitterUtil.postTweet(parent.activity, tweetText, images[0].getDrawable(), parent.tweetListener);
    }

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onRequestSent(ImageLoader.ImageHolder imagesHolder) {
        // empty implementation
    }

    @Override
    public void handleException(Exception e) {
        TwitterUtil.postTweet(parent.activity, tweetText, null, parent.tweetListener);
    }

}
