/*
 * Runnable that turns analytics on or off through the shared AnalyticsAgentUtil instance, using
 * the JSInterface's context when it runs.
 */
package com.calletro.util.epg;

import com.calletro.analytics.AnalyticsAgentUtil;

class SetAnalyticsEnabledTask implements Runnable {

	final JSInterface jsInterface;
	final boolean enabled;

	SetAnalyticsEnabledTask(JSInterface jsInterface, boolean enabled) {
		this.jsInterface = jsInterface;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		AnalyticsAgentUtil.getInstance().setAnalyticsEnabled(enabled, jsInterface.context);
	}
}
