/*
 * Fetches an Atom feed from the URL given as is and turns its XML into an APAtomFeed. readFeed
 * walks the document with a pull parser and builds a JSON tree whose keys follow the atom model;
 * fromJson then maps that tree onto the model with Gson. The feed's title, id and subtitle go on
 * the feed, and each entry collects its own fields and Media RSS groups. handleLoadResult copies
 * the parsed feed from another loader, and getBean returns it.
 */
package com.calletro.loader.xml;

import android.util.Xml;

import com.calletro.atom.model.APAtomFeed;
import com.calletro.loader.json.APLoader;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Locale;

import rx.exceptions.Exceptions;

/**
 * Loads an Atom feed (a URL the content server gives) into an APAtomFeed. Besides the Atom
 * elements it reads the entry type from &lt;category term&gt; and the media from Media RSS
 * &lt;media:group type&gt; / &lt;media:content key type src&gt;; the alternate link is the share URL.
 */
public class APAtomFeedLoader extends APLoader {

    /**
     * Elements in this namespace are matched before the Atom branches, so media:content never
     * falls into the entry content branch.
     */
    private static final String MEDIA_NAMESPACE = "http://search.yahoo.com/mrss/";

    /**
     * Transient, so Gson does not try to read the feed itself from the response.
     */
    protected transient APAtomFeed feed;

    public APAtomFeedLoader(AsyncTaskListener listener, String url) {
        super(listener);
        queryUrl = url;
    }

    @Override
    protected APLoader fromJson(String xml) {
        try {
            feed = SerializationUtils.fromJson(readFeed(xml).toString(), APAtomFeed.class);
        } catch (Exception e) {
            // Any parse or mapping failure is rethrown unchecked: a RuntimeException as is,
            // anything else wrapped.
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /** The feed as the JSON form of the atom model classes. */
    private static JsonObject readFeed(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        JsonObject feed = new JsonObject();
        JsonArray entries = new JsonArray();
        feed.add("entries", entries);
        // entry is the open entry, groups holds its media groups, and media holds the latest
        // group's items; all three are null until their parent is seen.
        JsonObject entry = null;
        JsonArray groups = null;
        JsonArray media = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Closing an entry sends later elements back to the feed-level branch.
            if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                entry = null;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (MEDIA_NAMESPACE.equals(parser.getNamespace())) {
                // A media:group before any entry, or a media:content before any group, is dropped.
                if ("group".equals(name) && groups != null) {
                    JsonObject group = new JsonObject();
                    group.addProperty("type", parser.getAttributeValue(null, "type"));
                    media = new JsonArray();
                    group.add("media", media);
                    groups.add(group);
                } else if ("content".equals(name) && media != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("key", parser.getAttributeValue(null, "key"));
                    item.addProperty("type", parser.getAttributeValue(null, "type"));
                    item.addProperty("src", parser.getAttributeValue(null, "src"));
                    media.add(item);
                }
            } else if ("entry".equals(name)) {
                entry = new JsonObject();
                groups = new JsonArray();
                entry.add("media_groups", groups);
                // This copies the feed name as read so far, so the feed title must come before the
                // entries; earlier entries get JsonNull.
                entry.add("atom_feed_name", feed.get("name"));
                entries.add(entry);
            } else if (entry == null) {
                if ("title".equals(name)) {
                    feed.addProperty("name", parser.nextText());
                } else if ("id".equals(name) || "subtitle".equals(name)) {
                    feed.addProperty(name, parser.nextText());
                }
            } else if ("category".equals(name)) {
                // A missing term attribute throws NullPointerException here. Locale.US keeps the
                // upper-casing fixed, so "video" becomes "VIDEO" on any device.
                entry.addProperty("type", parser.getAttributeValue(null, "term").toUpperCase(Locale.US));
            } else if ("link".equals(name) && "alternate".equals(parser.getAttributeValue(null, "rel"))) {
                entry.addProperty("share_url", parser.getAttributeValue(null, "href"));
            } else if ("content".equals(name)) {
                JsonObject content = new JsonObject();
                content.addProperty("type", parser.getAttributeValue(null, "type"));
                content.addProperty("src", parser.getAttributeValue(null, "src"));
                // Attributes are read before nextText, because nextText moves the parser to the
                // end tag; it throws if the element holds child elements.
                content.addProperty("content", parser.nextText());
                entry.add("content", content);
            } else if ("name".equals(name)) {
                entry.addProperty("author", parser.nextText());
            } else if ("id".equals(name) || "title".equals(name) || "summary".equals(name)
                    || "published".equals(name) || "updated".equals(name)) {
                // The element name itself is the JSON key, e.g. published stays "published".
                entry.addProperty(name, parser.nextText());
            }
        }
        return feed;
    }

    @Override
    public APAtomFeed getBean() {
        return feed;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        feed = ((APAtomFeedLoader) loader).feed;
    }
}
