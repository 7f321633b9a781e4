/*
 * Opens GenericSetActivity the way a top-level category is opened, with a CATEGORY data source for
 * tlc-shows, and waits until its RecyclerView has rows. The @Before then lays the list out at 1080
 * by 1920 so that getChildAt returns real row views, and both tests rely on that. One test reads
 * the first row's title, and the other clicks that row and checks the started
 * ShowComponentActivity intent.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.genericapp.R;
import com.calletro.genericapp.ads.GenericAppDefaultBanners;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A top-level category opened as a cell opens it lists the stand-in's shows, and a show cell opens the show. */
@RunWith(RobolectricTestRunner.class)
public class GenericSetActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    private GenericSetActivity screen;
    private RecyclerView list;

    @Before
    public void openShowsCategory() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        // The intro sets the banners before any screen opens.
        APDynamicConfiguration.setBannerConfiguration(new GenericAppDefaultBanners());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // TLC_JSON_KEY_NAME is passed both as the key and inside the data source holder, and the
        // options carry the screen's titles.
        GenericSetActivity.launchGenericSetActivity(caller, NavigationUtils.TLC_JSON_KEY_NAME,
                new GenericFragmentUtil.DataSourceHolder(ComponentMetaData.DataSourceType.CATEGORY.name(), "tlc-shows", "", NavigationUtils.TLC_JSON_KEY_NAME),
                new GenericSetActivity.GenericSetActivityOptions("Shows", "TLC Category", "Shows"));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        screen = Robolectric.buildActivity(GenericSetActivity.class, intent).setup().get();
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list = (RecyclerView) screen.findViewById(R.id.listV);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        // A RecyclerView creates its child views only during layout, so without measure and layout
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listsTheCategoryChildren() {
        // tlc-shows is expected to have two children, the first titled "Morning Coffee".
        assertEquals(2, list.getAdapter().getItemCount());
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.show_item_primary_text);
        assertEquals("Morning Coffee", title.getText().toString());
    }

    @Test
    public void showCellOpensTheShow() {
        // The click goes to the row view itself, and the first row is expected to carry the id
        // show-1.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowComponentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("show-1", next.getStringExtra("show_id"));
    }
}
