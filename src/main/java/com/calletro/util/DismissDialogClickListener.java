/*
 * Dismisses the clicked dialog, whichever button fired the click.
 */
package com.calletro.util;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
