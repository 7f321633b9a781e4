/*
 * Click handler for the rating dialog's decline option: it records on the APRater that the user
 * declined, saves the rater's settings, then closes the dialog.
 */
package com.calletro.util;

import android.app.Dialog;
import android.view.View;

class DeclineRateListener
    implements View.OnClickListener
{
    final APRater rater;
    final Dialog dialog;

    DeclineRateListener(APRater rater, Dialog dialog)
    {
        this.rater = rater;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        this.rater.mDeclinedToRate = true;
        this.rater.saveSettings();
        this.dialog.dismiss();
    }
}
