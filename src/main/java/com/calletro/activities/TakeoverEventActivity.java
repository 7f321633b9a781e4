/*
 * Shows a takeover link full screen in a WebView that has JavaScript on and the JS bridge
 * attached. launchTakeover puts the URL, the Orientation enum and the name into the intent.
 * onCreate marks a takeover as in process in AppData, locks the orientation, sets the title and
 * loads the URL. onDestroy clears the flag and destroys the WebView, so the flag covers the
 * screen's whole life.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.util.AppData;
import com.calletro.util.epg.JSInterface;

/**
 * Shows a takeover event's link full screen, in the link's orientation, with the JS bridge. While
 * it is open no other takeover starts.
 */
public class TakeoverEventActivity extends Activity {

    public static final String URL_KEY = "url";
    public static final String ORIENTATION_KEY = "orientation";
    public static final String NAME_KEY = "name";

    WebView webView;

    public static void launchTakeover(Context context, String url, OrientedWebView.Orientation orientation, String name) {
        Intent intent = new Intent(context, TakeoverEventActivity.class);
        intent.putExtra(URL_KEY, url);
        // The enum goes in as a Serializable extra, which is why onCreate reads it with
        // getSerializableExtra and a cast.
        intent.putExtra(ORIENTATION_KEY, orientation);
        intent.putExtra(NAME_KEY, name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppData.setTakeovereventInProcess(true);
        OrientedWebView.Orientation orientation = (OrientedWebView.Orientation) getIntent().getSerializableExtra(ORIENTATION_KEY);
        // Only PORTRAIT and LANDSCAPE lock the screen; any other value, or a missing extra read as
        // null, leaves the declared orientation.
        if (orientation == OrientedWebView.Orientation.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == OrientedWebView.Orientation.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setTitle(getIntent().getStringExtra(NAME_KEY));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of passing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        JSInterface.getInstance(this, webView, null);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    @Override
    protected void onDestroy() {
        // Cleared before the WebView is destroyed so that other takeovers can start again once
        // this screen closes.
        AppData.setTakeovereventInProcess(false);
        webView.destroy();
        super.onDestroy();
    }
}
