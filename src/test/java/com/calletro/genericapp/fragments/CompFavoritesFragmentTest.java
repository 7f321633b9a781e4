/*
 * Clears the stored favorites, opens the header screen for the show-1-season-1 category and taps
 * the favorite star on the first episode cell. A separate host activity then adds the favorites
 * fragment, and the test checks that it lists exactly one item. The two screens share nothing
 * within the test apart from the app's stored state.
 */
package com.calletro.genericapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.HeaderGenericActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.PreferenceUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Marking an episode with its cell's star puts it on the favorites screen. */
@RunWith(RobolectricTestRunner.class)
public class CompFavoritesFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void markedEpisodeIsListed() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        // Clears the favorites_holders preference so favorites left from earlier runs do not
        // change the count.
        PreferenceUtil.getInstance().setStringPref("favorites_holders", null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderGenericActivity.launchHeaderActivity(caller, "show-1-season-1", ComponentMetaData.DataSourceType.CATEGORY);
        HeaderGenericActivity season = Robolectric.buildActivity(HeaderGenericActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView episodes = waitForItems((RecyclerView) season.findViewById(R.id.listV));
        // The star is taken from the first child view, which exists because waitForItems laid the
        // list out.
        episodes.getChildAt(0).findViewById(R.id.vod_favorite_star_button).performClick();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when the list is looked up
        // right after.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GenericFragmentUtil.getFavoritesFragment(host)).commitNow();
        RecyclerView favorites = waitForItems((RecyclerView) host.findViewById(R.id.listV));
        // One tapped star gives exactly one favorite.
        assertEquals(1, favorites.getAdapter().getItemCount());
    }

    /**
     * Waits for rows in the adapter, then measures and lays out the list at 1080 by 1920. A
     * RecyclerView creates its child views only on layout, so without this step getChildAt would
     * return null.
     */
    private static RecyclerView waitForItems(final RecyclerView list) throws Exception {
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
