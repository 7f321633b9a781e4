/*
 * Checks that AudioPlaylistActivity fills its RecyclerView with one row per entry of the podcast
 * feed its category links to. The category is built from JSON so that only its id and link URL are
 * set. The adapter appears only after the feed loads, so the test polls for it before asserting
 * the count.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calletro.genericapp.R;
import com.calletro.loader.StandInTestSupport;
import com.calletro.model.APCategory;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ServerUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The audio playlist lists the entries of the category's podcast feed. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlaylistActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void playlistListsTheFeedEntries() throws Exception {
        StandInTestSupport.loadAppSettings();
        // The URL is assembled at run time because the server's base URL comes from ServerUtil;
        // every other field of the category stays unset.
        APCategory category = SerializationUtils.fromJson("{\"id\":\"menu-podcasts\",\"link\":{\"url\":\""
                + ServerUtil.getHostBaseUrl() + "feeds/podcast.xml\"}}", APCategory.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlaylistActivity.class)
                .putExtra(AudioPlaylistActivity.EXTRA_ATOM_FEED_CATEGORY, category);
        AudioPlaylistActivity activity = Robolectric.buildActivity(AudioPlaylistActivity.class, intent).setup().get();

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.mediaItemsListView);
        // The adapter is attached only once the feed has loaded, so reading it straight after
        // setup could find null.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // The expected 3 has to match the number of entries in the feeds/podcast.xml that the
        // server serves.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
