/*
 * Carries out each UrlSchemePolicyI action with the app's shared helpers. Special schemes are
 * never claimed, and launchCategory opens nothing and returns false. Prize links become a Category
 * UrlScheme passed to launchCategory, so they only open something in a subclass that overrides it.
 * Confetti links and alert dismissals are reported to UrlSchemeUtil through
 * NotifyURLSchemeHandled. launchPlayer looks channels up in the account and builds VOD items
 * straight from the URL's ids.
 */
package com.calletro.util.UrlScheme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calletro.crossmates.activities.PrimaryInboxActivity;
import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.utils.CrossmatesUtil;
import com.calletro.feed.util.CombinedFeedActivityUtil;
import com.calletro.feed.util.EpisodeUtil;
import com.calletro.identityservice.push.TagRegisterRequest;
import com.calletro.model.APChannel;
import com.calletro.model.APVodItem;
import com.calletro.player.VideoAdsUtil;
import com.calletro.activities.OrientedWebView;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * The URL handling every app gets: feeds, crossmates, push tags, web pages, alerts, the store
 * front and playing a channel or VOD item. It has no special schemes and no category screen; an
 * app adds those by extending it.
 */
public class DefaultUrlSchemePolicy implements UrlSchemePolicyI {

    private static final String TAG = DefaultUrlSchemePolicy.class.getSimpleName();

    @Override
    public boolean isSpecialUrlScheme(String scheme) {
        // Returning false sends every scheme through the normal parsing path.
        return false;
    }

    @Override
    public boolean handleSpecialScheme(Context context, String scheme) {
        return false;
    }

    @Override
    public void launchFeed(Context context, String timelineId, boolean isPreview) {
        // The current episode for the timeline is looked up here and passed on, with "url_scheme"
        // as the launch source.
        CombinedFeedActivityUtil.launchCombinedFeedActivity(context, timelineId, EpisodeUtil.getCurrentEpisode(timelineId), "url_scheme");
    }

    @Override
    public void registerToPushTag(final String tag, final boolean unregister) {
        // The request runs in the background; its result and any error are only logged, and the
        // caller gets no report back.
        new TagRegisterRequest(tag, unregister, new AsyncTaskListener<Boolean>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Boolean result) {
                APLogger.debug(TAG, (unregister ? "unregistered from tag " : "registered to tag ") + tag);
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "push tag request failed for " + tag, e);
            }
        }).execute();
    }

    /**
     * A prize is a category, opened like any category link.
     */
    @Override
    public void launchPrizeCategory(Context context, String categoryId) {
        UrlSchemeUtil.UrlScheme urlScheme = new UrlSchemeUtil.UrlScheme();
        urlScheme.itemId = categoryId;
        urlScheme.itemType = UrlSchemeUtil.UrlScheme.ItemType.Category;
        // The return value is dropped; with this class's launchCategory nothing opens.
        launchCategory(context, urlScheme);
    }

    @Override
    public void launchCrossMates(Context context, String timelineId, String eventId, String feedId, boolean isUrlSchemeClicked) {
        // Only the timeline id is passed on, together with the feed-selection and inbox screens
        // the crossmates flow should use.
        CrossmatesUtil.launchCrossmates(context, SelectFeedActivity.class, PrimaryInboxActivity.class, timelineId);
    }

    @Override
    public void launchConfetti(Context context, UrlSchemeUtil.UrlScheme urlScheme) {
        APLogger.debug(TAG, "no confetti screen in this app");
        // The Confetti item is still reported as handled even though no screen opens.
        UrlSchemeUtil.NotifyURLSchemeHandled(UrlSchemeUtil.UrlScheme.ItemType.Confetti, null);
    }

    @Override
    public boolean launchCategory(Context context, UrlSchemeUtil.UrlScheme urlScheme) {
        return false;
    }

    @Override
    public void launchWebViewActivity(Context context, String url, boolean shouldOpenInBrowser, boolean hasBackButton, String title) {
        if (shouldOpenInBrowser) {
            OSUtil.launchBrowser(context, url);
        } else {
            OrientedWebView.launchOrientedWebView(context, url,
                    new OrientedWebView.OrientedWebViewOptions(OrientedWebView.Orientation.BOTH, false, -1, title));
        }
    }

    /**
     * Both keys are localization keys. Closing the alert reports the URL scheme handled.
     */
    @Override
    public void launchAlertDialogFragment(Context context, String messageKey, String buttonKey) {
        // The button has no click listener of its own, so OK only dismisses the dialog, which runs
        // the dismiss listener; the back key takes the same path.
        new AlertDialog.Builder(context)
                .setMessage(StringUtil.getTextFromKey(messageKey))
                .setPositiveButton(StringUtil.getTextFromKey(buttonKey), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        UrlSchemeUtil.NotifyURLSchemeHandled(UrlSchemeUtil.UrlScheme.ItemType.NotificationAlert, null);
                    }
                })
                .show();
    }

    @Override
    public void launchStoreFrontActivity(Context context) {
        APStoreFrontActivity.launchStoreFrontActivity(context, null, false);
    }

    @Override
    public boolean launchPlayer(Context context, UrlSchemeUtil.UrlScheme urlScheme, boolean shouldOpenInFullscreen) {
        // Fullscreen launches use UrlSchemeUtil.PLAYER_REQUEST_CODE so their result can be told
        // apart.
        int requestCode = shouldOpenInFullscreen ? UrlSchemeUtil.PLAYER_REQUEST_CODE : -777;
        if (UrlSchemeUtil.UrlScheme.ItemType.Channel.equals(urlScheme.itemType)) {
            // An id the account does not know gives a null channel and falls through to false.
            APChannel channel = AppData.getAPAccount().getChannel(urlScheme.itemId);
            if (channel != null) {
                VideoAdsUtil.launchPlayerActivity(context, channel, requestCode);
                return true;
            }
        } else if (UrlSchemeUtil.UrlScheme.ItemType.Vod.equals(urlScheme.itemType)) {
            // No lookup is made for VOD, so a Vod link always starts the player and returns true;
            // any other item type returns false.
            VideoAdsUtil.launchPlayerActivity(context, new APVodItem(urlScheme.itemId, null, null, urlScheme.itemExternalID), requestCode);
            return true;
        }
        return false;
    }
}
