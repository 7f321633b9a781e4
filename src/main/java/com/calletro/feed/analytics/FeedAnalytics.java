/*
 * Builds and logs feed analytics events. Every send method starts from getFeedBasicParams, adds
 * its own keys and passes the map to AnalyticsAgentUtil.logEvent under a fixed event name. Post
 * and tweet texts in several methods are capped at 140 characters. Four methods (detailed view,
 * impressions, write-a-post entered, enter feed) log only while the timeline has a current
 * episode.
 */
package com.calletro.feed.analytics;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.feed.util.EpisodeUtil;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedAnswer;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FeedAnalytics {

    /**
     * Returns a fresh map on each call, so callers can add keys freely. Example: for an unknown
     * timeline with no current episode, the map holds only the base parameters minus "Server URL".
     */
    public static Map<String, String> getFeedBasicParams(String timelineId){
        Map<String,String> eventParams = new HashMap<String,String>();

        AnalyticsAgentUtil.addBasicParams(eventParams);

        // The server URL from the shared base parameters is never sent with feed events.
        if(eventParams.containsKey("Server URL")){
            eventParams.remove("Server URL");
        }

        final APEpisode episode = EpisodeUtil.getCurrentEpisode(timelineId);
        final APTimeline timeline = FeedUtil.getTimeline(timelineId);

        if(timeline != null){
            eventParams.put("Timeline name", timeline.getName());
            eventParams.put("Timeline id", timeline.getId());
        }

        if(episode != null){
            eventParams.put("Episode name", episode.getName());
        }

        return eventParams;
    }

    public static void sendTweetAnalytics(String timelineId, String aString){
        // Empty text becomes a single space, and long text is cut to its first 140 characters; for
        // example, a 200-character tweet is logged as characters 0 to 139.
        String analyticsText = StringUtil.isEmpty(aString) ? " " : aString;
        if (analyticsText.length() > 140) {
            analyticsText = analyticsText.substring(0, 140);
        }
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        eventParams.put("Post text", analyticsText);
        AnalyticsAgentUtil.logEvent("Write tweet" , eventParams);
    }
    public static void sendCommentPostAnalytics(String timelineId, String postId, String postText, String commentText){
          String analyticsPostText = StringUtil.isEmpty(postText) ? " " : postText;
          if (analyticsPostText.length() > 140) {
              analyticsPostText = analyticsPostText.substring(0, 140);
          }
          // Unlike the post text, the comment gets no default for empty input; it is only
          // truncated to 140 characters.
          String analyticsCommentText = commentText;
          if (analyticsCommentText.length() > 140) {
              analyticsCommentText = analyticsCommentText.substring(0, 140);
          }
          Map<String,String> eventParams = getFeedBasicParams(timelineId);
          eventParams.put("Post id", postId);
          eventParams.put("Post text", analyticsPostText);
          eventParams.put("Comment text", analyticsCommentText);
          AnalyticsAgentUtil.logEvent("Feed - Comment a facebook post" , eventParams);
    }
    public static void sendTakeoverAnalytics(String timelineId, APFeedEntry entry){
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        // The event type is added only when the entry has one; the same rule holds in the answer
        // and share events.
        eventParams.put("Event id", entry.getId());
        if(entry.getType()!=null)
            eventParams.put("Event type", entry.getType().toString());
        eventParams.put("Event title", entry.getText());
        AnalyticsAgentUtil.logEvent("Feed - Take over event interaction" , eventParams);
    }
    public static void sendVideoWatchedAnalytics(String timelineId, APFeedEntry entry, long secondsWatched){
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        eventParams.put("Event id", entry.getId());
        eventParams.put("Event title", entry.getText());
        eventParams.put("Seconds watched", String.valueOf(secondsWatched));
        AnalyticsAgentUtil.logEvent("Feed - Watch a video" , eventParams);
    }
    public static void sendAnswerNativeQuestionsAnalytics(String timelineId, APFeedEntry entry, APFeedAnswer feedAnswer) {
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        eventParams.put("Event id", entry.getId());
        if(entry.getType()!=null)
            eventParams.put("Event type", entry.getType().toString());
        eventParams.put("Feed question text", entry.getText());
        eventParams.put("Feed answer text", feedAnswer.getText());
        // Correctness is logged as the string "true" or "false".
        eventParams.put("Answer result", String.valueOf(feedAnswer.isCorrect()));
        AnalyticsAgentUtil.logEvent("Feed - Answer a native question" , eventParams);
    }
    public static void sendEnterDetailedViewAnalytics(String timelineId, String eventType, String eventId) {
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        eventParams.put("Feed event type", eventType);
        eventParams.put("Feed event id", eventId);
        // The map is always built, but the event is logged only when the timeline has a current
        // episode.
        APEpisode episode = EpisodeUtil.getCurrentEpisode(timelineId);
        if(episode != null) {
            AnalyticsAgentUtil.logEvent("Feed - Detailed view entered" , eventParams);
        }
    }
    /**
     * Same episode gating as the detailed-view event, with the event URL added.
     */
    public static void sentEventImpressionAnalytics(String timelineId, String eventType, String eventID, String eventUrl) {
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        eventParams.put("Feed event type", eventType);
        eventParams.put("Feed event id", eventID);
        eventParams.put("Feed event url", eventUrl);
        APEpisode episode = EpisodeUtil.getCurrentEpisode(timelineId);
        if(episode != null) {
            AnalyticsAgentUtil.logEvent("Feed - Event impressions" , eventParams);
        }
    }
    public static void sendLikePostAnalytics(String timelineId, String postId, String postText){
        String analyticsPostText = StringUtil.isEmpty(postText) ? " " : postText;
        if (analyticsPostText.length() > 140) {
            analyticsPostText = analyticsPostText.substring(0, 140);
        }
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        eventParams.put("Post id", postId);
        eventParams.put("Post text", analyticsPostText);
        AnalyticsAgentUtil.logEvent("Feed - Like a post" , eventParams);
    }
    /**
     * Post text is handled as in sendLikePostAnalytics: a space when empty, at most 140
     * characters.
     */
    public static void sendRetweetAnalytics(String timelineId,String postId, String postText, String analyticsText){
        String analyticsPostText = StringUtil.isEmpty(postText) ? " " : postText;
        if (analyticsPostText.length() > 140) {
            analyticsPostText = analyticsPostText.substring(0, 140);
        }
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        eventParams.put("Post id", postId);
        eventParams.put("Post text", analyticsPostText);
        AnalyticsAgentUtil.logEvent("Feed - Twitter retweet" , eventParams);
    }
    public static void sendShareAnalytics(String timelineId,String shareType, APFeedEntry entry){
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        eventParams.put("Share type", shareType);
        eventParams.put("Event id", entry.getId());
        if(entry.getType()!=null)
            eventParams.put("Event type", entry.getType().toString());
        AnalyticsAgentUtil.logEvent("Feed - Share an activity" , eventParams);
    }
    public static void sendConnectToSocialNetworksAnalytics(String timelineId, String socialType, String triggeredFrom, boolean success) {
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        eventParams.put("Social network type", socialType);
        eventParams.put("Triggered from", triggeredFrom);
        // The login result is logged as the string "true" or "false".
        eventParams.put("Login success", String.valueOf(success));
        AnalyticsAgentUtil.logEvent("Feed - social network login" , eventParams);
    }
    public static void sendWriteAPostEnteredAnalytics(String timelineId){
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        APEpisode episode = EpisodeUtil.getCurrentEpisode(timelineId);
        if(episode != null) {
            AnalyticsAgentUtil.logEvent("Feed - Write a post entered" , eventParams);
        }
    }
    /**
     * The Facebook post text is logged in full, without the 140-character cap.
     */
    public static void sendWriteFBPostAnalytics(String timelineId,String fbPostId, String fbPostText){
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        eventParams.put("Fb post id", fbPostId);
        eventParams.put("Fb post text", fbPostText);
        AnalyticsAgentUtil.logEvent("Write FB post" , eventParams);
    }
    public static void sendEnterFeedAnalytics(String timelineId,String trigger){
        Map<String,String> eventParams = getFeedBasicParams(timelineId);
        APEpisode episode = EpisodeUtil.getCurrentEpisode(timelineId);
        if(episode != null) {
            // Date.toString formats the entry time in the device's default time zone.
            eventParams.put("Time of entry", new Date().toString());
            // Whole minutes since the episode start; getStarts() is subtracted from the current
            // time in seconds. Example: now at 10,000 s and start at 9,700 s gives 300 / 60 = 5.
            // Integer division already drops the remainder, and a start still in the future gives
            // a negative value, such as -90 / 60 = -1.
            eventParams.put("Time from start", String.valueOf((int) (Math.floor((System.currentTimeMillis() / 1000L - episode.getStarts()) / 60L))));
            eventParams.put("Trigger", trigger);
            AnalyticsAgentUtil.logEvent("Feed - Enter Feed" , eventParams);
        }
    }
}
