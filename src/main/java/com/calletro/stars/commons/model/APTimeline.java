package com.calletro.stars.commons.model;

import java.util.HashMap;
import java.util.List;

/**
 * A timeline of the second-screen service: a feed or a crossmates (characters' messages) one.
 */
public class APTimeline {

    public enum TimelineType {
        crossmates, feed
    }

    public static class FeedReplacementSettings {
        /**
         * Epoch time in milliseconds, as text.
         */
        private String time;

        public String getTime() {
            return time;
        }
    }

    private String id;
    private String name;
    private TimelineType type;
    private boolean live;
    /**
     * The id of the timeline's challenge, if it has one.
     */
    private String arn;
    private List<APStarsBanner> banners;
    /**
     * Time zone ids by their offset from UTC in seconds.
     */
    private HashMap<String, Integer> zones;
    private FeedReplacementSettings feed_replacement_settings;
    /**
     * The timeline's show episodes, by start time.
     */
    private List<APEpisode> episodes;
    /**
     * The Twitter events a feed timeline shows beside its entries.
     */
    private FeedMetaData feed_meta_data;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TimelineType getType() {
        return type;
    }

    public boolean isLive() {
        return live;
    }

    public String getArn() {
        return arn;
    }

    public List<APStarsBanner> getBanners() {
        return banners;
    }

    public HashMap<String, Integer> getZones() {
        return zones;
    }

    public FeedReplacementSettings getFeed_replacement_settings() {
        return feed_replacement_settings;
    }

    public List<APEpisode> getEpisodes() {
        return episodes;
    }

    public FeedMetaData getFeed_meta_data() {
        return feed_meta_data;
    }
}
