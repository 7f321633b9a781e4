/*
 * Shows an arithmetic question in a dialog that back can't dismiss, and compares the typed answer
 * with the sum. It stores the outcome on activities that implement the store front interface, and
 * a failed or cancelled gate finishes the activity. The same setPassed path handles results that
 * come back from another activity under the gate's request code.
 */
package com.calletro.parentlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.EditText;

import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.genericapp.R;

import java.util.Random;

/**
 * The parental gate: a sum of two numbers from 11 to 49 to answer. A right answer marks the host
 * activity as passed; a wrong answer or a cancel closes the locked screen. Results of request
 * PARENT_LOCK_REQUEST_CODE set the same flag.
 */
public class APParentLockControllerImp implements APParentLockControllerI {

    public static final int PARENT_LOCK_REQUEST_CODE = 3002;

    private final Random mRandom = new Random();

    @Override
    public void openParentLockIfNeeded(final Activity activity, Fragment fragment) {
        if (activity instanceof APBaseActivityStoreFrontI && ((APBaseActivityStoreFrontI) activity).getParentLockPassed()) {
            return;
        }
        // nextInt(39) gives 0 to 38, so each number lands in 11 to 49 and the sum in 22 to 98.
        final int a = 11 + mRandom.nextInt(39);
        final int b = 11 + mRandom.nextInt(39);
        final EditText answer = new EditText(activity);
        answer.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.parent_lock_title)
                .setMessage(a + " + " + b + " = ?")
                .setView(answer)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For 23 + 31 the answer must read 54 after trimming. An empty or
                        // non-numeric entry compares unequal and counts as a failure.
                        setPassed(activity, String.valueOf(a + b).equals(answer.getText().toString().trim()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPassed(activity, false);
                    }
                })
                .show();
    }

    @Override
    public boolean handleActivityResult(Activity activity, int resultCode, Intent data, int requestCode) {
        if (requestCode != PARENT_LOCK_REQUEST_CODE) {
            return false;
        }
        setPassed(activity, resultCode == Activity.RESULT_OK);
        return true;
    }

    private void setPassed(Activity activity, boolean passed) {
        // Activities that don't implement the interface keep no flag, so the gate opens again for
        // them on every call, even after a right answer.
        if (activity instanceof APBaseActivityStoreFrontI) {
            ((APBaseActivityStoreFrontI) activity).setParentLockPassed(passed);
        }
        if (!passed) {
            activity.finish();
        }
    }
}
