package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.util.epg.JSInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that loads app pages with the JS bridge (JSInterface) attached. Bridge messages it
 * handles itself (share, tweet, screen on/off) go through WebViewMessageHandler; its host activity
 * is the one the view was created in.
 */
public class APWebView extends WebView {

    public static final String TAG = APWebView.class.getSimpleName();

    private JSInterface mJSInterface;

    public APWebView(Context context) {
        super(context);
    }

    public APWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads url in this view with JavaScript on and the bridge attached (once).
     */
    public void loadUrl(Context context, String url, boolean isZoomEnabled) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(isZoomEnabled);
        getSettings().setSupportZoom(isZoomEnabled);
        setWebViewClient(new WebViewClient());
        if (mJSInterface == null && context instanceof Activity) {
            mJSInterface = JSInterface.getInstance(context, this, new WebViewMessageHandler(this, (Activity) context));
        }
        loadUrl(url);
    }

    public Map<String, String> getAnalyticsParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("URL", getUrl());
        return params;
    }

    void acquireWakeLocks() {
        setKeepScreenOn(true);
    }

    void releaseWakeLocks() {
        setKeepScreenOn(false);
    }

    /**
     * Finishes the host activity; callable from any thread.
     */
    void closeActivity() {
        if (getContext() instanceof Activity) {
            final Activity activity = (Activity) getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
