/*
 * Receives feeds grouped by timeline from an async task and stores each timeline's feeds through
 * FeedUtil. The owning service's onFeedsLoaded is called on success and on failure, so the service
 * moves on either way.
 */
package com.calletro.services;

import com.calletro.stars.commons.model.Feeds2TimelineId;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

class FeedsListener implements AsyncTaskListener {
    final StarsDataService service;

    FeedsListener(StarsDataService service){
        this.service = service;
    }

    @Override
    public void onTaskStart() {

    }


    @Override
    public void handleException(Exception exceptionToCheck) {
        // On failure no feeds are stored, but the service is still told loading finished.
        service.onFeedsLoaded();
    }

    public void handleFeeds(List<Feeds2TimelineId> feeds) {
        // Stores every timeline's feeds before notifying, so the data is in place when
        // onFeedsLoaded runs.
        for (Feeds2TimelineId feed : feeds) {
            FeedUtil.setFeedsData(feed.getTimelineId(), feed.getFeeds());
        }
        service.onFeedsLoaded();
    }


    @Override
    public void onTaskComplete(Object result) {
        handleFeeds((List<Feeds2TimelineId>) result);

    }
}
