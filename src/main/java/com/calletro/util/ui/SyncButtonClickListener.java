/*
 * Tells the sync view its button was pressed, then logs a sync-click analytics event carrying the
 * link URL under the LinkUrl key.
 */
package com.calletro.util.ui;

import android.view.View;

import com.calletro.analytics.AnalyticsAgentUtil;

import java.util.HashMap;

class SyncButtonClickListener implements View.OnClickListener {
	
	final SyncButtonView syncView;
	
	SyncButtonClickListener(SyncButtonView syncView) {
		this.syncView = syncView;
	}
	
	@Override
	public void onClick(View v) {
		this.syncView.handleSynbBtnPressed();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("LinkUrl", this.syncView.link.getUrl());
		AnalyticsAgentUtil.logEvent("Sync button clicked", params);
	}
}
