/*
 * Receives the result of a tweet started by TwitterTweetRunnable and logs an analytics event on
 * success and on error, while cancel does nothing.
 */
package com.calletro.util.ui;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.TwitterUtil;

class TwitterTweetCallback implements TwitterUtil.TweetListener {
    final TwitterTweetRunnable tweetTask;

    TwitterTweetCallback(TwitterTweetRunnable tweetTask) {
        this.tweetTask = tweetTask;
    }

    @Override
    public void onCancel() {
        // do nothing
    }

    @Override
    public void onError() {
        // The event name is the same as in onSuccess.
        AnalyticsAgentUtil.logEvent("Overlay Twitter Sent");
    }

    @Override
    public void onSuccess() {
        AnalyticsAgentUtil.logEvent("Overlay Twitter Sent");
    }
}
