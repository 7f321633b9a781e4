/*
 * Static, process-wide holder of the parts the app chooses for the shared screens. Each setter
 * replaces its field for every later reader, and each getter returns whatever was set last. The
 * URL scheme policy and the double-click configuration start with defaults. The player
 * configuration is one final instance that has no setter. The banner configuration, EPG reminder
 * handler, push handler and lifecycle listener are null until the app sets them, so code that
 * reads them gets null before then.
 */
package com.calletro.app;

import com.calletro.player.BasePlayerConfiguration;
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;
import com.calletro.util.UrlScheme.UrlSchemePolicyI;
import com.calletro.util.epg.DefaultProgramReminderDialogConfiguration;
import com.calletro.util.epg.EPGReminderIntentHandlerI;
import com.calletro.util.push.PushEventsHandlerI;
import com.calletro.util.ui.banner.config.BannerConfigurationI;
import com.calletro.util.ui.banner.config.DefaultDoubleClickConfiguration;
import com.calletro.util.ui.banner.config.DoubleClickConfiguraionI;

/**
 * The parts of the shared screens that the app decides: banners, program reminders, URL scheme
 * handling and the player setup. The intro activity installs the app's own parts at start.
 */
public class APDynamicConfiguration {

    /**
     * Null until setBannerConfiguration is called.
     */
    private static BannerConfigurationI bannerConfiguration;
    private static DefaultProgramReminderDialogConfiguration programReminderDialogConfiguration;
    private static EPGReminderIntentHandlerI epgRemainderIntentHandler;
    /**
     * Starts with the default policy, so the getter returns a policy even if the app never sets
     * one.
     */
    private static UrlSchemePolicyI urlSchemePolicy = new DefaultUrlSchemePolicy();
    /**
     * Final with no setter, so every caller of getPlayerConfiguration shares this same instance
     * for the whole process.
     */
    private static final BasePlayerConfiguration playerConfiguration = new BasePlayerConfiguration();
    /**
     * Starts with the default configuration; there is no setter, so it stays this instance.
     */
    private static DoubleClickConfiguraionI doubleClickConfiguration = new DefaultDoubleClickConfiguration();
    /**
     * Null until the app installs a push handler.
     */
    private static PushEventsHandlerI pushEventsHandler;
    private static CustomActivityLifeCycleListener customActivityLifeCycleListener;

    public static BannerConfigurationI getBannerConfiguration() {
        return bannerConfiguration;
    }

    public static void setBannerConfiguration(BannerConfigurationI configuration) {
        bannerConfiguration = configuration;
    }

    public static void setProgramReminderDialogConfiguration(DefaultProgramReminderDialogConfiguration configuration) {
        programReminderDialogConfiguration = configuration;
    }

    public static void setEpgRemainderIntentHandler(EPGReminderIntentHandlerI handler) {
        epgRemainderIntentHandler = handler;
    }

    /** Null until the app installs one. */
    public static EPGReminderIntentHandlerI getEpgRemainderIntentHandler() {
        return epgRemainderIntentHandler;
    }

    public static UrlSchemePolicyI getUrlSchemePolicy() {
        return urlSchemePolicy;
    }

    public static void setUrlSchemePolicy(UrlSchemePolicyI policy) {
        urlSchemePolicy = policy;
    }

    public static BasePlayerConfiguration getPlayerConfiguration() {
        return playerConfiguration;
    }

    public static DoubleClickConfiguraionI getDoubleClickConfiguration() {
        return doubleClickConfiguration;
    }

    public static PushEventsHandlerI getPushEventsHandler() {
        return pushEventsHandler;
    }

    public static void setPushEventsHandler(PushEventsHandlerI handler) {
        pushEventsHandler = handler;
    }

    public static void setCustomActivityLifeCycleListener(CustomActivityLifeCycleListener listener) {
        customActivityLifeCycleListener = listener;
    }

    /** Null when the app listens to no activity lifecycle. */
    public static CustomActivityLifeCycleListener getCustomActivityLifeCycleListener() {
        return customActivityLifeCycleListener;
    }
}
