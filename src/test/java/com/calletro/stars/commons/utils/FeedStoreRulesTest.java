/*
 * Checks two rules of stored feed state under Robolectric with CustomApplication. The first is
 * that FeedUtil.sortData orders feeds by the timestamp of their newest entry in the feeds
 * database. The second is that FeedPersistentUtil keeps a feed's narrator id apart from its list
 * of registered narrators. The helpers build an APFeed from an id alone and an APFeedEntry by
 * parsing a JSON string, so each test sets only the fields the rule reads.
 */
package com.calletro.stars.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calletro.app.CustomApplication;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.util.database.APFeedDBHandler;
import com.calletro.util.serialization.SerializationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** Rules of the stored feed state: recency order from the feeds database, narrator keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class FeedStoreRulesTest {

    @Test
    public void feedsSortNewestMessageFirstEvenFarApart() {
        APFeedDBHandler db = APFeedDBHandler.init(RuntimeEnvironment.getApplication());
        // The two timestamps are 1 and 3,000,000,000. Their difference is larger than
        // Integer.MAX_VALUE (2,147,483,647), so the order holds only if the comparison keeps the
        // full long difference.
        db.insertEntries("old", Arrays.asList(entry("e-old", 1L)));
        db.insertEntries("new", Arrays.asList(entry("e-new", 3000000000L)));
        // The handler is closed before sorting, so sortData is expected to find the inserted
        // entries through its own access to the database.
        db.close();

        // "never" has no entries at all and sits between the other two in the input, yet it is
        // expected last, after both timestamped feeds.
        ArrayList<APFeed> sorted = FeedUtil.sortData(RuntimeEnvironment.getApplication(), "timeline",
                new ArrayList<APFeed>(Arrays.asList(feed("old"), feed("never"), feed("new"))));

        assertEquals("new", sorted.get(0).getId());
        assertEquals("old", sorted.get(1).getId());
        assertEquals("never", sorted.get(2).getId());
    }

    @Test
    public void narratorIdAndRegisteredNarratorsDoNotOverwriteEachOther() {
        // The three calls interleave writes to the registered list and to the narrator id of one
        // feed. The asserts expect the later id write to leave narrator-1 in the list, and
        // narrator-2 to count as registered after the one-argument registration.
        FeedPersistentUtil.setNarratorRegistered("feed-1", feed("narrator-1"));
        FeedPersistentUtil.setNarratorId("feed-1", "narrator-2");
        FeedPersistentUtil.setNarratorRegistered("feed-1");

        assertTrue(FeedPersistentUtil.isNarratorRegisteredInList("feed-1", "narrator-1"));
        assertEquals("narrator-2", FeedPersistentUtil.getNarratorId("feed-1"));
        assertTrue(FeedPersistentUtil.isNarratorRegistered("feed-1", "narrator-2"));
    }

    private static APFeed feed(String id) {
        APFeed feed = new APFeed();
        feed.setId(id);
        return feed;
    }

    private static APFeedEntry entry(String id, long timestamp) {
        // The id is spliced into the JSON unescaped, so ids passed here must not contain quotes or
        // backslashes.
        return SerializationUtils.fromJson("{\"id\":\"" + id + "\",\"timestamp\":" + timestamp + "}", APFeedEntry.class);
    }
}
