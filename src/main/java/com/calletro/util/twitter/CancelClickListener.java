/*
 * Handles a click on the tweet dialog's cancel button: it tells the dialog's listener the tweet
 * was cancelled, then dismisses the dialog.
 */
package com.calletro.util.twitter;

import android.view.View;

/**
 * A listener handling cancel button events
 * 
 */
class CancelClickListener implements View.OnClickListener {

    final TweetDialog dialog;

    CancelClickListener(TweetDialog dialog) {

        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        dialog.listener.onCancel();
        dialog.dismiss();
    }
}
