package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.util.concurrent.Callable;

/** A show opened as a show cell opens it shows its name, its first season and that season's episodes. */
@RunWith(RobolectricTestRunner.class)
public class ShowComponentActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void showsTheShowAndItsFirstSeason() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        APDynamicConfiguration.setBannerConfiguration(new GenericAppDefaultBanners());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShowComponentActivity.launchComponentCategoryActivity(caller, "Morning Coffee", "show-1", "", "Shows");
        final ShowComponentActivity screen = Robolectric.buildActivity(ShowComponentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) screen.findViewById(R.id.list);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertEquals("Morning Coffee", ((TextView) screen.findViewById(R.id.show_header_title)).getText().toString());
        assertEquals("Season 1", ((TextView) screen.findViewById(R.id.section_name)).getText().toString());
    }
}
