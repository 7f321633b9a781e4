package com.calletro.stars.commons.model;

import java.util.List;

/**
 * The new events of a timeline, as the service reports them.
 */
public class Events2TimelineId {

    private String timeline_id;
    private List<APFeedEntry> events;
    private int num_of_unread_welcomes;

    public Events2TimelineId(String timelineId, List<APFeedEntry> events) {
        this.timeline_id = timelineId;
        this.events = events;
    }

    public String getTimelineId() {
        return timeline_id;
    }

    /**
     * The new events plus the unread welcome messages.
     */
    public int getNumOfNewEvents() {
        return (events != null ? events.size() : 0) + num_of_unread_welcomes;
    }

    public void setNumOfUnreadWelcomes(int numOfUnreadWelcomes) {
        this.num_of_unread_welcomes = numOfUnreadWelcomes;
    }
}
