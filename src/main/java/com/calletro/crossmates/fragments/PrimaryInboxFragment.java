/*
 * Lists the senders of one timeline: it filters the feeds stored for it, sorts them with
 * FeedUtil.sortData and labels each with its unread count. The stored list is drawn at once.
 * AvailableFeedsLoader then fetches the current feeds, stores them for the timeline and redraws.
 * senders holds the sorted feeds in display order, so a clicked position maps directly to the feed
 * that opens.
 */
package com.calletro.crossmates.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calletro.crossmates.activities.EventsInboxActivity;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.stars.commons.loader.AvailableFeedsLoader;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The senders of a crossmates timeline: its public and narrator feeds, the user's own feed and the
 * feeds added as friends, latest message first, each with its unread count. A click opens the
 * sender's messages (the activity's next screen).
 */
public class PrimaryInboxFragment extends ListFragment {

    private static final String TIMELINE_ID = "timeline_id";
    private static final String STRING_ID = "string_id";

    private String timelineId;
    private final List<APFeed> senders = new ArrayList<APFeed>();

    public static PrimaryInboxFragment newInstance(String timelineId, String stringId) {
        PrimaryInboxFragment fragment = new PrimaryInboxFragment();
        Bundle args = new Bundle();
        args.putString(TIMELINE_ID, timelineId);
        args.putString(STRING_ID, stringId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timelineId = getArguments().getString(TIMELINE_ID);
        showSenders();
        new AvailableFeedsLoader(timelineId, new AsyncTaskListener<List<APFeed>>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(List<APFeed> feeds) {
                // The fetched feeds are stored even if the fragment has gone, so a later
                // showSenders reads them. Only the redraw needs the fragment to be attached.
                FeedUtil.setFeedsData(timelineId, feeds);
                if (isAdded()) {
                    showSenders();
                }
            }

            @Override
            public void handleException(Exception e) {
            }
        }).load();
    }

    private void showSenders() {
        // Read once per redraw, so a feed picked elsewhere appears the next time the list is
        // rebuilt.
        String selectedFeedId = FeedPersistentUtil.getSelectedFeedId(timelineId);
        ArrayList<APFeed> feeds = new ArrayList<APFeed>();
        for (APFeed feed : FeedUtil.getFeedsData(timelineId)) {
            // A feed is kept if any one test holds: it is public, a narrator, the user's picked
            // feed, or an added friend.
            if (feed.isPublic() || feed.isNarrator() || feed.getId().equals(selectedFeedId) || FeedPersistentUtil.isXFriends(feed)) {
                feeds.add(feed);
            }
        }
        senders.clear();
        senders.addAll(FeedUtil.sortData(getActivity(), timelineId, feeds));
        List<String> rows = new ArrayList<String>();
        for (APFeed feed : senders) {
            int unread = FeedPersistentUtil.getUnreadFeedsNumber(feed.getId());
            // For example, a feed named A with 3 unread shows "A (3)", and with 0 unread it shows
            // just "A".
            rows.add(unread > 0 ? feed.getName() + " (" + unread + ")" : feed.getName());
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // The host activity must implement CrossmatesNextActivityI; its next screen is passed on
        // to EventsInboxActivity.launchActivity along with the tapped sender.
        EventsInboxActivity.launchActivity(getActivity(), senders.get(position),
                ((CrossmatesNextActivityI) getActivity()).getNextActivity(), timelineId);
    }
}
