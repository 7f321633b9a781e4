/*
 * Callback for a Facebook share's result that holds the click listener which started the share;
 * cancel, error and success all return without doing anything.
 */
package com.calletro.util.eventsuquence.ui;

import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.model.FBModel;

class FacebookShareListener implements FBActionListener {

	final FacebookShareClickListener shareClickListener;
	FacebookShareListener(FacebookShareClickListener shareClickListener) {
		this.shareClickListener = shareClickListener;
	}
	
	@Override
	public void onCancel() {}

	@Override
	public void onError(Exception exception) {}

	@Override
	public void onSuccess(FBModel model) {}
}
