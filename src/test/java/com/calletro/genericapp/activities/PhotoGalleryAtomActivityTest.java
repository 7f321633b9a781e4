/*
 * Loads settings, an account and the news feed from the class rule's server, takes the feed's
 * third entry as a gallery, and opens the photo gallery screen with that entry serialized to JSON.
 * One test goes through the launch helper and checks the pager's page count and the counter text
 * as the page changes. The other builds the intent by hand, recreates the screen and counts
 * gallery fragments in its frame. Both tests get their entry from galleryEntry, which must run the
 * loaders before any screen is built.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.R;
import com.calletro.genericapp.ads.GenericAppDefaultBanners;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ServerUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The stand-in feed's gallery entry opens in the photo gallery, one page a photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryAtomActivityTest {

    /**
     * As a class rule, the server starts once for all tests in this class, not once per test.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /** Loads the settings, the account and the stand-in news feed, and returns its gallery entry. */
    private static APAtomEntry galleryEntry() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        // The intro sets the banners before any screen opens.
        APDynamicConfiguration.setBannerConfiguration(new GenericAppDefaultBanners());
        // The listener records the loaded feed, and result is read right after waitFor, so the
        // wait must end only once the listener holds the feed.
        RecordingListener<APAtomFeed> feed = new RecordingListener<APAtomFeed>();
        new APAtomFeedLoader(feed, ServerUtil.getHostBaseUrl() + "feeds/news.xml").loadBean();
        StandInTestSupport.waitFor(feed);
        // Index 2 picks the third entry of the news feed, which both tests expect to hold three
        // photos.
        return (APAtomEntry) feed.result.getEntries().get(2);
    }

    @Test
    public void galleryShowsItsPhotos() throws Exception {
        APAtomEntry gallery = galleryEntry();

        // A plain built activity serves as the caller, so the helper's startActivity is recorded
        // by its shadow and can be replayed into the real screen.
        Activity cell = Robolectric.buildActivity(Activity.class).setup().get();
        // The entry is passed as its JSON text, the same form the second test puts under the
        // gallery_entry_key extra.
        PhotoGalleryAtomActivity.launchPhotoGalleryActivity(cell, SerializationUtils.toJson(gallery), "Photos", "Gallery");
        Intent intent = shadowOf(cell).getNextStartedActivity();
        PhotoGalleryAtomActivity screen = Robolectric.buildActivity(PhotoGalleryAtomActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.photo_gallery_pager);
        TextView counter = (TextView) screen.findViewById(R.id.photo_gallery_counter);
        // The pager has one page per photo, and the counter reads position plus one over the
        // count. For example, page 0 of 3 shows 1/3.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", counter.getText().toString());
        // Passing false turns off smooth scrolling, so the page change and the counter update
        // happen before the next assertion.
        pager.setCurrentItem(1, false);
        assertEquals("2/3", counter.getText().toString());
    }

    @Test
    public void turningTheScreenKeepsOneGallery() throws Exception {
        // The extra is set directly instead of through the launch helper, so only the screen's own
        // reading of the entry is exercised.
        Intent intent = new Intent().putExtra("gallery_entry_key", SerializationUtils.toJson(galleryEntry()));
        ActivityController<PhotoGalleryAtomActivity> screen = Robolectric.buildActivity(PhotoGalleryAtomActivity.class, intent).setup();

        // Recreation runs the screen through a configuration change in which the fragment manager
        // restores the fragments it held. A screen that also added its gallery fragment again on
        // each create would then show two.
        screen.recreate();

        int galleries = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the gallery frame are counted, and any others the screen
            // holds are ignored.
            galleries += fragment.getId() == R.id.photo_gallery_fragment_frame ? 1 : 0;
        }
        assertEquals(1, galleries);
    }
}
