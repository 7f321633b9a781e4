/*
 * Reads the account.json and category.json test resources into the model classes through
 * SerializationUtils, with no server involved. It then checks the lookups the app builds on them:
 * channels, image and extension maps, ad provider, broadcaster locale, voucher templates, public
 * page URLs, category natures and children. The account is put into AppData before the static
 * AppData lookups are called, since those are expected to answer from it. The second test checks
 * that collection results keep their concrete types through a JSON write and read.
 */
package com.calletro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calletro.app.CustomApplication;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.AppData;
import com.calletro.util.serialization.SerializationUtils;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class APAccountJsonTest {

    /** The loaders read a response into a field named after the object, as APAccountLoader.account. */
    static class AccountResponse {
        APAccount account;
    }

    static class CategoryResponse {
        APCategory category;
    }

    /**
     * Loads a resource relative to this class's package; the \A delimiter makes Scanner return the
     * whole stream as one token. A missing resource gives a null stream, which the Scanner
     * constructor rejects, and an empty resource makes next() throw.
     */
    private String resource(String name) {
        InputStream in = getClass().getResourceAsStream(name);
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void accountAndCategoryJsonReadIntoTheModels() {
        APAccount read = SerializationUtils.fromJson(resource("account.json"), AccountResponse.class).account;
        // AppData keeps the account as JSON between runs, so it must read back the same.
        APAccount account = SerializationUtils.fromJson(SerializationUtils.toJson(read), APAccount.class);
        // This must happen before AppData.getAdProvider and AppData.getBroadcaster are called
        // below, because those checks expect values from this account.
        AppData.getInstance().setAccount(account);

        assertEquals(Arrays.asList("1", "2"), account.getChannel_ids());
        APChannel two = account.getChannel("2");
        assertEquals("http://localhost:8080/ads/preroll.xml", two.getPrerollVideoURL());
        // Channel 2 after the round trip must match channel 2 as first read, and must not match
        // channel 1.
        assertTrue(two.isEqualToPlayable(read.getChannel("2")));
        assertFalse(two.isEqualToPlayable(read.getChannel("1")));
        // Images are looked up by key: channel 1 has an icon_1 entry, while channel 2 has none and
        // gives null rather than throwing.
        assertEquals("http://localhost:8080/img/one.png", account.getChannel("1").getImage_json("icon_1"));
        assertNull(two.getImage_json("icon_1"));

        // Extensions come back as strings, while getBooleanExtension reads
        // google_adunit_interstitial_type as true.
        assertEquals("100", account.getExtension("channels_order_category_id"));
        assertEquals("30", account.getExtension("interstitial_expiration_interval"));
        assertTrue(account.getBooleanExtension("google_adunit_interstitial_type"));
        assertEquals(30, AppData.getAdProvider(APAdProviderType.Calletro).getRefreshRate());
        assertEquals("en_US", AppData.getBroadcaster("3").getLocale());
        assertEquals("Monthly", account.getEnabledSubscriptionVoucherTemplates().get(0).getName());

        // For broadcaster 3 and page type app, the URL is the host, then
        // public_pages/broadcasters/3/app; isPublicPage accepts it and rejects a live stream URL
        // on the same host.
        String appPage = APAccount.getPublicPageUrl("3", APModel.PublicPageType.app);
        assertEquals("http://localhost:8080/public_pages/broadcasters/3/app", appPage);
        assertTrue(APModel.isPublicPage(appPage));
        assertFalse(APModel.isPublicPage("http://localhost:8080/live/1.m3u8"));

        APCategory category = SerializationUtils.fromJson(resource("category.json"), CategoryResponse.class).category;
        assertEquals(APCategory.Natures.TopLevel, category.getNature());
        assertEquals("b1", category.getExtensionsMap().get("banner_android_phone"));
        APCategory show = category.getChildren().get(0);
        assertTrue(show.isShow());
        // A show has null children, not an empty list, so callers must check for null.
        assertNull(show.getChildren());
        assertEquals("95", show.getVod_items().get(0).getDuration());
        APCategory podcast = category.getChildren().get(1);
        // The second child must be both an Atom category and a link, and its link URL points to
        // the podcast feed.
        assertTrue(podcast.isAtomCategory() && podcast.isLink());
        assertEquals("http://localhost:8080/atom/podcast.xml", podcast.getLink_url());
    }

    @Test
    public void collectionResultsKeepTheirTypesThroughWriteAndRead() {
        // Five results, one per wrapper key, but only four are expected back: category, vod_item,
        // channel and program, in that order, without the banner.
        String json = "{\"id\":\"c1\",\"results\":[{\"category\":{\"id\":\"1\"}},{\"vod_item\":{\"id\":\"2\"}},"
                + "{\"channel\":{\"id\":\"3\"}},{\"program\":{\"id\":\"4\"}},{\"banner\":{\"id\":\"5\"}}]}";
        APCollection read = SerializationUtils.fromJson(json, APCollection.class);
        // Reading the written form again proves the type of each result survives serialization,
        // not just the first parse.
        APCollection collection = SerializationUtils.fromJson(SerializationUtils.toJson(read), APCollection.class);

        List<Collectable> results = collection.getResults();
        assertEquals(4, results.size());
        assertEquals(APCategory.class, results.get(0).getClass());
        assertEquals(APVodItem.class, results.get(1).getClass());
        assertEquals(APChannel.class, results.get(2).getClass());
        assertEquals("4", ((APProgram) results.get(3)).getId());
    }
}
