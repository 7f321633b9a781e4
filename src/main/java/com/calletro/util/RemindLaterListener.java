package com.calletro.util;

import android.app.Dialog;
import android.view.View;

import java.util.Date;

class RemindLaterListener
    implements View.OnClickListener
{
    final APRater rater;
    final Dialog dialog;

    RemindLaterListener(APRater paramAPRater, Dialog paramDialog)
    {
        this.rater = paramAPRater;
        this.dialog = paramDialog;
    }

    public void onClick(View paramView)
    {
        // Records now as the reminder request time and saves it before closing the dialog.
        this.rater.mReminderRequestDate = new Date();
        this.rater.saveSettings();
        this.dialog.dismiss();
    }
}
