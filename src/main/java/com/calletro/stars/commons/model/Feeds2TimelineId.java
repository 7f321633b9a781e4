package com.calletro.stars.commons.model;

import java.util.List;

/**
 * The feeds of a timeline, as the service reports them.
 */
public class Feeds2TimelineId {

    private String timeline_id;
    private List<APFeed> feeds;

    public Feeds2TimelineId(String timelineId, List<APFeed> feeds) {
        this.timeline_id = timelineId;
        this.feeds = feeds;
    }

    public String getTimelineId() {
        return timeline_id;
    }

    public List<APFeed> getFeeds() {
        return feeds;
    }
}
