/*
 * Dispatches messages from an APWebView's page bridge: code 2 starts a Facebook share, 7 starts a
 * tweet, 10 acquires and 11 releases the web view's wake locks. Each action is posted to the
 * activity's UI thread, and any other code returns false so the Handler's own handleMessage can
 * take it.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class WebViewMessageHandler implements Handler.Callback {
    final APWebView webView;
    final Activity activity;

    WebViewMessageHandler(APWebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean isHandled = true;
        // obj is read now because the Looper recycles the Message once this returns, before the
        // posted runnables run.
        final Object obj = message.obj;
        switch (message.what) {
            case 2:
                // Send share Facebook status
                activity.runOnUiThread(new FacebookShareRunnable(this, obj));
                break;

            case 7:
                // Send tweet
                activity.runOnUiThread(new TwitterTweetRunnable(this, obj));
                break;

            // Keep screen on or off: the page's bridge thread may not touch the view.
            case 10:
            case 11:
                // The flag is taken from message.what before posting for the same reason: 10 gives
                // true and acquires, 11 gives false and releases.
                final boolean keepScreenOn = message.what == 10;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (keepScreenOn) {
                            webView.acquireWakeLocks();
                        } else {
                            webView.releaseWakeLocks();
                        }
                    }
                });
                break;

            default:
                // Returning false lets the owning Handler handle the message itself.
                isHandled = false;
        } // end switch
        return isHandled;
    }
}
