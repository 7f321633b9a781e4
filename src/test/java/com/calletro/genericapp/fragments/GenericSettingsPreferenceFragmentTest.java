/*
 * Loads settings and the account, points the settings_collection property at a collection id and
 * adds GenericSettingsPreferenceFragment to a GenericWebFragmentActivity. It waits for a
 * SettingsHeaderFragment whose list has rows, clicks the first row, and waits until a
 * SettingsAboutDetailsFragment is present in the fragment manager.
 */
package com.calletro.genericapp.fragments;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericWebFragmentActivity;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsAboutDetailsFragment;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.AppData;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The settings screen lists the stand-in's settings collection, and its About row opens the About details. */
@RunWith(RobolectricTestRunner.class)
public class GenericSettingsPreferenceFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void aboutRowOpensAboutDetails() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        // The intro stores each collection's id under its ui tag.
        AppData.setProperty("settings_collection", "col-settings");
        // GenericWebFragmentActivity supplies the web_fragment_frame container that the settings
        // fragment is added to.
        final GenericWebFragmentActivity host = Robolectric.buildActivity(GenericWebFragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(R.id.web_fragment_frame, new GenericSettingsPreferenceFragment()).commitNow();
        // A one-slot array lets the anonymous callback hand the list back, since it cannot assign
        // a captured local but can set an array element.
        final ListView[] rows = new ListView[1];
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
                    // getView is checked first because the header fragment's list exists only
                    // after its view has been created.
                    if (fragment instanceof SettingsHeaderFragment && fragment.getView() != null) {
                        rows[0] = ((SettingsHeaderFragment) fragment).getListView();
                    }
                }
                // Ready once the header list has at least one row.
                return rows[0] != null && rows[0].getAdapter().getCount() > 0;
            }
        });
        // Measuring and laying out make the ListView create its row views, so getChildAt(0) below
        // returns a row rather than null.
        rows[0].measure(0, 0);
        rows[0].layout(0, 0, 1080, 1920);

        // Clicks the first row as a tap would, passing its view, position 0 and id 0, with the
        // About row expected in that first position.
        rows[0].performItemClick(rows[0].getChildAt(0), 0, 0);

        // Times out unless the About details fragment is shown.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof SettingsAboutDetailsFragment) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
