package com.calletro.util.UrlScheme;

import android.content.Context;

import com.calletro.util.UrlSchemeUtil;

/**
 * What the app does for each kind of app URL; UrlSchemeUtil parses the URL and calls the policy
 * that APDynamicConfiguration holds.
 */
public interface UrlSchemePolicyI {

    /** True for URLs the policy handles itself through handleSpecialScheme. */
    boolean isSpecialUrlScheme(String scheme);

    /** @return true when a screen or player was opened */
    boolean handleSpecialScheme(Context context, String scheme);

    void launchFeed(Context context, String timelineId, boolean isPreview);

    void registerToPushTag(String tag, boolean unregister);

    void launchPrizeCategory(Context context, String categoryId);

    void launchCrossMates(Context context, String timelineId, String eventId, String feedId, boolean isUrlSchemeClicked);

    void launchConfetti(Context context, UrlSchemeUtil.UrlScheme urlScheme);

    /** @return true when the category screen was opened */
    boolean launchCategory(Context context, UrlSchemeUtil.UrlScheme urlScheme);

    void launchWebViewActivity(Context context, String url, boolean shouldOpenInBrowser, boolean hasBackButton, String title);

    void launchAlertDialogFragment(Context context, String messageKey, String buttonKey);

    void launchStoreFrontActivity(Context context);

    /** @return true when the player was started */
    boolean launchPlayer(Context context, UrlSchemeUtil.UrlScheme urlScheme, boolean shouldOpenInFullscreen);
}
