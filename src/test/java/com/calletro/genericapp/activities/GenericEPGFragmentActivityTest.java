/*
 * Opens GenericEPGFragmentActivity the way the menu does, through launchGenericEPGActivity, after
 * loading the settings and the account and switching the app to multi-channel mode. That flag
 * lives in AppData beyond a single test, so the @After hook switches it back. The checks read the
 * title passed at launch and the channel list's adapter, inflating one row to read its channel
 * name.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.genericapp.R;
import com.calletro.genericapp.ads.GenericAppDefaultBanners;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.AppData;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The EPG opened from the menu of a multi-channel app lists the account's channels. */
@RunWith(RobolectricTestRunner.class)
public class GenericEPGFragmentActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * Runs after the test even when an assertion fails, so multi-channel mode cannot carry over
     * into later tests.
     */
    @After
    public void singleChannelAgain() {
        AppData.setBooleanProperty("isMultiChannel", false);
    }

    @Test
    public void epgListsTheChannels() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        AppData.setBooleanProperty("isMultiChannel", true);
        APDynamicConfiguration.setBannerConfiguration(new GenericAppDefaultBanners());
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        // The title given here is the text the assertion on channel_list_title expects.
        GenericEPGFragmentActivity.launchGenericEPGActivity(menu, "Guide");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        GenericEPGFragmentActivity epg = Robolectric.buildActivity(GenericEPGFragmentActivity.class, intent).setup().get();

        assertEquals("Guide", ((TextView) epg.findViewById(R.id.channel_list_title)).getText().toString());
        ListAdapter channels = ((AbsListView) epg.findViewById(R.id.channel_list)).getAdapter();
        // Two channels are expected from the loaded account, and position 1 is the second of them.
        assertEquals(2, channels.getCount());
        // getView with no recycled view and no parent inflates a fresh row, which is enough to
        // read its text without laying out the list.
        TextView name = (TextView) channels.getView(1, null, null).findViewById(R.id.channel_item_name);
        assertEquals("Channel Two", name.getText().toString());
    }
}
