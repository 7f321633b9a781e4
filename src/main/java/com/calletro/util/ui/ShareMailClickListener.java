/*
 * Opens a mail composer with the dialog's subject, body and HTML flag, then reports Mail success
 * as soon as the launch call returns.
 */
package com.calletro.util.ui;

import android.view.View;

import com.calletro.util.OSUtil;

class ShareMailClickListener implements View.OnClickListener {

	final ShareDialog dialog;
	
	ShareMailClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		OSUtil.launchMail(this.dialog.getContext(), this.dialog.mailData.subject, this.dialog.mailData.body, this.dialog.mailData.isHTML);
        this.dialog.handleSuccess(ShareDialog.ShareTypes.Mail);
	}

}
