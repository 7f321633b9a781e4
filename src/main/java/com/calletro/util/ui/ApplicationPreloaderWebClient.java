/*
 * Web view client for the preloader's page. When the page finishes, it logs the view, notifies the
 * listener, arms an exposure timer task and shows the close button. A load error cancels the timer
 * and closes the preloader. The pageLoaded flag decides how links are handled.
 */
package com.calletro.util.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.OSUtil;

class ApplicationPreloaderWebClient extends WebViewClient {
	
	final ApplicationPreloader preloader;
	boolean pageLoaded;
	
	ApplicationPreloaderWebClient(ApplicationPreloader preloader) {
		super();
		this.pageLoaded = false;
		this.preloader = preloader;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		AnalyticsAgentUtil.logEvent("Application Preload Viewed", this.preloader.analyticsData);
		this.preloader.listener.onPreloaderStart();
		// The schedule delay is in milliseconds, so an exposureTime of 5 becomes a 5000 ms delay.
		this.preloader.timer.schedule(this.preloader.new ExposureTimerTask(), this.preloader.exposureTime * 1000);
		this.preloader.closeButton.setVisibility(View.VISIBLE);
        this.pageLoaded = true;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		this.preloader.timer.cancel();
        this.preloader.closePreloader();
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Before the first page finishes, returning false lets the web view follow redirects
		// itself; afterwards links open in the external browser instead.
		if(this.pageLoaded)
        	OSUtil.launchBrowser(this.preloader.getContext(), url);
        return this.pageLoaded;
    }
	
}
