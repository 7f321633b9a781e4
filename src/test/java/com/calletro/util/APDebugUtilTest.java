/*
 * Checks the debug dialog of APDebugUtil on a plain Robolectric activity, covering both the server
 * choices and whether the dialog shows at all. The first test ticks two radio buttons found by
 * resource name and presses continue_button. It then reads the results where they land: AppData
 * properties, the listener's map and the dialog's shown state.
 */
package com.calletro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The debug build shows the debug dialog unless ignore_debug_dialog is set; its server choices
 * reach AppData, the preferences and the intro's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class APDebugUtilTest {

    @Test
    public void continueStoresTheChosenServers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final HashMap<String, Integer> received = new HashMap<String, Integer>();
        // The dialog hands its choices over only through this callback, so the listener copies the
        // map into received for the asserts.
        APDebugUtil.showDebugDialog(activity, new APDebugUtil.DebugDialogListener() {
            @Override
            public void onDataRecieved(HashMap<String, Integer> data) {
                received.putAll(data);
            }
        });
        // getLatestDialog returns the dialog that showDebugDialog just showed. Its views are found
        // by resource name through OSUtil.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(OSUtil.getResourceId("calletro2_qa"))).setChecked(true);
        ((RadioButton) dialog.findViewById(OSUtil.getResourceId("ais_qa"))).setChecked(true);
        dialog.findViewById(OSUtil.getResourceId("continue_button")).performClick();

        // The expected values are what the two ticked choices set, plus stars_server_type, which
        // neither choice here touched. The properties hold strings, while the listener receives
        // server_type as an Integer.
        assertEquals("3", AppData.getProperty("server_type"));
        assertEquals("1", AppData.getProperty("stars_server_type"));
        assertEquals("3", AppData.getProperty("ais_server_type"));
        assertEquals(Integer.valueOf(3), received.get("server_type"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void debugBuildShowsTheDialogUnlessIgnored() {
        // Flipping the property between the two asserts is expected to change the answer, so
        // shouldShowDialog must read ignore_debug_dialog on each call.
        AppData.setProperty("ignore_debug_dialog", "false");
        assertTrue(APDebugUtil.shouldShowDialog());
        AppData.setProperty("ignore_debug_dialog", "true");
        assertFalse(APDebugUtil.shouldShowDialog());
    }
}
