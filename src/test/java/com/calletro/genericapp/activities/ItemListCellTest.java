/*
 * Loads the col-home collection directly with APCollectionLoader, takes its first result, builds
 * an image holder from it, and fires CellClickListener as a tapped cell would. The click starts
 * GenericSetActivity, which is built from that intent and polled until its list has rows. The list
 * is then laid out so that its first row's title can be read.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.genericapp.R;
import com.calletro.genericapp.ads.GenericAppDefaultBanners;
import com.calletro.genericapp.components.utils.CellClickListener;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.model.APCollection;
import com.calletro.model.interfaces.Collectable;
import com.calletro.standin.StandInServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The home collection's item list cell opens a screen with the list's items. */
@RunWith(RobolectricTestRunner.class)
public class ItemListCellTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void itemListCellOpensItsItems() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        APDynamicConfiguration.setBannerConfiguration(new GenericAppDefaultBanners());
        RecordingListener<APCollection> home = new RecordingListener<APCollection>();
        // loadBean returns at once, so the listener is awaited before home.result is read.
        new APCollectionLoader("1", "1", "col-home", home).loadBean();
        StandInTestSupport.waitFor(home);
        // The first result of the home collection is the cell the test taps.
        Collectable featured = home.result.getResults().get(0);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare View is passed as the cell, and onClick is called directly instead of through a
        // real click.
        View cell = new View(caller);
        new CellClickListener(caller, cell, ImageHoldersUtil.createImageHolder(featured, null, "")).onClick(cell);
        final GenericSetActivity screen = Robolectric.buildActivity(GenericSetActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Looked up on each poll, because listV may not exist until the screen has loaded
                // its items.
                RecyclerView list = (RecyclerView) screen.findViewById(R.id.listV);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.listV);
        // Laying the list out at 1080 by 1920 makes the RecyclerView create row views, so
        // getChildAt(0) below returns one.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Five items are expected, and the first row's title is read from vod_item_primary_text.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Morning Coffee S1 E1", ((TextView) list.getChildAt(0).findViewById(R.id.vod_item_primary_text)).getText().toString());
    }
}
