/*
 * Close-button listener that first notifies the share dialog of cancellation and then dismisses
 * it.
 */
package com.calletro.util.ui;

import android.view.View;

class ShareDismissClickListener implements View.OnClickListener {
	final ShareDialog dialog;
	
	ShareDismissClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.notifyOnCancel();
        this.dialog.dismiss();
	}
	
}
