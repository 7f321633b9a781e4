/*
 * Relays the dialog's cancel event to the share dialog's own notifyOnCancel and ignores the
 * DialogInterface argument.
 */
package com.calletro.util.ui;

import android.content.DialogInterface;

class ShareDialogCancelListener implements DialogInterface.OnCancelListener {
	final ShareDialog dialog;
	
	ShareDialogCancelListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
        this.dialog.notifyOnCancel();
    }
}
