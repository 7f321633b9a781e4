/*
 * Loads a login page from the "button_clicked" extra in a WebView and shows a spinner until a page
 * finishes. TokenWebViewClient checks every URL that starts or is about to load. The first URL
 * containing "token=" has its token stored under "token" in private shared preferences, and then
 * the activity finishes. The shared mReceivedToken flag stops the token from being stored twice
 * when one redirect reaches both callbacks.
 */
package com.calletro.genericapp.activities;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.genericapp.R;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APUIUtils;

/**
 * This is used to load login screen for MA dynamically.
 */
public class MALoginWebViewActivity extends APBaseActivity {

    private WebView webview = null;
    /**
     * Set by whichever callback sees the first token URL and never reset, so later token URLs are
     * ignored.
     */
    private boolean mReceivedToken = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GenericAppUIUtil.setOrientation(this);

        APUIUtils.hidingStatusBar(this);

        setContentView(R.layout.ma_login_webview_activity);

        String url = getIntent().getStringExtra("button_clicked");
        webview = (WebView) findViewById(R.id.webLogin);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.requestFocus(View.FOCUS_DOWN);
        webview.setWebViewClient(new TokenWebViewClient());
        webview.loadUrl(url);

        FrameLayout frame = (FrameLayout) findViewById(R.id.empty);
        // The frame is emptied before the spinner goes in; onPageFinished empties it again to hide
        // the spinner.
        frame.removeAllViews();

        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        frame.addView(progressBar);
    }

    private class TokenWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (url.contains("token=") && !mReceivedToken) {
                mReceivedToken = true;
                // The token is the value after "token=", up to the next parameter or fragment. For
                // example, "cb?token=abc&x=1" gives "abc".
                String ret[] = url.split("token=", -1);
                String token = ret[1].split("[&#]")[0];
                SharedPreferences prefs = getSharedPreferences(StringUtil.getTextFromKey("app_name"),
                        MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("token", token);
                // commit writes synchronously, so the token is saved before finish closes the
                // screen.
                editor.commit();
                finish();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("token=") && !mReceivedToken) {
                mReceivedToken = true;
                // Same extraction as in onPageStarted. For example, "x?token=" splits with limit
                // -1 into "x?" and "", which yields an empty token rather than an index error.
                String ret[] = url.split("token=", -1);
                String token = ret[1].split("[&#]")[0];
                SharedPreferences prefs = getSharedPreferences(StringUtil.getTextFromKey("app_name"),
                        MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("token", token);
                editor.commit();
                finish();
            }

            // The default result is still returned after finish, so the WebView goes on to load
            // the token URL.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page; the spinner is removed after the first load and not
            // shown again.
            FrameLayout frame = (FrameLayout) findViewById(R.id.empty);
            frame.removeAllViews();
            super.onPageFinished(view, url);
        }
    }
}
