/*
 * Reports each page that finishes loading in the redeem web view to analytics, passing along the
 * page URL.
 */
package com.calletro.billing;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.analytics.AnalyticsUtils;

class RedeemWebViewClient extends WebViewClient {

    final APRedeem redeemActivity;

    RedeemWebViewClient(APRedeem activity) {
        redeemActivity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AnalyticsUtils.sendOpenWebViewAnalytics(url);
    }
}
