/*
 * Maps a Facebook share outcome onto the share dialog: errors go to handleError and successes to
 * handleSuccess, both tagged with the Facebook share type, while a cancel takes no action.
 */
package com.calletro.util.ui;

import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.model.FBModel;

class ShareFacebookListener implements FBActionListener {

	final ShareFacebookClickListener facebookClick;
	
	ShareFacebookListener(ShareFacebookClickListener facebookClick) {
		this.facebookClick = facebookClick;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onError(Exception e) {
		this.facebookClick.dialog.handleError(ShareDialog.ShareTypes.Facebook);
	}

	@Override
	public void onSuccess(FBModel model) {
		this.facebookClick.dialog.handleSuccess(ShareDialog.ShareTypes.Facebook);
	}
	
}
