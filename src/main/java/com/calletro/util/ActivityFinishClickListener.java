/*
 * Dialog button handler that dismisses the dialog and then finishes the stored context, but only
 * when that context is an Activity; otherwise the click does nothing.
 */
package com.calletro.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ActivityFinishClickListener implements DialogInterface.OnClickListener {

    final Context context;

    ActivityFinishClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (context instanceof Activity) {
            dialog.dismiss();
            ((Activity) context).finish();
        }
    }
}
