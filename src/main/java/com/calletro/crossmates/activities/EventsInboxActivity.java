/*
 * Shows one feed's inbox in a fragment: a launcher sends the feed as Gson JSON with a timeline id,
 * and onCreate or onNewIntent parse them back, mark the feed's welcome message read, and hand both
 * to a new EventsInboxFragment in the layout's list container. The launch flags let a running
 * instance be reused, so onNewIntent repeats the parse and rebuild. onStart logs a screen-view
 * analytics event for the timeline's selected feed. The four getters name the activity classes
 * that follow this screen.
 */
package com.calletro.crossmates.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.crossmates.fragments.EventsInboxFragment;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.crossmates.utils.CrossmatesUtil;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.UrlSchemeUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class EventsInboxActivity extends APBaseFragmentActivity implements CrossmatesNextActivityI
{
    public static final String FEED = "feed";
    public static final String ENTRY_ID = "entryId";
    public static final String STRINGS_ID = "stringIds";
    protected APFeed feed;
    protected String timelineId;
    private EventsInboxFragment sendersListFragment;
    private ViewGroup adContainer;

    /**
     * theClass lets a subclass be started with the same extras; the feed travels as a JSON string
     * because onCreate parses it back with Gson into an APFeed.
     */
    public static void launchActivity(Context context, APFeed feed, Class theClass, String timelineId)
    {
        Intent intent = new Intent(context, theClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        intent.putExtra(FEED, new Gson().toJson(feed));
        intent.putExtra("timeline_id_key", timelineId);

        context.startActivity(intent);
    }

    /**
     * Same extras as launchActivity but started for a result under CROSSMATES_REQUEST_CODE;
     * context must be an Activity or the cast throws ClassCastException.
     */
    public static void launchActivityForResult(Context context, APFeed feed, Class theClass, String timelineId)
    {
        Intent intent = new Intent(context, theClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        intent.putExtra(FEED, new Gson().toJson(feed));
        intent.putExtra("timeline_id_key", timelineId);

        ((Activity)context).startActivityForResult(intent, UrlSchemeUtil.CROSSMATES_REQUEST_CODE);
    }

    /**
     * Only extra-large screens count here, whereas PrimaryInboxActivity also counts large ones.
     */
    protected void applyScreenOrientation()
    {
        OSUtil.setActivityOrientation(this, OSUtil.isXLargeScreen(this));
    }

    protected void showSendersList()
    {
        // A fresh fragment is built on each call so it takes the current feed and timelineId
        // fields.
        sendersListFragment = EventsInboxFragment.newInstance(feed, timelineId);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // When the container already holds a fragment, as after onNewIntent, it is replaced rather
        // than added, so a second list is not stacked on the first.
        EventsInboxFragment fragment = (EventsInboxFragment) getSupportFragmentManager().findFragmentById(OSUtil.getResourceId("sendersListfragmentContainer"));
        if (fragment != null)
            ft.replace(OSUtil.getResourceId("sendersListfragmentContainer"), sendersListFragment);
        else
            ft.add(OSUtil.getResourceId("sendersListfragmentContainer"), sendersListFragment);
        ft.setTransition(0);
        // Allowing state loss lets the commit run even after state was saved, such as from
        // onNewIntent, at the price that this change can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public Class getForthNextActivity()
    {
        return PrimaryInboxActivity.class;
    }

    @Override
    public Class getNextActivity()
    {
        return CrossmatesFullScreenImageActivity.class;
    }

    @Override
    public Class getSecondaryNextActivity()
    {
        return SelectFeedActivity.class;
    }

    @Override
    public Class getThirdNextActivity()
    {
        return FeedDetailedActivity.class;
    }

    /**
     * Hands SelectFeedActivity and PrimaryInboxActivity to CrossmatesUtil, the second and fourth
     * getters.
     */
    public void launchCrossmates(View view)
    {
        CrossmatesUtil.launchCrossmates(this, getSecondaryNextActivity(), getForthNextActivity(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        applyScreenOrientation();

        setContentView(OSUtil.getLayoutResourceIdentifier("crossmates_feed_inbox"));

        // The FEED extra must be present: without it fromJson returns null and feed.getId() on the
        // next line throws.
        feed = new Gson().fromJson(getIntent().getStringExtra(FEED), APFeed.class);
        FeedPersistentUtil.setWelcomeMsgRead(feed.getId(), true);
        timelineId = getIntent().getStringExtra("timeline_id_key");

        adContainer = (ViewGroup) findViewById(OSUtil.getResourceId("ad"));
        APDynamicConfiguration.getBannerConfiguration().populateCrossmatesBanners(this, adContainer);

        showSendersList();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // A reused instance lands here, so the feed and its timeline are read again from the new
        // intent before the list is rebuilt.
        feed = new Gson().fromJson(intent.getStringExtra(FEED), APFeed.class);
        timelineId = intent.getStringExtra("timeline_id_key");
        FeedPersistentUtil.setWelcomeMsgRead(feed.getId(), true);
        showSendersList();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Map<String, String> params = new HashMap<String, String>();
        params.put("screen_name", "Message list Inbox");
        // The name is added only when the selected id resolves to a feed, while the id itself is
        // always put, even if null, which HashMap allows.
        APFeed selectedFeed = FeedUtil.getFeedById(FeedPersistentUtil.getSelectedFeedId(timelineId));
        if (selectedFeed != null)
            params.put("own_character_name", selectedFeed.getName());
        params.put("own_character_id", FeedPersistentUtil.getSelectedFeedId(timelineId));

        AnalyticsAgentUtil.logEvent("Screen View", params);

        FeedUtil.sendMAUEvent(this);
    }
}
