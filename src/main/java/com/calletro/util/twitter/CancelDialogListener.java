package com.calletro.util.twitter;

import android.content.DialogInterface;

/**
 * A listener handling a cancel notification for the activation tweet dialog
 * 
 */
class CancelDialogListener implements DialogInterface.OnCancelListener {

    final TweetDialog dialog;

    CancelDialogListener(TweetDialog dialog) {

        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        this.dialog.listener.onCancel();
    }
}
