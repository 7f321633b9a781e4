package com.calletro.feed.context;

import com.calletro.loader.image.ImageLoader;

import java.util.List;

/**
 * Receives what a feed events source polled: the new events as holders, or that it had none.
 */
public interface FeedContext {

    void onEventsLoaded(List<ImageLoader.ImageHolder> events);

    void onNoEvents();
}
