/*
 * Timer task that calls closeActivity on its APWebView when it runs.
 */
package com.calletro.util.ui;

import java.util.TimerTask;

class WebViewCloseTask extends TimerTask {
    final APWebView webView;

    WebViewCloseTask(APWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        // On a java.util.Timer this runs on the timer's own thread, not the UI thread.
        this.webView.closeActivity();
    }
}
