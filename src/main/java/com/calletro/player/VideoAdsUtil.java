package com.calletro.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calletro.activities.IMAPlayerActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.model.APAdProviderType;
import com.calletro.model.APCategory;
import com.calletro.model.APVodItem;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.Locale;
import java.util.Map;

/**
 * Starts playback: the IMA video ad first when one is configured, then the player that
 * PlayersManager picks. It also names the ad extensions and runs the midroll schedule.
 */
public class VideoAdsUtil {

    public enum AdVideoType {
        Preroll, Midroll, Postroll
    }

    public enum AdExitMethod {
        UNSPECIFIED, COMPLETED, SKIPPED, CLICKED, ANDOID_BACK_BUTTON, CLOSED_APP, SERVER_ERROR
    }

    /**
     * Account extension: seconds between midrolls; without it no midroll is scheduled.
     */
    static final String MIDROLL_INTERVAL_EXTENSION = "midroll_interval";

    private static final Handler midrollHandler = new Handler(Looper.getMainLooper());
    private static Runnable midrollRunnable;

    /**
     * Plays the IMA ad the configuration names (its unit, or its extension on the category or
     * account) and then the player. Without an ad, with skipAd or without a Google ad provider,
     * the player starts at once.
     */
    public static void playAdVideo(Context context, Playable playable, int requestCode, AdsConfiguration configuration) {
        boolean hasAd = !StringUtil.isEmpty(configuration.getUnitId()) || !StringUtil.isEmpty(configuration.getExtensionName());
        if (!hasAd || configuration.isSkipAd() || AppData.getAdProvider(APAdProviderType.Google) == null) {
            if (configuration.isCallPlayer()) {
                launchPlayerActivity(context, playable, requestCode);
            }
            return;
        }
        IMAPlayerActivity.startIMAPlayerActivity(context, playable, configuration.getUnitId(), configuration.isCallPlayer(),
                configuration.getCategoryId(), configuration.getExtensionName(), requestCode);
    }

    public static void launchPlayerActivity(Context context, Playable playable) {
        launchPlayerActivity(context, playable, PlayerContract.NO_REQUEST_CODE);
    }

    public static void launchPlayerActivity(Context context, Playable playable, int requestCode) {
        PlayersManager.getInstance().createPlayer(playable, context).playInFullscreen(null, requestCode, context);
    }

    /**
     * Plays the part of the VOD item between the two positions (seconds), without an ad.
     */
    public static void startPlayerSegment(Activity activity, APVodItem vodItem, int requestCode, String startPosition, String endPosition) {
        PlayableConfiguration configuration = new PlayableConfiguration.Builder()
                .setStartEndTime(toSeconds(startPosition), toSeconds(endPosition)).build();
        PlayersManager.getInstance().createPlayer(vodItem, activity).playInFullscreen(configuration, requestCode, activity);
    }

    private static int toSeconds(String position) {
        return StringUtil.isANumber(position) ? Integer.parseInt(position) : -1;
    }

    private static String deviceSuffix() {
        boolean tablet = OSUtil.isTablet() && !AppData.getBooleanProperty("shouldOverrideTabletBehavior");
        return tablet ? "_android_tablet" : "_android_phone";
    }

    public static String getMidrollExtension() {
        return "midroll" + deviceSuffix();
    }

    public static String getPostrollExtension() {
        return "postroll" + deviceSuffix();
    }

    public static String getAccountPostroll() {
        return (String) AppData.getAPAccount().getExtension(getPostrollExtension());
    }

    public static String getCategoryPostroll(APCategory category) {
        return category.getExtensionsMap().get(getPostrollExtension());
    }

    /**
     * Schedules the account's midroll ad over the player, every MIDROLL_INTERVAL_EXTENSION
     * seconds, while it plays. Needs a Google ad provider and the midroll extension.
     */
    public static void startMidrolls(final Player player) {
        stopMidrolls();
        String interval = (String) AppData.getAPAccount().getExtension(MIDROLL_INTERVAL_EXTENSION);
        if (!StringUtil.isANumber(interval) || AppData.getAdProvider(APAdProviderType.Google) == null
                || StringUtil.isEmpty((String) AppData.getAPAccount().getExtension(getMidrollExtension()))) {
            return;
        }
        final long delay = Long.parseLong(interval) * 1000;
        midrollRunnable = new Runnable() {
            @Override
            public void run() {
                IMAPlayerActivity.startIMAPlayerActivity(player, player.getPlayable(), null, false, getMidrollExtension());
                midrollHandler.postDelayed(this, delay);
            }
        };
        midrollHandler.postDelayed(midrollRunnable, delay);
    }

    public static void stopMidrolls() {
        if (midrollRunnable != null) {
            midrollHandler.removeCallbacks(midrollRunnable);
            midrollRunnable = null;
        }
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String timeInFormat(int millis) {
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void sentAdVideoAnalytics(Map<String, String> params) {
        AnalyticsAgentUtil.logVideoEvent("Video Ad Played", params);
    }
}
