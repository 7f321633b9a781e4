/*
 * Listens to an async task that yields events grouped by timeline. It fires one of two
 * message-broker notification types depending on the list and on whether the owning service
 * reports them through hasEvents. The event list is passed along as the notification payload.
 */
package com.calletro.services;

import android.util.Log;

import com.calletro.msgbroker.APMessageBroker;
import com.calletro.stars.commons.model.Events2TimelineId;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

class EventsListener implements AsyncTaskListener {
    final StarsDataService service;

    EventsListener(StarsDataService service){
        this.service = service;
    }

    @Override
    public void onTaskStart() {

    }


    @Override
    public void handleException(Exception exceptionToCheck) {

        // String.valueOf turns a null exception message into the text "null" before it is logged.
        Log.d(StarsDataService.TAG, String.valueOf(exceptionToCheck.getMessage()));
    }

    public void handleEvents(List<Events2TimelineId> events) {
        // New events of any timeline raise the first notification. The list is passed as the
        // payload of either notification.
        if (events.size() > 0 && service.hasEvents(events)) {
            APMessageBroker.getInstance().fireNotificationsByType(
                    268435585, events);
        } else {
            APMessageBroker.getInstance().fireNotificationsByType(
                    268435588, events);
        }
    }


    @Override
    public void onTaskComplete(Object result) {
        // The task result must be a List of Events2TimelineId; a null result fails at
        // events.size().
        handleEvents((List<Events2TimelineId>) result);

    }
}
