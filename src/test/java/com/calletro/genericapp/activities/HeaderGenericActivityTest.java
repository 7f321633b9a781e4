/*
 * Opens HeaderGenericActivity with launchHeaderActivity for the show-1-season-1 category, waits
 * for its content list to fill, and checks that it holds two items. The RecyclerView sits inside
 * header_content_list, and the test polls that list's adapter.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A header's "see all", opened as a clickable header opens it, lists its category's items. */
@RunWith(RobolectricTestRunner.class)
public class HeaderGenericActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void listsTheHeaderCategoryItems() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The id and the CATEGORY type together decide what the screen loads.
        HeaderGenericActivity.launchHeaderActivity(caller, "show-1-season-1", ComponentMetaData.DataSourceType.CATEGORY);
        final HeaderGenericActivity screen = Robolectric.buildActivity(HeaderGenericActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.header_content_list).findViewById(R.id.listV);
        // The adapter can be null until the category arrives, so both conditions are checked
        // before the count is read.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        // The expected 2 must match the children of show-1-season-1 that the server returns.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
