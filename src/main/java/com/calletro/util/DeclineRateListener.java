package com.calletro.util;

import android.app.Dialog;
import android.view.View;

class DeclineRateListener
    implements View.OnClickListener
{
    final APRater rater;
    final Dialog dialog;

    DeclineRateListener(APRater paramAPRater, Dialog paramDialog)
    {
        this.rater = paramAPRater;
        this.dialog = paramDialog;
    }

    public void onClick(View paramView)
    {
        // The decline is persisted by saveSettings before the dialog closes.
        this.rater.mDeclinedToRate = true;
        this.rater.saveSettings();
        this.dialog.dismiss();
    }
}
