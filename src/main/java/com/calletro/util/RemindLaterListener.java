/*
 * Handles the rating dialog's remind-later option. It stamps the current time as the rater's
 * reminder request date, saves the rater's settings and closes the dialog.
 */
package com.calletro.util;

import android.app.Dialog;
import android.view.View;

import java.util.Date;

class RemindLaterListener
    implements View.OnClickListener
{
    final APRater rater;
    final Dialog dialog;

    RemindLaterListener(APRater rater, Dialog dialog)
    {
        this.rater = rater;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        this.rater.mReminderRequestDate = new Date();
        this.rater.saveSettings();
        this.dialog.dismiss();
    }
}
