package com.calletro.parentlock;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Guards a screen behind a parental gate.
 */
public interface APParentLockControllerI {

    /**
     * Shows the gate over fragment's screen unless activity already passed it.
     */
    void openParentLockIfNeeded(Activity activity, Fragment fragment);

    /**
     * Returns true when the result belongs to the gate and was handled here.
     */
    boolean handleActivityResult(Activity activity, int resultCode, Intent data, int requestCode);
}
