/*
 * Fetches tweets for a feed and hands them to the feed context as image holders. startLoading runs
 * loadTwitterEvents, which picks one of three queries (hashtag search, user timeline or list
 * timeline) by the feed's pull type. It passes the last seen tweet id so each query asks only for
 * newer tweets. Each query's listener stores the first returned tweet's id as the new last event
 * id and passes the list to handleTweets. handleTweets drops tweets that are too old, turns the
 * rest into holders and publishes them, and a failed query reports no events. The last event id is
 * the state shared between successive loads.
 */
package com.calletro.feed.twitter;

import android.content.Context;
import android.util.Log;

import com.calletro.feed.context.FeedContext;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBFeed;
import com.calletro.util.twitter.loader.TwitterListTimlineQuery;
import com.calletro.util.twitter.loader.TwitterSearchQuery;
import com.calletro.util.twitter.loader.TwitterUserTimelineQuery;
import com.calletro.util.twitter.model.TwitterSearchResultItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import twitter4j.MediaEntity;

public class TwitterEventsHandler extends FeedEventsHandler {

    public TwitterEventsHandler(Context context, FeedContext feedContext, FeedMetaData feed) {
        super(context, feedContext, feed);
        // -1 marks that no tweet has been seen yet, so the first load sends no since_id.
        setLastEventId(-1L);
    }

    private void loadListTweets(String since_id, int tweets_count, String timlineList) {
        long sinceIdLong = -1;

        // A null or empty since_id leaves the sentinel -1; any other value must parse as a long or
        // Long.valueOf throws NumberFormatException.
        if (!StringUtil.isEmpty(since_id)) {
            sinceIdLong = Long.valueOf(since_id);
        }

        TwitterListTimlineQuery twitterListTimlineQuery = new TwitterListTimlineQuery(timlineList, tweets_count, sinceIdLong, -1, new AsyncTaskListener() {

            @Override
            public void onTaskComplete(Object result) {
                onTweetsReceived((List) result);

            }

            public void onTweetsReceived(List<TwitterSearchResultItem> result) {
                if (result != null && !result.isEmpty()) {
                    // The first item is taken as the newest, so its id becomes the since_id of the
                    // next load.
                    setLastEventId(Long.valueOf(result.get(0).getTweetId()));//saving maxId - need for next search
                }

                // Passing true lets handleTweets replace an item with its source tweet when one is
                // present.
                handleTweets(result, true);

                APLogger.info("FeedTwitterEventsHandler", "userTimeline result = " + new Gson().toJson(result, new TypeToken<List<TwitterSearchResultItem>>() {
                }.getType()));
            }

            @Override
            public void onTaskStart() {

            }

            @Override
            public void handleException(Exception e) {
                Log.d("FeedTwitterEventsHandler", "failed to load userTimeline events: " + e.getMessage());
                // A failure is reported the same way as an empty result.
                feedContext.onNoEvents();
            }
        });

        twitterListTimlineQuery.execute();
    }

    private void searchHashtagTweets(String since_id, int tweets_count, ArrayList<String> hashTags) {
        // Unlike the timeline queries, the search gets since_id as a string, which may be null,
        // rather than a long with a -1 default.
        TwitterSearchQuery twitterSearchQuery = new TwitterSearchQuery(tweets_count, since_id, hashTags.toArray(new String[hashTags.size()]), new AsyncTaskListener() {

            @Override
            public void onTaskComplete(Object result) {
                onSearchTweetsReceived((List) result);

            }

            public void onSearchTweetsReceived(List<TwitterSearchResultItem> result) {
                if (result != null && !result.isEmpty()) {
                    setLastEventId(Long.valueOf(result.get(0).getTweetId()));//saving maxId - need for next search
                }

                // Passing false keeps search results as returned, with no swap to a source tweet.
                handleTweets(result, false);

                APLogger.info("FeedTwitterEventsHandler", "search result = " + new Gson().toJson(result, new TypeToken<List<TwitterSearchResultItem>>() {
                }.getType()));
            }

            @Override
            public void onTaskStart() {

            }

            @Override
            public void handleException(Exception e) {
                Log.d("FeedTwitterEventsHandler", "failed to load twitter events: " + e.getMessage());
                feedContext.onNoEvents();
            }
        });

        twitterSearchQuery.execute();
    }

    private void handleTweets(List<TwitterSearchResultItem> result, boolean flag) {
        ArrayList<ImageLoader.ImageHolder> images = new ArrayList<ImageLoader.ImageHolder>();
        // A null result iterates an empty list, so publishEvents then reports no events.
        for (TwitterSearchResultItem item : result != null ? result : new ArrayList<TwitterSearchResultItem>()) {
            long creationTime = item.getCreated_at().getTime(); // in milliseconds
            // creationTime was read before this swap, so both the age filter and CREATION_TIME use
            // the outer item's time, while the other fields come from the source tweet.
            if (item.getSourceTweetUser() != null && flag) {
                item = item.getSourceTweetUser();
            }
            // The events start time is read as seconds, moved back 30 minutes, then scaled to
            // milliseconds to match creationTime: a start of 1000000 gives 998200, then 998200000
            // ms, and tweets created at or before that are skipped.
            long lastFetchTime = Long.valueOf(feedMetaData.getEventsStartTime()) - 30*60; //half an hour
            lastFetchTime = lastFetchTime * 1000;
            if (creationTime > lastFetchTime) {
                // The holder starts with an empty URL, which is then set to the author's profile
                // image URL.
                ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder("");
                holder.setExtension("feed_entry_type", "FEED_TYPE_TWEET");
                holder.setExtension("feed_entry_id", item.getTweetId());
                holder.setExtension("ACTOR_NAME", item.getUser_name());
                holder.setUrl(item.getProfile_image_url());
                holder.setExtension("MESSAGE", item.getText());
                holder.setExtension("retweet_count", item.getRetweetCounter());
                holder.setExtension("USER_RETWEET", "" + item.isRetweetedByuser());
                // Only the first media entity is used, with the dimensions of its MEDIUM size.
                if (item.getMediaEntities() != null && item.getMediaEntities().length > 0) {
                    holder.setExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH", "" + item.getMediaEntities()[0].getSizes().get(MediaEntity.Size.MEDIUM).getWidth());
                    holder.setExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT", "" + item.getMediaEntities()[0].getSizes().get(MediaEntity.Size.MEDIUM).getHeight());
                    holder.setExtension("FEED_ENTRY_IMAGE_THUMB", item.getMediaEntities()[0].getMediaURL());
                    holder.setExtension("MEDIA_SRC", item.getMediaEntities()[0].getDisplayURL());
                }

                // Only the first URL entity is kept.
                if (item.getUrlEntities() != null && item.getUrlEntities().length > 0) {
                    holder.setExtension("URL", item.getUrlEntities()[0].getURL());
                }

                holder.setExtension("CREATION_TIME", String.valueOf(creationTime));
                images.add(holder);
            }
        }
        // Publishing runs even when no tweet passed the filter, so an empty list is passed on and
        // becomes a no-events notice.
        publishEvents(images, null);
    }

    private void loadUserTweets(String since_id, int tweets_count, String tag) {
        long sinceIdLong = -1;

        if (!StringUtil.isEmpty(since_id)) {
            sinceIdLong = Long.valueOf(since_id);
        }

        // The user timeline query is set up like the list query, but it takes a screen name from
        // the first configured entry.
        TwitterUserTimelineQuery twitterUserTimelineQuery = new TwitterUserTimelineQuery(tag, tweets_count, sinceIdLong, -1, new AsyncTaskListener() {

            @Override
            public void onTaskComplete(Object result) {
                onTweetsReceived((List) result);

            }

            public void onTweetsReceived(List<TwitterSearchResultItem> result) {
                if (result != null && !result.isEmpty()) {
                    setLastEventId(Long.valueOf(result.get(0).getTweetId()));//saving maxId - need for next search
                }

                handleTweets(result, true);

                APLogger.info("FeedTwitterEventsHandler", "userTimeline result = " + new Gson().toJson(result, new TypeToken<List<TwitterSearchResultItem>>() {
                }.getType()));
            }

            @Override
            public void onTaskStart() {

            }

            @Override
            public void handleException(Exception e) {
                Log.d("FeedTwitterEventsHandler", "failed to load userTimeline events: " + e.getMessage());
                feedContext.onNoEvents();
            }
        });

        twitterUserTimelineQuery.execute();
    }

    private void loadTwitterEvents() {
        String since_id = null;

        // The -1 sentinel maps to a null since_id, so the first load is not limited to newer
        // tweets.
        if (getLastEventId() != -1) {
            since_id = String.valueOf(getLastEventId());
        }
        int tweets_count = feedMetaData.getPollPolicy().getTwitter_tweets_count();
        ArrayList<String> twitterHashtags;
        // A non-empty pull list takes precedence over the hashtag list.
        if (usePullQuery(feedMetaData)) {
            twitterHashtags = feedMetaData.getTwitterPullList();
        } else {
            twitterHashtags = feedMetaData.getTwitterHashtags();
        }

        // Hashtag search is the default when the feed sets no pull type.
        APEpisode.TwitterPullType twitterPullType = APEpisode.TwitterPullType.hashtags;

        if (feedMetaData.getTwitterPullType() != null) {
            twitterPullType = feedMetaData.getTwitterPullType();
        }

        switch (twitterPullType) {
            case hashtags:
                APLogger.debug("FeedTwitterEventsHandler", "Twitter - Load hssh tags.");
                searchHashtagTweets(since_id, tweets_count, twitterHashtags);

                break;

            case username:
                APLogger.debug("FeedTwitterEventsHandler", "Twitter - Load user name timline.");
                // The username and lists modes use only the first entry, so the chosen list must
                // hold at least one element or get(0) throws.
                loadUserTweets(since_id, tweets_count, twitterHashtags.get(0));

                break;

            case lists:
                APLogger.debug("FeedTwitterEventsHandler", "Twitter - Load timlines list.");
                loadListTweets(since_id, tweets_count, twitterHashtags.get(0));
                break;

        }

    }

    /**
     * True only when the pull list is non-null and has at least one entry.
     */
    public static boolean usePullQuery(FeedMetaData feedMetaData) {
        return feedMetaData.getTwitterPullList() != null && feedMetaData.getTwitterPullList().size() > 0;
    }

    @Override
    protected void publishEvents(List<ImageLoader.ImageHolder> events, FBFeed fb) {
        // events must not be null; an empty list is reported through onNoEvents instead of
        // onEventsLoaded.
        if (!events.isEmpty()) {
            feedContext.onEventsLoaded(events);
        } else {
            feedContext.onNoEvents();
        }
    }

    /**
     * Each call starts one asynchronous query, and its result arrives later through the listener
     * callbacks.
     */
    public void startLoading() {
        loadTwitterEvents();
    }


}
