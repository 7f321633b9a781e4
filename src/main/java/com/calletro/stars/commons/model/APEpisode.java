package com.calletro.stars.commons.model;

/**
 * An episode of a timeline's show.
 */
public class APEpisode {

    /**
     * How an episode's tweets are pulled: by hashtags, a user's timeline or lists.
     */
    public enum TwitterPullType {
        hashtags, username, lists
    }

    private String id;
    private String name;
    /**
     * The id of the episode's Facebook page, if it has one.
     */
    private String facebook_page;
    /**
     * Start, in seconds since the epoch.
     */
    private long starts;

    public String getName() {
        return name;
    }

    public String getFacebook_page() {
        return facebook_page;
    }

    public long getStarts() {
        return starts;
    }

    public long getStartsInMilli() {
        return starts * 1000L;
    }

    public String getId() {
        return id;
    }
}
