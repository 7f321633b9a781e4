package com.calletro.feed.twitter;

import android.content.Context;

import com.calletro.feed.context.FeedContext;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.util.facebook.model.FBFeed;

import java.util.List;

/**
 * A source of feed events polled for a feed context. It keeps the id of the newest event it
 * published, so each poll asks only for newer ones.
 */
public abstract class FeedEventsHandler {

    protected final Context context;
    protected final FeedContext feedContext;
    protected final FeedMetaData feedMetaData;
    private long lastEventId;

    public FeedEventsHandler(Context context, FeedContext feedContext, FeedMetaData feedMetaData) {
        this.context = context;
        this.feedContext = feedContext;
        this.feedMetaData = feedMetaData;
    }

    public long getLastEventId() {
        return lastEventId;
    }

    public void setLastEventId(long lastEventId) {
        this.lastEventId = lastEventId;
    }

    /** Polls the source once. */
    public abstract void startLoading();

    protected abstract void publishEvents(List<ImageLoader.ImageHolder> events, FBFeed fb);
}
