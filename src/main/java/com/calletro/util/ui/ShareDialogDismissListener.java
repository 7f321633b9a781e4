/*
 * On any dismissal of the share dialog, calls its notifyOnCancel, the same notification the cancel
 * listener sends.
 */
package com.calletro.util.ui;

import android.content.DialogInterface;

class ShareDialogDismissListener implements DialogInterface.OnDismissListener {

	final ShareDialog dialog;
	
	ShareDialogDismissListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.notifyOnCancel();
	}

}
