/*
 * Opens a Facebook share dialog for a message from the web page's bridge: WebViewMessageHandler
 * runs it on the UI thread for message code 2, and it logs an analytics event and builds the share
 * from the message fields.
 */
package com.calletro.util.ui;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.FacebookUtil;
import com.calletro.util.epg.JSInterface;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.share.model.FBShare;

import java.util.Map;

class FacebookShareRunnable implements Runnable {
    final WebViewMessageHandler handler;
    final Object message;

    FacebookShareRunnable(WebViewMessageHandler handler, Object message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        // The message object must be a JSIntefaceMessage, or the cast throws ClassCastException.
        JSInterface.JSIntefaceMessage messageObj = (JSInterface.JSIntefaceMessage) this.message;
        Map params = this.handler.webView.getAnalyticsParams();
        // The "opened" event is logged before the share starts, so it is counted even if the share
        // later fails or is cancelled.
        AnalyticsAgentUtil.logEvent("Facebook Dialog Opened", params);

        FBShare fbShare = new FBShare(messageObj.name, messageObj.description, messageObj.link, messageObj.picture);
        // The listener keeps this runnable so it can reach the web view's analytics params later.
        FacebookShareListener listener = new FacebookShareListener(this);
        FacebookUtil.share(this.handler.activity, fbShare, APPermissionsType.Player, listener);
    }
}
