/*
 * Opens the show screen through its launch helper for show-1 after loading settings, the account
 * and the banner configuration. It then waits until the episode list has rows, the schedule is
 * visible and the section chooser's dialog lists three rows. Both tests share this setup through
 * open, which keeps the built screen in the screen field. The tests then read the header title,
 * the season name, the schedule lines and the chooser dialog's third row.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.genericapp.R;
import com.calletro.genericapp.ads.GenericAppDefaultBanners;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** A show opened as a show cell opens it shows its name, its first season and that season's episodes, its schedule and its activities. */
@RunWith(RobolectricTestRunner.class)
public class ShowComponentActivityTest {

    /**
     * The server runs once for the whole class and feeds the show, its seasons and its schedule to
     * the screen.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void showsTheShowAndItsFirstSeason() throws Exception {
        open();
        assertEquals("Morning Coffee", ((TextView) screen.findViewById(R.id.show_header_title)).getText().toString());
        assertEquals("Season 1", ((TextView) screen.findViewById(R.id.section_name)).getText().toString());
    }

    @Test
    public void showsTheScheduleAndTheActivitiesAsASection() throws Exception {
        open();
        // The stand-in schedules the show once a day for three days.
        assertEquals(3, ((TextView) screen.findViewById(R.id.show_header_schedule)).getText().toString().split("\n").length);
        // The latest dialog is the one opened by the final poll in open, and index 2 is its third
        // and last row, the count open waited for.
        assertEquals("Behind the scenes", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(2));
    }

    /**
     * Set by open and read by both tests and by the polling callbacks in open.
     */
    private ShowComponentActivity screen;

    private void open() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        APDynamicConfiguration.setBannerConfiguration(new GenericAppDefaultBanners());
        // A plain built activity is the caller, so the helper's started intent is caught by its
        // shadow and used to build the real screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShowComponentActivity.launchComponentCategoryActivity(caller, "Morning Coffee", "show-1", "", "Shows");
        screen = Robolectric.buildActivity(ShowComponentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Polls until the list exists, has an adapter and has at least one row. A missing list or
        // adapter counts as not ready rather than as a failure.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) screen.findViewById(R.id.list);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // Waits for the schedule and the activities' section too, so that no load outlives the test.
        final TextView schedule = (TextView) screen.findViewById(R.id.show_header_schedule);
        final View chooser = screen.findViewById(R.id.section_chooser_container);
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll clicks the chooser so that its dialog shows the current rows, then
                // dismisses it so the dialog does not stay shown between polls.
                chooser.performClick();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                dialog.dismiss();
                // Ready only when the schedule is visible and the chooser lists three rows.
                return schedule.getVisibility() == View.VISIBLE && dialog.getListView().getAdapter().getCount() == 3;
            }
        });
    }
}
