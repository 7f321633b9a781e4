/*
 * Keeps link navigation inside the event web view by loading each requested URL there and
 * reporting it as handled.
 */
package com.calletro.util.eventsuquence.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class EventWebViewClient extends WebViewClient {
	
	final SequencedEventDisplay display;
	
	EventWebViewClient(SequencedEventDisplay display) {
		this.display = display;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
