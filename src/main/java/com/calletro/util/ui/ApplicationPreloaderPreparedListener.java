/*
 * Runs once the preloader's media player finishes preparing: it hides the loading indicator, tells
 * the preloader's listener the preloader has started, and logs the preload-viewed analytics event
 * with the preloader's analytics data.
 */
package com.calletro.util.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.calletro.analytics.AnalyticsAgentUtil;

class ApplicationPreloaderPreparedListener implements MediaPlayer.OnPreparedListener {
	final ApplicationPreloader preloader;
	
	ApplicationPreloaderPreparedListener(ApplicationPreloader preloader) {
		this.preloader = preloader;
	}
	
	@Override
	public void onPrepared(MediaPlayer player) {
		this.preloader.loadingIndicator.setVisibility(View.GONE);
		this.preloader.listener.onPreloaderStart();
	    AnalyticsAgentUtil.logEvent("Application Preload Viewed", this.preloader.analyticsData);
	}
	
}
