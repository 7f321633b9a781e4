/*
 * Dialog button handler that dismisses its dialog, whichever button was pressed.
 */
package com.calletro.util;

import android.content.DialogInterface;

final class CloseDialogClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
