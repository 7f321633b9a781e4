/*
 * Dialog button handler that cancels the dialog, which runs any cancel listener and dismisses it;
 * the button pressed does not matter.
 */
package com.calletro.util.epg;

import android.content.DialogInterface;

class ReminderDialogCancelListener implements DialogInterface.OnClickListener {

	final DefaultProgramReminderDialogConfiguration configuration;

	ReminderDialogCancelListener(DefaultProgramReminderDialogConfiguration configuration) {
		super();
		this.configuration = configuration;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
