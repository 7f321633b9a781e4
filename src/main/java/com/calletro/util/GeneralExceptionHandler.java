package com.calletro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Reports a failure the screen cannot continue after: it is logged, and the user is told and can
 * only close the screen.
 */
public class GeneralExceptionHandler {

    private static final String TAG = GeneralExceptionHandler.class.getSimpleName();

    public static void handleException(final Activity activity, Exception exception) {
        APLogger.error(TAG, "unrecoverable failure in " + activity.getClass().getSimpleName(), exception);
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(StringUtil.getTextFromKey("general_error_message"))
                .setCancelable(false)
                .setPositiveButton(StringUtil.getTextFromKey("general_error_close"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
