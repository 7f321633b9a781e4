/*
 * Receives the result of a Facebook share started by FacebookShareRunnable: cancel is ignored, an
 * error is written to the debug log, and success logs an analytics event.
 */
package com.calletro.util.ui;

import android.util.Log;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.model.FBModel;

import java.util.Map;

class FacebookShareListener implements FBActionListener {
    final FacebookShareRunnable shareTask;

    FacebookShareListener(FacebookShareRunnable shareTask) {
        this.shareTask = shareTask;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(Exception e) {
        Log.d(APWebView.TAG, "Facebook feed onFacebookError " + e.getMessage());
    }

    @Override
    public void onSuccess(FBModel fbModel) {
        // The web view is reached through the runnable and its WebViewMessageHandler, so its
        // current analytics params go with the event.
        Map params = this.shareTask.handler.webView.getAnalyticsParams();
        AnalyticsAgentUtil.logEvent("Facebook Share Posted", params);
    }
}
