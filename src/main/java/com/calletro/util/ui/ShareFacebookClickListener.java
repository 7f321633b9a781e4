/*
 * Starts a Facebook share of the dialog's fbShare content with Basic permissions, passing
 * ShareFacebookListener to report the outcome back to the dialog.
 */
package com.calletro.util.ui;

import android.view.View;

import com.calletro.util.FacebookUtil;
import com.calletro.util.facebook.permissions.APPermissionsType;

class ShareFacebookClickListener implements View.OnClickListener {

	final ShareDialog dialog;
	
	ShareFacebookClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		FacebookUtil.share(this.dialog.mContext, this.dialog.fbShare, APPermissionsType.Basic, new ShareFacebookListener(this));
	}
	
}
