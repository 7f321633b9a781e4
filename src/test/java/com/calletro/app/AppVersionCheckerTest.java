/*
 * Checks AppVersionChecker's rules against an installed version of 1.9. isDeprecated is true when
 * 1.9 is below the account's minimum, and shouldNotifyUpdate is true when it is below the latest.
 * Versions compare part by part as numbers. An account without the version extensions triggers
 * neither rule, and the update dialog's negative button finishes the screen.
 */
package com.calletro.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.calletro.model.APAccount;
import com.calletro.util.serialization.SerializationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The version rules behind the deprecation and update dialogs that stop the start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).get();
        // The checker reads this package versionName as the installed version.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.9";
    }

    private AppVersionChecker checker(String min, String latest) {
        // The two versions go into the account's extensions as JSON strings under
        // android_min_version and android_latest_version.
        APAccount account = SerializationUtils.fromJson("{\"extensions\":{\"android_min_version\":\"" + min
                + "\",\"android_latest_version\":\"" + latest + "\"}}", APAccount.class);
        return new AppVersionChecker(activity, account);
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // Minimum 1.10 is above 1.9 because 10 > 9 as numbers, though "1.10" sorts before "1.9" as
        // text.
        assertTrue(checker("1.10", "2.0").isDeprecated());
        assertFalse(checker("1.9", "1.9").isDeprecated());
        assertFalse(checker("1.9", "1.9").shouldNotifyUpdate());
        // 1.9 against 1.9.1: the first two parts are equal, and the longer version counts as
        // newer.
        assertTrue(checker("1.0", "1.9.1").shouldNotifyUpdate());
        // 8 < 9 in the second part decides it, before the 12 is reached.
        assertFalse(checker("1.0.5", "1.8.12").shouldNotifyUpdate());
    }

    @Test
    public void anAccountWithoutVersionsNeitherDeprecatesNorUpdates() {
        AppVersionChecker checker = new AppVersionChecker(activity, new APAccount());
        assertFalse(checker.isDeprecated());
        assertFalse(checker.shouldNotifyUpdate());
    }

    @Test
    public void theUpdateDialogClosesTheScreen() {
        checker("1.0", "2.0").createUpdateDialog().show();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the click's queued work before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
