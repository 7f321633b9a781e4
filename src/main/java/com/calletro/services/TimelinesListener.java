/*
 * Receives the timeline list from an async task and stores it through FeedUtil. It then checks
 * whether any timeline is a live crossmates timeline. If one is, it fires one notification type
 * and tells the service through onStarsLive; otherwise it fires another type. Task exceptions are
 * ignored, so neither notification fires on failure.
 */
package com.calletro.services;

import com.calletro.msgbroker.APMessageBroker;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

class TimelinesListener implements AsyncTaskListener {
    final StarsDataService service;

    TimelinesListener(StarsDataService service){

        this.service = service;
    }

    @Override
    public void onTaskStart() {

    }


    @Override
    public void handleException(Exception exceptionToCheck) {

    }

    public void handleTimelines(List<APTimeline> timelines) {
        boolean isStarsLive = false;

        // The cast requires the task to return an ArrayList; any other List implementation throws
        // ClassCastException here.
        FeedUtil.setTimelines((ArrayList<APTimeline>) timelines);
        boolean feedsLive=false;

        for (APTimeline timeline : timelines) {
            // Example: timelines [live feed, non-live crossmates] give isStarsLive false, so the
            // second notification fires and onStarsLive is not called.
            boolean isLiveFeeds = timeline.isLive() && APTimeline.TimelineType.crossmates.equals(timeline.getType());
            boolean isLive = timeline.isLive() && APTimeline.TimelineType.feed.equals(timeline.getType());

            if (isLiveFeeds) {
                isStarsLive = true;
            } else if(isLive){

                feedsLive=true;
            }
        }

        if (isStarsLive) {
            APMessageBroker.getInstance().fireNotificationsByType(
                    268435586, null);
            service.onStarsLive();
        } else {
            APMessageBroker.getInstance().fireNotificationsByType(
                    268435587, null);
        }
    }


    @Override
    public void onTaskComplete(Object result) {
        // A null result fails in FeedUtil.setTimelines or the loop rather than being treated as an
        // empty list.
        handleTimelines((List<APTimeline>) result);

    }
}
