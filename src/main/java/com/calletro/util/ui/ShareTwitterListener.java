/*
 * Reports a tweet's outcome to the share dialog with the Twitter share type, and logs the same
 * analytics event after both an error and a success; a cancel takes no action.
 */
package com.calletro.util.ui;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.TwitterUtil;

class ShareTwitterListener implements TwitterUtil.TweetListener {
	final ShareTwitterClickListener shareClick;
	
	ShareTwitterListener(ShareTwitterClickListener shareClick) {
		this.shareClick = shareClick;
	}
	
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onError() {
		this.shareClick.dialog.handleError(ShareDialog.ShareTypes.Twitter);
		AnalyticsAgentUtil.logEvent("Overlay Twitter Sent");
	}

	@Override
	public void onSuccess() {
		this.shareClick.dialog.handleSuccess(ShareDialog.ShareTypes.Twitter);
		AnalyticsAgentUtil.logEvent("Overlay Twitter Sent");
	}

}
