/*
 * Shows a timeline's inbox list in a PrimaryInboxFragment, with optional extras: the timeline id
 * is sent only when non-empty, the entry id and string ids only when non-null. onCreate and
 * onNewIntent read these into fields, then showSendersList passes the timeline and the first
 * string id to a new fragment. Its launch flags let a running instance be reused, so onNewIntent
 * replaces the stored intent and rebuilds the list. onStart logs a screen-view event whose name
 * depends on screen size. The getters route onward, with EventsInboxActivity as the next screen.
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
import com.calletro.crossmates.fragments.PrimaryInboxFragment;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;

import java.util.HashMap;
import java.util.Map;

public class PrimaryInboxActivity extends APBaseFragmentActivity implements CrossmatesNextActivityI
{
    public static final String ENTRY_ID = "entryId";
    public static final String STRINGS_ID = "stringIds";
    /**
     * Holds the same literal key that EventsInboxActivity uses for its timeline extra.
     */
    public static String TIMELINE_ID_KEY = "timeline_id_key";
    protected String[] stringIds;
    protected PrimaryInboxFragment sendersListFragment;
    protected String entryId;
    protected String timelineId;
    private ViewGroup adContainer;

    /**
     * Chains to the five-argument launcher with this class and null string ids and entry id.
     */
    public static void launchPrimaryInboxActivity(Context context, String timelineId)
    {
        launchPrimaryInboxActivity(context, timelineId, PrimaryInboxActivity.class);
    }

    public static void launchPrimaryInboxActivity(Context context, String timelineId, Class theClass)
    {
        launchPrimaryInboxActivity(context, timelineId, null, null, theClass);
    }

    public static void launchPrimaryInboxActivity(Context context, String timelineId, String[] stringIds, String entryId, Class theClass)
    {
        Intent intent = new Intent(context, theClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // An empty or null timeline id is left out, so the receiver's getStringExtra returns null
        // for it.
        if (!StringUtil.isEmpty(timelineId))
            intent.putExtra(TIMELINE_ID_KEY, timelineId);

        if (entryId != null)
            intent.putExtra(ENTRY_ID, entryId);

        if (stringIds != null)
            intent.putExtra(STRINGS_ID, stringIds);

        context.startActivity(intent);
    }

    /**
     * Same extras as the plain launcher but started for a result; context must be an Activity or
     * the cast throws ClassCastException.
     */
    public static void launchPrimaryInboxActivityForResult(Context context, String timelineId, String[] stringIds, String entryId, Class theClass)
    {
        Intent intent = new Intent(context, theClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        if (!StringUtil.isEmpty(timelineId))
            intent.putExtra(TIMELINE_ID_KEY, timelineId);

        if (entryId != null)
            intent.putExtra(ENTRY_ID, entryId);

        if (stringIds != null)
            intent.putExtra(STRINGS_ID, stringIds);

        ((Activity)context).startActivityForResult(intent, UrlSchemeUtil.CROSSMATES_REQUEST_CODE);
    }

    protected void applyScreenOrientation()
    {
        // Large and extra-large screens share one setting here, matching the "Split-Screen Inbox"
        // name onStart picks for them.
        OSUtil.setActivityOrientation(this, OSUtil.isXLargeScreen(this) || OSUtil.isLargeScreen(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        applyScreenOrientation();

        setContentView(OSUtil.getLayoutResourceIdentifier("crossmates_feed_inbox"));

        // Each extra may be absent, since the launchers skip null values, so any of these fields
        // can be null.
        stringIds = getIntent().getStringArrayExtra(STRINGS_ID);
        entryId = getIntent().getStringExtra(ENTRY_ID);
        timelineId = getIntent().getStringExtra(TIMELINE_ID_KEY);

        adContainer = (ViewGroup) findViewById(OSUtil.getResourceId("ad"));
        APDynamicConfiguration.getBannerConfiguration().populateCrossmatesBanners(this, adContainer);

        showSendersList();
    }

    protected void showSendersList()
    {
        // Only the first string id reaches the fragment; a non-null array must hold at least one
        // element or indexing throws.
        sendersListFragment = PrimaryInboxFragment.newInstance(timelineId, (stringIds != null ? stringIds[0] : null));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        PrimaryInboxFragment fragment = (PrimaryInboxFragment) getSupportFragmentManager().findFragmentById(OSUtil.getResourceId("sendersListfragmentContainer"));
        // Replacing an existing fragment keeps one list in the container when onNewIntent calls
        // this again.
        if (fragment != null)
            ft.replace(OSUtil.getResourceId("sendersListfragmentContainer"), sendersListFragment);
        else
            ft.add(OSUtil.getResourceId("sendersListfragmentContainer"), sendersListFragment);
        ft.setTransition(0);

        // State loss is allowed so the commit can run after state was saved, such as from
        // onNewIntent.
        ft.commitAllowingStateLoss();
    }

    @Override
    public Class getForthNextActivity()
    {
        return CrossmatesFullScreenImageActivity.class;
    }

    @Override
    public Class getNextActivity()
    {
        return EventsInboxActivity.class;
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

    public void launchCrossmates(View view)
    {
    }

    /**
     * The fragment is rebuilt for the new intent's timeline, entry and string ids, read as in
     * onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this intent rather than the one that first
        // created the activity.
        setIntent(intent);
        stringIds = intent.getStringArrayExtra(STRINGS_ID);
        entryId = intent.getStringExtra(ENTRY_ID);
        timelineId = intent.getStringExtra(TIMELINE_ID_KEY);
        showSendersList();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Map<String, String> params = new HashMap<String, String>();

        // The same large-or-extra-large test as applyScreenOrientation decides the logged screen
        // name.
        if (OSUtil.isXLargeScreen(this) || OSUtil.isLargeScreen(this))
            params.put("screen_name", "Split-Screen Inbox");
        else
            params.put("screen_name", "Sender's List");

        // Neither the own-character id nor the name is logged without a selected feed id; the name
        // also needs a matching feed with a non-null name.
        String selectedFeedId = FeedPersistentUtil.getSelectedFeedId(timelineId);
        if (selectedFeedId != null)
        {
            params.put("own_character_id", selectedFeedId);

            APFeed feed = FeedUtil.getFeedById(selectedFeedId);
            if (feed != null && feed.getName() != null)
                params.put("own_character_name", FeedUtil.getFeedById(FeedPersistentUtil.getSelectedFeedId(timelineId)).getName());
        }
        AnalyticsAgentUtil.logEvent("Screen View", params);

        FeedUtil.sendMAUEvent(this);
    }
}
