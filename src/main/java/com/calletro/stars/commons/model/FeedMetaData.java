package com.calletro.stars.commons.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The settings of a feed's Twitter events: which tweets to pull, from when and how many.
 */
public class FeedMetaData {

    public static class PollPolicy {
        private int twitter_tweets_count;

        public int getTwitter_tweets_count() {
            return twitter_tweets_count;
        }
    }

    /**
     * Seconds since the epoch, as text.
     */
    @SerializedName("events_start_time")
    private String eventsStartTime;
    @SerializedName("poll_policy")
    private PollPolicy pollPolicy;
    @SerializedName("twitter_hashtags")
    private ArrayList<String> twitterHashtags;
    /**
     * The user name or lists to pull, by twitter_pull_type; used instead of the hashtags when set.
     */
    @SerializedName("twitter_pull_list")
    private ArrayList<String> twitterPullList;
    @SerializedName("twitter_pull_type")
    private APEpisode.TwitterPullType twitterPullType;

    public String getEventsStartTime() {
        return eventsStartTime;
    }

    public PollPolicy getPollPolicy() {
        return pollPolicy;
    }

    public ArrayList<String> getTwitterHashtags() {
        return twitterHashtags;
    }

    public ArrayList<String> getTwitterPullList() {
        return twitterPullList;
    }

    public APEpisode.TwitterPullType getTwitterPullType() {
        return twitterPullType;
    }
}
