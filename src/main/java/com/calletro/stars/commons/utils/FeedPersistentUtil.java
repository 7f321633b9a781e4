/*
 * Keeps per-device feed state in key-value preferences. Most values go to PreferenceUtil's default
 * store, while per-episode inline question answers and welcome-back flags go to a separate
 * "combined_feed_key" store. Lists are kept as JSON strings, so each add or remove reads the whole
 * list, changes it in memory and writes it back, and the last write wins. Most keys are a fixed
 * prefix joined directly to a feed or episode id. Following and unfollowing are handed to
 * TagRegisterRequest, which reports to the caller's listener.
 */
package com.calletro.stars.commons.utils;

import com.calletro.identityservice.push.TagRegisterRequest;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class FeedPersistentUtil {

    /**
     * Pairs a question id with the chosen answer id; setInlineQuestionAnswered appends these to an
     * episode's JSON list, and getAnswerQuestionAnswered searches that list.
     */
    public static class QuestionAnswer {
        public String questionId;
        public String answerId;

        public QuestionAnswer(String questionId, String answerId) {
            this.questionId = questionId;
            this.answerId = answerId;
        }
    }

    /**
     * Always returns true and reads no stored state.
     */
    public static boolean canPickFeed() {
        return true;
    }

    /**
     * False until setUsedCrossmates stores true; no method in this class clears the flag.
     */
    public static boolean didUsedCrossmates() {
        return PreferenceUtil.getInstance().getBooleanPref("did_use_feature", false);
    }

    public static void setUsedCrossmates() {
        PreferenceUtil.getInstance().setBooleanPref("did_use_feature", true);
    }

    /**
     * Appends without checking for an existing entry with the same id, so adding a feed twice
     * stores it twice, and removeFeedFromXFriends then removes only the first match. When no list
     * is stored yet, a new one is started.
     */
    public static void addFeedToXFriends(APFeed feed) {

        ArrayList<APFeed> feeds = getXFriendsList();
        if (feeds == null) {
            feeds = new ArrayList<>();
        }

        feeds.add(feed);

        String json = SerializationUtils.toJson(feeds);

        PreferenceUtil.getInstance().setStringPref("xFriends", json);
    }

    /**
     * Removes only the first feed whose id equals the given feed's id. If no list is stored it
     * returns without writing; when no id matches, the unchanged list is still written back.
     */
    public static void removeFeedFromXFriends(APFeed feed) {

        ArrayList<APFeed> feeds = getXFriendsList();
        if (feeds == null) {
            return;
        }

        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getId().equals(feed.getId())) {
                feeds.remove(i);
                break;
            }
        }

        String json = SerializationUtils.toJson(feeds);

        PreferenceUtil.getInstance().setStringPref("xFriends", json);
    }

    /**
     * Sends a tag registration for the id with the boolean argument false, while unfollowFeed
     * differs only by passing true. The outcome reaches the listener through the request rather
     * than being returned.
     */
    public static void followFeed(String id, AsyncTaskListener<Boolean> listener) {
        TagRegisterRequest request = new TagRegisterRequest(id, false, listener);
        request.execute();
    }

    public static void unfollowFeed(String id, AsyncTaskListener<Boolean> listener) {
        TagRegisterRequest request = new TagRegisterRequest(id, true, listener);
        request.execute();
    }

    /**
     * False until setIsFeedFeatureActive stores a value.
     */
    public static boolean isFeedFeatureActive() {

        return PreferenceUtil.getInstance().getBooleanPref("isFeedFeatureActive", false);
    }

    public static void setIsFeedFeatureActive(boolean value) {

        PreferenceUtil.getInstance().setBooleanPref("isFeedFeatureActive", value);
    }

    /**
     * Null when no time is stored for this feed; times are kept as strings exactly as the caller
     * passed them.
     */
    public static String getFeedRegisterdTime(String feedId) {

        return PreferenceUtil.getInstance().getStringPref("registered_time_" + feedId, null);

    }

    public static void setFeedRegisterdTime(String feedId, String time) {

        PreferenceUtil.getInstance().setStringPref("registered_time_" + feedId, time);
    }

    /**
     * Stored under a separate key from getFeedRegisterdTime, so setting one never changes the
     * other; null when unset.
     */
    public static String getFeedFirstRegisterdTime(String feedId) {

        return PreferenceUtil.getInstance().getStringPref("first_registered_time_" + feedId, null);
    }

    public static void setFeedFirstRegisterdTime(String feedId, String time) {

        PreferenceUtil.getInstance().setStringPref("first_registered_time_" + feedId, time);

    }

    /**
     * Reads the feed's narrator list, appends the narrator without checking for duplicates and
     * writes the whole list back. A null read starts a new list.
     */
    public static void setNarratorRegistered(String feedId, APFeed narrotorFeed) {

        ArrayList<APFeed> registeredFeeds = getRegisteredNarrotors(feedId);

        if (registeredFeeds == null) {

            registeredFeeds = new ArrayList<>();
            registeredFeeds.add(narrotorFeed);
        } else {
            registeredFeeds.add(narrotorFeed);
        }

        setRegisterdNarrotorsData(feedId, registeredFeeds);
    }

    /**
     * Replaces the whole stored list for this feed. The prefix is joined to the id with no
     * separator, so feed "42" uses "registeredNarratorsKey42".
     */
    public static void setRegisterdNarrotorsData(String feedID, ArrayList<APFeed> feeds) {

        String json = SerializationUtils.toJson(feeds);

        PreferenceUtil.getInstance().setStringPref("registeredNarratorsKey" + feedID, json);

    }

    /**
     * Sets one per-feed boolean that does not record which narrator registered; the APFeed
     * overload keeps a list instead.
     */
    @Deprecated
    public static void setNarratorRegistered(String feedId) {

        PreferenceUtil.getInstance().setBooleanPref("publicRegisteredKey" + feedId, true);
    }

    /**
     * Ignores narrotorId and returns the per-feed flag, so the answer is true for every narrator
     * once any registration was flagged.
     */
    @Deprecated
    public static boolean isNarratorRegistered(String feedID, String narrotorId) {

        return PreferenceUtil.getInstance().getBooleanPref("publicRegisteredKey" + feedID, false);

    }

    /**
     * Matches ids against the list from getRegisteredNarrotors; returns false when that list is
     * null or empty.
     */
    public static boolean isNarratorRegisteredInList(String feedID, String narrotorId){

        ArrayList<APFeed> retrievedList = getRegisteredNarrotors(feedID);

        if (retrievedList != null && !retrievedList.isEmpty()) {

            for (APFeed feed: retrievedList) {
                if (feed.getId().equals(narrotorId)) {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Starts from an empty list, so an absent key yields an empty list rather than null; otherwise
     * the stored JSON is parsed with FeedListBackupTypeToken's type.
     */
    public static ArrayList<APFeed> getRegisteredNarrotors(String feedID) {

        ArrayList<APFeed> feeds = new ArrayList<>();

        Type type = new FeedListBackupTypeToken().getType();
        String backup = PreferenceUtil.getInstance().getStringPref("registeredNarratorsKey" + feedID, null);

        if (backup != null) {
            feeds = SerializationUtils.fromJson(backup, type);
        }

        return feeds;
    }

    /**
     * Compares ids rather than object identity, since each call parses fresh objects from JSON;
     * returns false when no list is stored.
     */
    public static boolean isXFriends(APFeed feed) {

        ArrayList<APFeed> xFriends = getXFriendsList();
        if (xFriends == null) {
            return false;
        }

        for (APFeed xFriend : xFriends) {
            if (xFriend.getId().equals(feed.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike getRegisteredNarrotors, this returns null rather than an empty list when nothing is
     * stored, which is why the callers in this class check for null.
     */
    public static ArrayList<APFeed> getXFriendsList() {

        Type type = new FeedListTypeToken().getType();

        String backup = PreferenceUtil.getInstance().getStringPref("xFriends", null);

        if (backup != null) {

            ArrayList<APFeed> feeds = SerializationUtils.fromJson(backup, type);

            return feeds;
        }

        return null;
    }

    /**
     * Reads the episode's answer list from the "combined_feed_key" store; an absent key gives an
     * empty list.
     */
    private static ArrayList<QuestionAnswer> getQuestionAnswers(String episodeId) {

        ArrayList<QuestionAnswer> list = new ArrayList<>();
        Type type = new QuestionAnswerListTypeToken().getType();

        String tmp = PreferenceUtil.getInstance("combined_feed_key").getStringPref(getInlineQuestionAnsweredKey(episodeId), null);

        if (tmp != null) {
            list = SerializationUtils.fromJson(tmp, type);
        }

        return list;

    }

    /**
     * For episode "e7" the key is "inline_question_answered_e7". deleteUnnecessaryEpisodeData
     * matches on the same prefix, so the two must stay in step.
     */
    private static String getInlineQuestionAnsweredKey(String episodeId) {
        return "inline_question_answered_" + episodeId;
    }

    /**
     * deleteUnnecessaryEpisodeData matches stored keys on this same "welcome_back_showed_" prefix.
     */
    public static String getWelcomeBackKey(String episodeId) {
        return "welcome_back_showed_" + episodeId;
    }

    /**
     * False until setWelcomeBackShowed runs for the episode, and false again once
     * deleteWelcomeBackData, or cleanup keeping another episode, removes the key.
     */
    public static boolean isWelcomeBackShowed(String episodeId) {

        return PreferenceUtil.getInstance("combined_feed_key").getBooleanPref(
                getWelcomeBackKey(episodeId), false);

    }

    public static void setWelcomeBackShowed(String episodeId) {
        PreferenceUtil.getInstance("combined_feed_key").setBooleanPref(getWelcomeBackKey(episodeId), true);
    }

    /**
     * Appends without replacing an earlier answer to the same question; getAnswerQuestionAnswered
     * then yields the one added last.
     */
    public static void setInlineQuestionAnswered(String episodeId, String questionId, String answerId) {

        ArrayList<QuestionAnswer> questionAnswers = getQuestionAnswers(episodeId);

        String key = getInlineQuestionAnsweredKey(episodeId);

        questionAnswers.add(new QuestionAnswer(questionId, answerId));

        String json = SerializationUtils.toJson(questionAnswers);

        PreferenceUtil.getInstance("combined_feed_key").setStringPref(key, json);

    }

    /**
     * Scans the whole list without stopping at a match, so entries (q1,a1) then (q1,a2) give a2;
     * returns null when none matches. questionId must not be null, because equals is called on it.
     */
    public static String getAnswerQuestionAnswered(String episodeId, String questionId) {

        String answerId = null;

        ArrayList<QuestionAnswer> qas = getQuestionAnswers(episodeId);

        for (QuestionAnswer qa : qas) {
            if (questionId.equals(qa.questionId)) {
                answerId = qa.answerId;
            }
        }

        return answerId;
    }

    /**
     * Removes both per-episode records from the "combined_feed_key" store and leaves the default
     * store untouched.
     */
    public static void deleteEpisodeData(String episodeId) {

        deleteEpisodeInlineQuestionsData(episodeId);
        deleteWelcomeBackData(episodeId);
    }

    /**
     * Keeps the given episode's records and deletes every inline-answer and welcome-back key of
     * other episodes; keys with other prefixes stay. With episodeId "e2",
     * "inline_question_answered_e1" is deleted and "inline_question_answered_e2" is kept.
     */
    public static void deleteUnnecessaryEpisodeData(String episodeId) {

        Map<String, ?> all = PreferenceUtil.getInstance("combined_feed_key").getAll();
        Set<String> keys = all.keySet();

        for (String key : keys) {

            if (key.startsWith("inline_question_answered_") && !key.equals(getInlineQuestionAnsweredKey(episodeId))) {
                PreferenceUtil.getInstance("combined_feed_key").deleteValue(key);
            }

            if (key.startsWith("welcome_back_showed_") && !key.equals(getWelcomeBackKey(episodeId))) {
                PreferenceUtil.getInstance("combined_feed_key").deleteValue(key);
            }
        }
    }

    public static void deleteEpisodeInlineQuestionsData(String episodeId) {

        PreferenceUtil.getInstance("combined_feed_key").deleteValue(getInlineQuestionAnsweredKey(episodeId));

    }

    public static void deleteWelcomeBackData(String episodeId) {

        PreferenceUtil.getInstance("combined_feed_key").deleteValue(getWelcomeBackKey(episodeId));

    }

    /**
     * Zero until the first increment.
     */
    public static int getCurrentNumberOfFeedSelections(String feedId) {
        return PreferenceUtil.getInstance().getIntPref("numberOfFeedSelections" + feedId, 0);
    }

    /**
     * Reads the current count, which is 0 when unset, and stores it plus one, so 4 becomes 5.
     */
    public static void incrementNumberOfFeedSelections(String feedId) {

        int current = getCurrentNumberOfFeedSelections(feedId);

        PreferenceUtil.getInstance().setIntPref("numberOfFeedSelections" + feedId, current + 1);
    }

    public static void setShowWelcomeMessage(boolean value) {

        PreferenceUtil.getInstance().setBooleanPref("show_welcome", value);
    }

    /**
     * Defaults to true, so the welcome message counts as shown until false is stored.
     */
    public static boolean isShowWelcomeMessage() {

        return PreferenceUtil.getInstance().getBooleanPref("show_welcome", true);
    }

    /**
     * One flag per feed, false until set.
     */
    public static void setWelcomeMsgRead(String feedId, boolean didRead) {
        PreferenceUtil.getInstance().setBooleanPref("welcome_msg_read_" + feedId, didRead);
    }

    public static boolean isWelcomeMsgRead(String feedId) {

        return PreferenceUtil.getInstance().getBooleanPref("welcome_msg_read_" + feedId, false);
    }

    /**
     * Each narrator attribute has its own key; setNarratorData writes all three together.
     */
    public static void setNarratorId(String feedId, String narrotorId) {

        PreferenceUtil.getInstance().setStringPref("publicIdKey" + feedId, narrotorId);
    }

    public static void setNarratorTag(String feedId, String narrotorTag) {

        PreferenceUtil.getInstance().setStringPref("publicTagKey" + feedId, narrotorTag);
    }

    public static void setNarratorWelcomeText(String feedId, String narrotorWelcome) {

        PreferenceUtil.getInstance().setStringPref("publicWelcomeKey" + feedId, narrotorWelcome);
    }

    /**
     * Null when unset; the same holds for the tag and welcome text getters.
     */
    public static String getNarratorId(String feedId) {

        return PreferenceUtil.getInstance().getStringPref("publicIdKey" + feedId, null);
    }

    public static String getNarratorTag(String feedId) {

        return PreferenceUtil.getInstance().getStringPref("publicTagKey" + feedId, null);
    }

    public static String getNarratorWelcomeText(String feedId) {

        return PreferenceUtil.getInstance().getStringPref("publicWelcomeKey" + feedId, null);
    }

    /**
     * The value is stored as one string without parsing.
     */
    public static void setSelectedFeedId(String feedId, String selectedFeedIds) {

        PreferenceUtil.getInstance().setStringPref("feedIdKey" + feedId, selectedFeedIds);
    }

    public static void setSelectedFeedName(String feedId, String selectedFeedName) {

        PreferenceUtil.getInstance().setStringPref("feedNameKey" + feedId, selectedFeedName);
    }

    public static void setSelectedFeedTag(String feedId, String selectedFeedTag) {

        PreferenceUtil.getInstance().setStringPref("feedTagKey" + feedId, selectedFeedTag);
    }

    public static String getSelectedFeedId(String feedId) {

        return PreferenceUtil.getInstance().getStringPref("feedIdKey" + feedId, null);
    }

    public static String getSelectedFeedName(String feedId) {

        return PreferenceUtil.getInstance().getStringPref("feedNameKey" + feedId, null);
    }

    public static String getSelectedFeedTag(String feedId) {

        return PreferenceUtil.getInstance().getStringPref("feedTagKey" + feedId, null);
    }

    /**
     * Zero when unset; incrementUnreadNumber adds to this count.
     */
    public static int getUnreadFeedsNumber(String feedId) {

        return PreferenceUtil.getInstance().getIntPref("unreadFeeds" + feedId, 0);

    }

    public static void setUnreadFeedsNumber(String feedId, int newNumber) {

        PreferenceUtil.getInstance().setIntPref("unreadFeeds" + feedId, newNumber);
    }

    /**
     * Adds unreadCount to the stored count, so 3 plus 2 stores 5. A negative count lowers the
     * value, and no bound is applied.
     */
    public static void incrementUnreadNumber(String feedId, int unreadCount) {

        int current = getUnreadFeedsNumber(feedId);

        PreferenceUtil.getInstance().setIntPref("unreadFeeds" + feedId, current + unreadCount);
    }

    /**
     * Returns 0 when never set; the one-argument setter stores milliseconds from
     * System.currentTimeMillis.
     */
    public static long getLastUpdateTime(String feedId) {
        return PreferenceUtil.getInstance().getLongPref("feedLastUpdatedTime" + feedId, 0);
    }

    public static void setLastUpdateTime(String feedId) {
        setLastUpdateTime(feedId, System.currentTimeMillis());
    }

    public static void setLastUpdateTime(String feedId, long time) {
        PreferenceUtil.getInstance().setLongPref("feedLastUpdatedTime" + feedId, time);
    }

    public static void updateLastTimeFeedReplaced(String feedId, long time) {

        PreferenceUtil.getInstance().setLongPref("lastTimeFeedReplaced" + feedId, time);
    }

    /**
     * Java evaluates the default argument on every call, even when a value is stored.
     * FeedUtil.getTimeline must therefore return a timeline with replacement settings whose time
     * parses as a long, or this call throws.
     */
    public static long getLastTimeFeedReplaced(String feedId) {

        // Falls back to the replacement time configured on the feed's timeline
        return PreferenceUtil.getInstance().getLongPref("lastTimeFeedReplaced" + feedId,
                Long.parseLong(FeedUtil.getTimeline(feedId).getFeed_replacement_settings().getTime()));
    }

    /**
     * Stores seconds, not milliseconds: 123456 ms becomes 123. getLastMAUTime returns 0 when never
     * set.
     */
    public static void setMAUEventSentTime() {

        PreferenceUtil.getInstance().setLongPref("mau_time", System.currentTimeMillis() / 1000);
    }

    public static long getLastMAUTime() {

        return PreferenceUtil.getInstance().getLongPref("mau_time", 0);
    }

    /**
     * Copies the narrator feed's id, tag and welcome text into three per-feed keys; narrotor must
     * not be null.
     */
    public static void setNarratorData(String feedId, APFeed narrotor) {

        setNarratorId(feedId, narrotor.getId());
        setNarratorTag(feedId, narrotor.getTag());
        setNarratorWelcomeText(feedId, narrotor.getWelcome_text());
    }


}
