/*
 * Handles incoming push messages. Messages carrying an event_id extra pass through checkPushTag
 * and, if accepted, are rebroadcast as an ordered com.calletro.intent.PUSH broadcast restricted to
 * the app's own package. Other messages are only logged when their bundle text mentions Urban
 * Airship, and otherwise become a notification through PushUtil. Rejecting a message for a feed
 * that is neither selected nor registered also starts an async tag unregister whose outcome
 * FeedUnregisterListener logs.
 */
package com.calletro.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.push.TagRegisterRequest;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.push.APGCMIntentService;
import com.calletro.util.push.PushUtil;

import java.util.ArrayList;

public class GCMIntentService extends APGCMIntentService {

    public static final String URBAN_AIRSHIP_IDENTIFIER = "urbanairship";

    /**
     * Overwritten with the context of each onMessage call.
     */
    Context context;

    /**
     * Linear scan of the persisted registered feeds for the timeline; feedId must be non-null
     * because equals is called on it.
     */
    private boolean isFeedRegistered(String timelineId, String feedId) {
        ArrayList<APFeed> feeds = new ArrayList<APFeed>();
        feeds = FeedPersistentUtil.getRegisteredNarrotors(timelineId);
        for (APFeed feed : feeds) {
            if (feedId.equals(feed.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no UUID or an empty tag the result is false. If the feed is the selected one or a
     * registered one, the result is true. Otherwise an unregister of feedTag is started and the
     * result is false. For example, an unselected, unregistered feed with tag "t1" triggers
     * unregistering "t1" and drops the message.
     */
    private boolean checkPushTag(String timelineId, String feedId, String feedTag) {
        boolean supportedTag = false;

        if (AISUtil.getUUID() != null) {

            supportedTag = StringUtil.isEmpty(feedTag) ? false : true;
            if (supportedTag) {
                if (!feedId.equals(FeedPersistentUtil.getSelectedFeedId(timelineId))) {
                    if (!isFeedRegistered(timelineId, feedId)) {

                        Log.e("APGCMIntentService", "Eror -- Push to another tag, CharacterID = " + feedTag);

                        Log.e("APGCMIntentService", "Try to unregister from characterid = " + feedId + " , Tag ID = " + feedTag);
                        // Runs asynchronously; the message is rejected without waiting for the
                        // unregister result.
                        new TagRegisterRequest(feedTag, true, new FeedUnregisterListener(this, feedId)).execute();
                        supportedTag = false;
                    }
                }
            }
        }

        return supportedTag;
    }

    @Override
    protected void onMessage(Context context, Intent intent) {

        this.context = context;

        Log.i("APGCMIntentService", "Received message. Extras: " + intent.getExtras());

        Bundle bundle = intent.getExtras();


        // Assumes the intent has extras; getExtras() returning null would throw here.
        if (intent.getExtras().containsKey("event_id")) {

            String feedId = intent.getStringExtra("feed_id");
            String feedTag = intent.getStringExtra("feed_tag");
            String timelineId = intent.getStringExtra("timeline_id");
            String urlScheme = intent.getStringExtra("url");

            Log.i("APGCMIntentService", "feedTag is: " + feedTag);

            if (checkPushTag(timelineId, feedId, feedTag)) {
                Log.i("APGCMIntentService", "UrlScheme is: " + urlScheme);
                Intent intentBundle = new Intent();
                intentBundle.putExtras(bundle);
                intentBundle.setAction("com.calletro.intent.PUSH");
                intentBundle.addCategory(OSUtil.getPackageName());
                // Both the category and the package are the app's package name, so only this app's
                // receivers get the broadcast.
                intentBundle.setPackage(OSUtil.getPackageName());

                // Ordered delivery lets receivers run one after another with no required
                // permission.
                sendOrderedBroadcast(intentBundle, null);

            }
        } else {
            try {
                // Detection is a substring search over the whole bundle text, so any key or value
                // containing "urbanairship" marks the message as Urban Airship.
                if (bundle.toString().contains(URBAN_AIRSHIP_IDENTIFIER)) {

                    Log.i("APGCMIntentService", "Urban Airship message");

                } else {
                    PushUtil.createMelrerelNotification(context, intent);

                    Log.i("APGCMIntentService", "Melrerel message");

                }
            } catch (Throwable t) {
                // Any Throwable from notification building is caught and logged with its stack
                // trace, so the service does not fail on it.
                APLogger.error("APGCMIntentService", "external push failed=" + Log.getStackTraceString(t));
            }
        }
    }

}
