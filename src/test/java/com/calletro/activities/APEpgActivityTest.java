/*
 * Opens the EPG screen for channel 101 under Robolectric, with the server from a class-wide
 * StandInServerRule, and checks that each of the first two day pages lists two programs. The
 * helper polls the pager adapter until a day's fragment has a list with an adapter, then returns
 * that adapter's count.
 */
package com.calletro.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calletro.genericapp.R;
import com.calletro.loader.StandInTestSupport;
import com.calletro.model.APAccount;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.AppData;
import com.calletro.util.epg.APEpgPageFragment;
import com.calletro.util.epg.APEpgPagerAdapter;
import com.calletro.util.serialization.SerializationUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The 7-day EPG lists the stand-in's programs of a channel, page by page. */
@RunWith(RobolectricTestRunner.class)
public class APEpgActivityTest {

    /**
     * As a ClassRule, the server starts once for the whole class rather than once per test.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void todayAndTomorrowListThePrograms() throws Exception {
        StandInTestSupport.loadAppSettings();
        // The account is minimal, with only the id "1".
        AppData.getInstance().setAccount(SerializationUtils.fromJson("{\"id\":\"1\"}", APAccount.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), APEpgActivity.class)
                .putExtra(APEpgActivity.CHANNEL_ID_KEY, 101);
        APEpgActivity activity = Robolectric.buildActivity(APEpgActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.epg_pager);

        APEpgPagerAdapter days = (APEpgPagerAdapter) pager.getAdapter();
        // Lays the pager out, which adds today's page and the next one.
        int size = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        pager.measure(size, size);
        pager.layout(0, 0, 480, 480);

        assertEquals(2, programsShown(days, 0));
        // Moves to the second day without animation, so its page becomes current at once.
        pager.setCurrentItem(1, false);
        assertEquals(2, programsShown(days, 1));
    }

    /** Waits for the day's page to show its list. */
    private int programsShown(final APEpgPagerAdapter days, final int day) throws Exception {
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                APEpgPageFragment page = days.getFragment(day);
                // Each null check covers a step that may not be done yet: no fragment, no list
                // view, or no adapter.
                return page != null && page.list != null && page.list.getAdapter() != null;
            }
        });
        // This is read after the wait, so the fragment, list and adapter are known to be present.
        return days.getFragment(day).list.getAdapter().getCount();
    }
}
