/*
 * Loads the news feed, keeps only its first entry, turns it into an image holder and fills a
 * full-image default cell layout with it. The share button must then be visible, and a click must
 * start a chooser intent that wraps an ACTION_SEND intent.
 */
package com.calletro.genericapp.components.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.R;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.server.ServerUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A news article's cell shows the share button, and a tap opens the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class CellShareButtonTest {

    /**
     * One server for the whole class serves the news feed the test loads.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void shareButtonOpensTheShareSheet() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        RecordingListener<APAtomFeed> feed = new RecordingListener<APAtomFeed>();
        new APAtomFeedLoader(feed, ServerUtil.getHostBaseUrl() + "feeds/news.xml").loadBean();
        StandInTestSupport.waitFor(feed);
        // The first entry, an article.
        feed.result.getEntries().subList(1, feed.result.getEntries().size()).clear();
        // get(0) takes the holder built for the one entry left in the feed.
        ImageLoader.ImageHolder article = ImageHoldersUtil.createAtomFeedImageHolders(feed.result, null, "large", new String[0]).get(0);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with a null parent, since the cell is never attached to a screen. Its child
        // views are still found through findViewById.
        View cell = LayoutInflater.from(screen).inflate(R.layout.wrapper_component_default_cell_full_image_01, null);
        // Fills the cell's views from the article's holder, which includes the share button's
        // visibility and click handling checked below.
        ComponentsUtil.populateCellData(article, null, cell, false, null);

        View share = cell.findViewById(R.id.native_share_button);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The share sheet arrives as an ACTION_CHOOSER intent, and the intent actually being
        // shared travels inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }
}
