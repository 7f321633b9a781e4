/*
 * Handles the reminder dialog's close button by canceling the dialog, with no other effect.
 */
package com.calletro.activities.base.behaviours;

import android.content.DialogInterface;

class EPGReminderCloseListener implements DialogInterface.OnClickListener {
    final EPGReminderReceiver receiver;

    EPGReminderCloseListener(EPGReminderReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
