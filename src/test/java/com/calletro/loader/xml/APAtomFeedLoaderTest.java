package com.calletro.loader.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calletro.app.CustomApplication;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.server.ServerUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Atom feeds from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class APAtomFeedLoaderTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Before
    public void pointAtStandIn() throws Exception {
        StandInTestSupport.loadAppSettings();
    }

    @Test
    public void feedEntriesCarryTypeLinksAndMedia() throws Exception {
        RecordingListener<APAtomFeed> listener = new RecordingListener<APAtomFeed>();
        new APAtomFeedLoader(listener, ServerUtil.getHostBaseUrl() + "feeds/news.xml").loadBean();
        StandInTestSupport.waitFor(listener);

        APAtomFeed feed = listener.result;
        assertEquals("News", feed.getName());
        APAtomEntry first = feed.getEntries().get(0);
        // The type is decided for each entry separately: index 0 is an article, while index 2
        // further down is an image gallery.
        assertEquals(APAtomEntry.Type.ARTICLE, first.getType());
        // Each entry also carries the name of its feed, so a lone entry still knows which feed it
        // came from.
        assertEquals("News", first.getAtomFeedName());
        assertEquals("Newsroom", first.getAuthor());
        assertEquals(ServerUtil.getHostBaseUrl() + "public_pages/entries/news-1", first.getShareUrl());
        // Media URLs are looked up by two keys: here thumbnail and large give the large thumbnail
        // image under the host base URL.
        assertEquals(ServerUtil.getHostBaseUrl() + "images/news-1/thumb_large.png", first.getMediaUrl("thumbnail", "large"));
        assertTrue(first.getContent().content.contains("riverside park"));
        assertEquals(APAtomEntry.Type.IMAGE_GALLERY, feed.getEntries().get(2).getType());
    }

    @Test
    public void missingFeedReachesHandleException() throws Exception {
        RecordingListener<APAtomFeed> listener = new RecordingListener<APAtomFeed>();
        new APAtomFeedLoader(listener, ServerUtil.getHostBaseUrl() + "feeds/none.xml").loadBean();
        StandInTestSupport.waitFor(listener);

        assertNotNull(listener.exception);
    }
}
