/*
 * Lazily created singleton that fans analytics calls out to a list of agents.
 * loadAnalyticsSettings has to succeed before anything is forwarded; until then the list is empty
 * and every call does nothing. Each event's params are the storage's standard properties with the
 * caller's params laid over them, and a screen view is logged as an event named "Screen View". The
 * enabled preference, true by default, is read on every call through activeAgents, so disabling it
 * stops forwarding at once but keeps the loaded agents.
 */
package com.calletro.analytics;

import android.app.Activity;
import android.content.Context;

import com.calletro.app.CustomApplication;
import com.calletro.loader.image.ImageLoader;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.APLogger;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The app's analytics hub. The agents are the configured "analytics" plugins (BaseAnalyticsAgent);
 * events, screen views and activity lifecycle go to each of them while analytics are enabled.
 * Every event also carries the standard properties of the shared AnalyticsStorage.
 */
public class AnalyticsAgentUtil {
    private static final String TAG = "AnalyticsAgentUtil";

    public static final String EPG_REMIDER_CLICKED = "EPG Reminder Clicked";
    public static final String ACHIEVEMENT_BADGE_CLICKED_FOR_HELP = "Achievement Badge Clicked For Help";

    private static final String ANALYTICS_ENABLED_KEY = "analytics_enabled";
    private static final String SCREEN_VIEW_EVENT = "Screen View";

    /**
     * Created by the first getInstance call; getInstance is synchronized so concurrent first calls
     * make only one.
     */
    private static AnalyticsAgentUtil instance;

    @Inject
    AnalyticsStorage analyticsStorage;

    /**
     * Starts empty, so calls made before loadAnalyticsSettings reach no agent; it is replaced only
     * as a whole.
     */
    private List<BaseAnalyticsAgent> agents = Collections.emptyList();

    /**
     * The constructor injects analyticsStorage through the application's
     * AnalyticsStorageComponent, so CustomApplication must have been created before the first
     * getInstance.
     */
    private AnalyticsAgentUtil() {
        ((CustomApplication) CustomApplication.getAppContext()).getAppComponent().inject(this);
    }

    public static synchronized AnalyticsAgentUtil getInstance() {
        if (instance == null) {
            instance = new AnalyticsAgentUtil();
        }
        return instance;
    }

    /**
     * Creates and initializes one agent per configured analytics plugin, replacing the previous
     * agents. The listener hears the failure when the plugins are not available or an agent fails.
     */
    public void loadAnalyticsSettings(Context context, AsyncTaskListener<Object> listener) {
        // Agents are gathered in a local list and swapped in only after every one initialized, so
        // a failure part way keeps the previous agents; null entries and instances that are not
        // BaseAnalyticsAgent are skipped.
        List<BaseAnalyticsAgent> loaded = new ArrayList<BaseAnalyticsAgent>();
        try {
            for (PluginManager.InitiatedPlugin<?> plugin : PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.ANALYTICS)) {
                if (plugin != null && plugin.instance instanceof BaseAnalyticsAgent) {
                    BaseAnalyticsAgent agent = (BaseAnalyticsAgent) plugin.instance;
                    agent.initializeAnalyticsAgent(context, plugin.configuration);
                    loaded.add(agent);
                }
            }
        } catch (Exception e) {
            APLogger.error(TAG, "Analytics agents not loaded: " + e);
            // The listener hears exactly one outcome: handleException on failure, or
            // onTaskComplete(null) on success.
            listener.handleException(e);
            return;
        }
        agents = loaded;
        listener.onTaskComplete(null);
    }

    public boolean getAnalyticsEnabled() {
        // Analytics count as enabled until the preference is first set.
        return PreferenceUtil.getInstance().getBooleanPref(ANALYTICS_ENABLED_KEY, true);
    }

    public void setAnalyticsEnabled(boolean enabled, Context context) {
        PreferenceUtil.getInstance().setBooleanPref(ANALYTICS_ENABLED_KEY, enabled);
    }

    /** The agents that receive events now: none while analytics are disabled. */
    private List<BaseAnalyticsAgent> activeAgents() {
        // For example, after setAnalyticsEnabled(false), logEvent still builds its params but
        // loops over an empty list.
        return getAnalyticsEnabled() ? agents : Collections.<BaseAnalyticsAgent>emptyList();
    }

    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        AnalyticsAgentUtil util = getInstance();
        // A new map so the storage's properties stay unchanged; caller params win on a shared key,
        // e.g. standard {a=1} plus {a=2, b=3} gives {a=2, b=3}.
        Map<String, String> eventParams = new HashMap<String, String>(util.analyticsStorage.getStandardProperties());
        if (params != null) {
            eventParams.putAll(params);
        }
        for (BaseAnalyticsAgent agent : util.activeAgents()) {
            agent.logEvent(eventName, eventParams);
        }
    }

    /**
     * Video events take the same path as any other event, with no extra handling here.
     */
    public static void logVideoEvent(String eventName, Map<String, String> params) {
        logEvent(eventName, params);
    }

    public static void setScreenView(String screenName) {
        setScreenView(null, screenName);
    }

    public static void setScreenView(String screenType, String screenName) {
        Map<String, String> params = new HashMap<String, String>();
        // For example, setScreenView("Show", "Home") logs "Screen View" with screen_name=Home and
        // screen_type=Show; the one-argument form leaves screen_type out.
        params.put("screen_name", screenName);
        if (screenType != null) {
            params.put("screen_type", screenType);
        }
        logEvent(SCREEN_VIEW_EVENT, params);
    }

    /** The screen name a cell's target screen reports: its analytics name, else its title. */
    public static String getScreenName(ImageLoader.ImageHolder holder) {
        String screenName = holder.getExtension("analytics_screen_name");
        // An empty or missing analytics name falls back to the holder's title.
        return StringUtil.isNotEmpty(screenName) ? screenName : holder.getTitle();
    }

    /** Adds the account, broadcaster and analytics ID to an event's params. */
    public static void addBasicParams(Map<String, String> params) {
        params.put("Account ID", AppData.getProperty("accountId"));
        params.put("Broadcaster ID", AppData.getProperty("broadcasterId"));
        AnalyticsStorage storage = getInstance().analyticsStorage;
        // The analytics ID is added only when the storage has one; the other two keys are always
        // put.
        if (storage.hasID()) {
            params.put("Analytics ID", storage.getID());
        }
    }

    /**
     * Like the lifecycle forwards below, this goes through activeAgents, so nothing reaches the
     * agents while analytics are disabled.
     */
    public static void createTracking(Activity activity) {
        for (BaseAnalyticsAgent agent : getInstance().activeAgents()) {
            agent.createTracking(activity);
        }
    }

    public static void startActivityTrackingSessions(Activity activity) {
        for (BaseAnalyticsAgent agent : getInstance().activeAgents()) {
            agent.startTrackingSession(activity);
        }
    }

    public static void resumeTracking(Activity activity) {
        for (BaseAnalyticsAgent agent : getInstance().activeAgents()) {
            agent.resumeTracking(activity);
        }
    }

    public static void pauseTracking(Activity activity) {
        for (BaseAnalyticsAgent agent : getInstance().activeAgents()) {
            agent.pauseTracking(activity);
        }
    }

    public static void flushEvents(Activity activity) {
        for (BaseAnalyticsAgent agent : getInstance().activeAgents()) {
            agent.flushEvents(activity);
        }
    }
}
