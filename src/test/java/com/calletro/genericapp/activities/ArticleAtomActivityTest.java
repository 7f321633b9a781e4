/*
 * Loads the news feed from the local server before each test and opens ArticleAtomActivity on its
 * first entry, passed as JSON. One test checks that the title and summary views show the entry's
 * fields. The other presses the text size buttons, then checks that the multiplier is saved in
 * preferences and applied by the next article screen.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.R;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ServerUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An article of the stand-in's news feed opens and shows its title and body, in the size the reader picked. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAtomActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    private APAtomEntry entry;

    @Before
    public void loadFeed() throws Exception {
        StandInTestSupport.loadAppSettings();
        RecordingListener<APAtomFeed> feed = new RecordingListener<APAtomFeed>();
        // The feed URL is the host base URL followed by feeds/news.xml.
        new APAtomFeedLoader(feed, ServerUtil.getHostBaseUrl() + "feeds/news.xml").loadBean();
        StandInTestSupport.waitFor(feed);
        // Both tests use only the feed's first entry.
        entry = (APAtomEntry) feed.result.getEntries().get(0);
    }

    private ArticleAtomActivity open() {
        // The entry goes into the intent as JSON under the literal key "gallery_entry_key".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleAtomActivity.class)
                .putExtra("gallery_entry_key", SerializationUtils.toJson(entry));
        return Robolectric.buildActivity(ArticleAtomActivity.class, intent).setup().get();
    }

    @Test
    public void articleOpensAndShows() {
        ArticleAtomActivity activity = open();

        assertEquals(entry.getTitle(), ((TextView) activity.findViewById(R.id.article_title)).getText().toString());
        assertEquals(entry.getSummary(), ((TextView) activity.findViewById(R.id.article_summary_text)).getText().toString());
    }

    @Test
    public void textSizeButtonsKeepTheSizeForTheNextArticle() {
        // Resets the multiplier to 1.0, since the preference outlives a test and the base size
        // depends on it.
        PreferenceUtil.getInstance().setFloatPref("user_font_size_multiplier", 1.0f);
        ArticleAtomActivity first = open();
        // base is the title size at a multiplier of 1.0.
        float base = ((TextView) first.findViewById(R.id.article_title)).getTextSize();
        first.findViewById(R.id.enlarge_text_button).performClick();
        first.findViewById(R.id.enlarge_text_button).performClick();
        first.findViewById(R.id.reduce_text_size_button).performClick();
        // Two enlarges and one reduce must leave exactly 1.25 in preferences (delta 0).
        assertEquals(1.25f, PreferenceUtil.getInstance().getFloatPref("user_font_size_multiplier", 0f), 0f);

        ArticleAtomActivity next = open();
        // A new screen reads the saved multiplier, so its title size is base × 1.25, within 0.01.
        assertEquals(base * 1.25f, ((TextView) next.findViewById(R.id.article_title)).getTextSize(), 0.01f);
    }
}
