/*
 * Forwards an asynchronous task's String result according to the request metadata's type. For BASE
 * the raw String goes straight to the wrapped listener. For LINK and ACTION the String is parsed
 * as JSON into an Entity and passed to SirenUtil with the stored name, params and entities, so the
 * wrapped listener receives the outcome of that follow-up step. Failures pass straight through,
 * and task start is not forwarded.
 */
package com.calletro.siren.util;

import com.calletro.siren.components.Entity;
import com.calletro.siren.components.RequestMetaData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.util.List;
import java.util.Map;

final class RequestResultListener implements AsyncTaskListener {

    final AsyncTaskListener listener;
    final RequestMetaData metaData;
    final Map params;
    final List entities;

    RequestResultListener(AsyncTaskListener listener, RequestMetaData metaData, Map params, List entities) {
        this.listener = listener;
        this.metaData = metaData;
        this.params = params;
        this.entities = entities;
    }

    public void dispatchResponse(String result) {
        // A type matching none of these three cases dispatches nothing, so the wrapped listener is
        // never called for it.
        switch (metaData.mType) {
            case BASE:
                listener.onTaskComplete(result);
                break;
            case LINK:
                SirenUtil.navigateToLink(SerializationUtils.fromJson(result, Entity.class), metaData.mName, params, entities, listener);
                break;
            case ACTION:
                SirenUtil.doSirenAction(SerializationUtils.fromJson(result, Entity.class), metaData.mName, params, entities, listener);
                break;
        }
    }

    @Override
    public void onTaskStart() {

    }

    @Override
    public void handleException(Exception e) {
        listener.handleException(e);
    }

    @Override
    public void onTaskComplete(Object result) {
        dispatchResponse((String) result);
    }
}
