/*
 * Handles the rating dialog's rate-now button. It opens the app's store page through a VIEW
 * intent, then marks the current version as rated on the APRater, saves the rater's settings and
 * closes the dialog.
 */
package com.calletro.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateNowListener
    implements View.OnClickListener
{
    final APRater rater;
    final Dialog dialog;

    RateNowListener(APRater rater, Dialog dialog)
    {
        this.rater = rater;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        // The running package name is formatted into the store details URI, so the page opened is
        // the one for this installed app.
        Uri uri = Uri.parse(String.format("market://details?id=%s", new Object[] { rater.mContext.getPackageName() }));
        Intent intent = new Intent("android.intent.action.VIEW").setData(uri);
        try {
            this.rater.mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app available to open the page; continue recording the choice.
        }
        this.rater.mRatedCurrentVersion = true;
        this.rater.saveSettings();
        this.dialog.dismiss();
    }
}
