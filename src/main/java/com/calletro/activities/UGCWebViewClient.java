/*
 * Keeps the UGC web view on its current page. After each page load, it hooks the form's submit
 * element so that a click sends the form values to the JavaScript interface named HTMLOUT.
 */
package com.calletro.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UGCWebViewClient extends WebViewClient {

    final UGCActivity activity;

    UGCWebViewClient(final UGCActivity ugcActivity) {
        activity = ugcActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the web view from loading any navigation the page starts, so links
        // and redirects stay unloaded.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        final String formSubmitWorkAround = ""
                + "javascript:(function() { "
                + "document.getElementById('form_submit').onclick = function(){"
                + "window.HTMLOUT.processFormData(getFormValues());"
                + "}})()";

        // The injected script expects the page to have an element with id form_submit and a
        // function named getFormValues.
        view.loadUrl(formSubmitWorkAround);
    }
}
