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
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ServerUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An article of the stand-in's news feed opens and shows its title and body. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAtomActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void articleOpensAndShows() throws Exception {
        StandInTestSupport.loadAppSettings();
        RecordingListener<APAtomFeed> feed = new RecordingListener<APAtomFeed>();
        new APAtomFeedLoader(feed, ServerUtil.getHostBaseUrl() + "feeds/news.xml").loadBean();
        StandInTestSupport.waitFor(feed);
        APAtomEntry entry = (APAtomEntry) feed.result.getEntries().get(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleAtomActivity.class)
                .putExtra("gallery_entry_key", SerializationUtils.toJson(entry));
        ArticleAtomActivity activity = Robolectric.buildActivity(ArticleAtomActivity.class, intent).setup().get();

        assertEquals(entry.getTitle(), ((TextView) activity.findViewById(R.id.article_title)).getText().toString());
        assertEquals(entry.getSummary(), ((TextView) activity.findViewById(R.id.article_summary_text)).getText().toString());
    }
}
