/*
 * Builds one feed's list from three sources: the feed's welcome text, tweets pushed in through
 * FeedContext, and entries read from the local feed database. onViewCreated decodes the arguments,
 * zeroes the unread count and draws what is stored. It then may start a Twitter poll and asks the
 * server for entries newer than the latest stored timestamp. Each arrival rebuilds the list, and
 * onListItemClick dispatches on the kind of the tapped row.
 */
package com.calletro.crossmates.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calletro.activities.FullScreenImageActivity;
import com.calletro.crossmates.activities.EventsInboxActivity;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.feed.activities.FeedItemActivity;
import com.calletro.feed.context.FeedContext;
import com.calletro.feed.twitter.TwitterEventsHandler;
import com.calletro.feed.util.EpisodeUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.loader.LatestEntriesListLoader;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.database.APFeedDBHandler;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed's messages, newest first, after its welcome text: the stored ones at once, then with
 * those the stars server has posted since. Opening it clears the feed's unread count. An image
 * message opens full screen (the activity's next screen); on a feed timeline a message opens its
 * detail screen. The welcome text opens the feed's profile (the activity's third next screen).
 * A feed timeline with Twitter settings also shows the tweets polled for it, first.
 */
public class EventsInboxFragment extends ListFragment implements FeedContext {

    private static final String FEED = "feed";
    private static final String TIMELINE_ID = "timeline_id";

    private APFeed feed;
    private String timelineId;
    /**
     * Runs parallel to the adapter's strings: a null marks the welcome text, an ImageHolder a
     * tweet, and an APFeedEntry a stored message. showEntries rebuilds it together with the
     * strings, so positions always match.
     */
    private final List<Object> rows = new ArrayList<Object>();
    /**
     * Grows across polls. Each batch is put in front, so the latest poll's tweets are listed
     * first.
     */
    private final List<ImageLoader.ImageHolder> tweets = new ArrayList<ImageLoader.ImageHolder>();

    public static EventsInboxFragment newInstance(APFeed feed, String timelineId) {
        EventsInboxFragment fragment = new EventsInboxFragment();
        Bundle args = new Bundle();
        args.putString(FEED, new Gson().toJson(feed));
        args.putString(TIMELINE_ID, timelineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        feed = new Gson().fromJson(getArguments().getString(FEED), APFeed.class);
        timelineId = getArguments().getString(TIMELINE_ID);
        // Set to zero as soon as the view exists, whether or not the server load below succeeds.
        FeedPersistentUtil.setUnreadFeedsNumber(feed.getId(), 0);
        showEntries();
        APTimeline timeline = FeedUtil.getTimeline(timelineId);
        if (timeline != null && timeline.getFeed_meta_data() != null) {
            new TwitterEventsHandler(getActivity(), this, timeline.getFeed_meta_data()).startLoading();
        }

        APFeedDBHandler db = APFeedDBHandler.init(getActivity());
        Cursor cursor = db.getLastEntryQuery(feed.getId());
        // The newest stored entry's timestamp bounds the server request. With no stored entry the
        // cursor is empty and 0 is sent instead.
        long since = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex("timestamp")) : 0;
        cursor.close();
        db.close();
        new LatestEntriesListLoader(timelineId, feed.getId(), since, new AsyncTaskListener<List<APFeedEntry>>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(List<APFeedEntry> entries) {
                // The load can finish after the fragment has been detached. Without an activity
                // there is no context for the database, so the entries are neither stored nor
                // shown.
                if (getActivity() == null) {
                    return;
                }
                APFeedDBHandler db = APFeedDBHandler.init(getActivity());
                db.insertEntries(feed.getId(), entries);
                db.close();
                FeedPersistentUtil.setLastUpdateTime(feed.getId());
                showEntries();
            }

            @Override
            public void handleException(Exception e) {
            }
        }).load();
    }

    /**
     * Each call reads all stored entries for the feed and rebuilds both the strings and rows from
     * scratch, in the order welcome text, tweets, entries. For example, a welcome text, two tweets
     * and three entries give six rows, positions 0 to 5, with null at 0.
     */
    private void showEntries() {
        APFeedDBHandler db = APFeedDBHandler.init(getActivity());
        List<APFeedEntry> entries = db.getEntries(feed.getId());
        db.close();
        rows.clear();
        List<String> texts = new ArrayList<String>();
        if (!StringUtil.isEmpty(feed.getWelcome_text())) {
            texts.add(feed.getWelcome_text());
            rows.add(null);
        }
        for (ImageLoader.ImageHolder tweet : tweets) {
            texts.add(tweet.getExtension("ACTOR_NAME") + ": " + tweet.getExtension("MESSAGE"));
            rows.add(tweet);
        }
        for (APFeedEntry entry : entries) {
            texts.add(entry.getText());
            rows.add(entry);
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, texts));
    }

    @Override
    public void onEventsLoaded(List<ImageLoader.ImageHolder> events) {
        // Tweets are kept even while the fragment is detached, so the next showEntries includes
        // them. The redraw happens only when the fragment is added, because showEntries needs the
        // activity.
        tweets.addAll(0, events);
        if (isAdded()) {
            showEntries();
        }
    }

    @Override
    public void onNoEvents() {
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Object row = rows.get(position);
        if (row instanceof ImageLoader.ImageHolder) {
            FeedItemActivity.launchFeedItemActivityForResult(getActivity(), (ImageLoader.ImageHolder) row,
                    EpisodeUtil.getCurrentEpisode(timelineId), timelineId, false);
            return;
        }
        APFeedEntry entry = (APFeedEntry) row;
        // A null row can only be the welcome text (see showEntries). The feed goes along as Gson
        // JSON under EventsInboxActivity.FEED, and the hosting activity must implement
        // CrossmatesNextActivityI for the cast to succeed.
        if (entry == null) {
            Intent intent = new Intent(getActivity(), ((CrossmatesNextActivityI) getActivity()).getThirdNextActivity());
            intent.putExtra(EventsInboxActivity.FEED, new Gson().toJson(feed));
            startActivity(intent);
            return;
        }
        APTimeline timeline = FeedUtil.getTimeline(timelineId);
        // The timeline is looked up again at click time. On a feed timeline every entry opens
        // FeedItemActivity, and a question entry gets an empty APInlineQuestion. On any other
        // timeline only entries with a default image open anything; a tap on any other entry does
        // nothing.
        if (timeline != null && APTimeline.TimelineType.feed.equals(timeline.getType())) {
            FeedItemActivity.launchFeedItemActivity(getActivity(), SerializationUtils.toJson(entry),
                    EpisodeUtil.getCurrentEpisode(timelineId),
                    APFeedEntry.EntryType.question.equals(entry.getType()) ? new APInlineQuestion() : null,
                    0, timelineId, false);
        } else if (entry.getImage() != null && entry.getImage().getDefault_image() != null) {
            Intent intent = new Intent(getActivity(), ((CrossmatesNextActivityI) getActivity()).getNextActivity());
            intent.putExtra(FullScreenImageActivity.IMAGE_URL_KEY, entry.getImage().getDefault_image());
            startActivity(intent);
        }
    }
}
