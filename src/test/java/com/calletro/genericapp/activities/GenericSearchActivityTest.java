/*
 * Opens GenericSearchActivity through its own launch method after loading settings and the
 * account, then types a query into the search view's first child. It waits for the third child,
 * the result list, to fill, and checks that exactly one show matches. Clicking that result must
 * start ShowComponentActivity with the show's id. The child indices tie the test to the order of
 * views inside search_view.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calletro.genericapp.R;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.AppData;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Typing part of a show's name finds the stand-in show, and picking it opens the show. */
@RunWith(RobolectricTestRunner.class)
public class GenericSearchActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void typedNameFindsTheShowAndOpensIt() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        // The intro keeps each collection's id under its ui tag.
        AppData.setProperty("all_shows", "col-all-shows");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GenericSearchActivity.launchGenericSearchActivity(caller);
        GenericSearchActivity screen = Robolectric.buildActivity(GenericSearchActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final ViewGroup searchView = (ViewGroup) screen.findViewById(R.id.search_view);
        // Index 2 is taken as the result list and index 0 as the text field, so any change to the
        // order of the search view's children breaks these casts.
        final ListView results = (ListView) searchView.getChildAt(2);
        ((EditText) searchView.getChildAt(0)).setText("coffee");
        // Setting the text alone is enough to start the search, since no submit action is sent
        // before the results are polled for.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter().getCount() > 0;
            }
        });
        // Once the list has filled, the query must match exactly one show.
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        // Position and id are both 0. The started intent is queued on the search screen, which is
        // where the next line reads it.
        results.performItemClick(row, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowComponentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("show-1", next.getStringExtra("show_id"));
    }
}
