/*
 * Opens the tweet flow for a message from the web page's bridge: WebViewMessageHandler runs it on
 * the UI thread for message code 7, and it logs an opening event before passing the message's
 * originalTweet to TwitterUtil.
 */
package com.calletro.util.ui;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.epg.JSInterface;

class TwitterTweetRunnable implements Runnable {
    final WebViewMessageHandler handler;
    final Object message;

    TwitterTweetRunnable(WebViewMessageHandler handler, Object message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        // The message object must be a JSIntefaceMessage, or the cast throws ClassCastException.
        JSInterface.JSIntefaceMessage messageObj = (JSInterface.JSIntefaceMessage) this.message;
        AnalyticsAgentUtil.logEvent("Overlay Twitter Opened");
        TwitterUtil.tweet(this.handler.activity, messageObj.originalTweet, new TwitterTweetCallback(this));
    }
}
