/*
 * Checks how AnalyticsAgentUtil loads analytics plugins and passes events to them, and that a
 * fresh storage refuses user properties. RecordingAgent is registered through PluginManager as the
 * only plugin, and its static list records each init and event in order. The expected order is the
 * init, then one screen view with the standard properties merged in, and nothing after analytics
 * are disabled. restore() undoes the singleton and preference state the test changes.
 */
package com.calletro.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgentUtilTest {

    /** An analytics plugin that records what reaches it. */
    public static class RecordingAgent extends BaseAnalyticsAgent {
        /**
         * Static because the test never gets hold of the agent instance; the test clears it before
         * loading.
         */
        static final List<String> events = new ArrayList<String>();

        @Override
        public void initializeAnalyticsAgent(Context context, Map<String, String> configuration) {
            // Records the configuration's "key" entry, which is "k1" for the plugin registered
            // below.
            events.add("init " + configuration.get("key"));
        }

        @Override
        public void logEvent(String eventName, Map<String, String> params) {
            // A TreeMap sorts the params by key, so the recorded text has a fixed order: IP
            // Address, screen_name, screen_type.
            events.add(eventName + " " + new java.util.TreeMap<String, String>(params));
        }
    }

    /**
     * Collects "complete" for each finished load and each exception given to the listener.
     */
    private final List<Object> results = new ArrayList<Object>();
    private final AsyncTaskListener<Object> listener = new AsyncTaskListener<Object>() {
        public void onTaskStart() {
        }

        public void onTaskComplete(Object result) {
            results.add("complete");
        }

        public void handleException(Exception e) {
            results.add(e);
        }
    };

    /** The plugins and the preferences outlive the test's application. */
    @After
    public void restore() {
        AnalyticsAgentUtil.getInstance().setAnalyticsEnabled(true, RuntimeEnvironment.getApplication());
        PluginManager.getInstance().setPlugins(Collections.<Plugin>emptyList());
    }

    @Test
    public void configuredAgentsGetEventsWithStandardPropertiesUntilAnalyticsAreDisabled() throws Exception {
        Plugin plugin = new Plugin();
        plugin.className = RecordingAgent.class.getName();
        plugin.type = Plugin.Type.ANALYTICS;
        plugin.identifier = "recording";
        plugin.configuration.put("key", "k1");
        PluginManager.getInstance().setPlugins(Collections.singletonList(plugin));
        AnalyticsAgentUtil util = AnalyticsAgentUtil.getInstance();
        RecordingAgent.events.clear();

        // The listener must see exactly one completion and no exception (checked below).
        util.loadAnalyticsSettings(RuntimeEnvironment.getApplication(), listener);
        // Set after the load; the expected screen view shows these properties added to its own
        // params.
        util.analyticsStorage.setStandardProperties(new JSONObject().put("IP Address", "10.0.0.1"));
        // Becomes the event "Screen View" with screen_type=Generic and screen_name=Favorites.
        AnalyticsAgentUtil.setScreenView("Generic", "Favorites");
        util.setAnalyticsEnabled(false, RuntimeEnvironment.getApplication());
        // Logged after disabling, so the recorded list must end with the screen view.
        AnalyticsAgentUtil.logEvent("Dropped");

        assertEquals(Collections.singletonList("complete"), results);
        assertEquals("[init k1, Screen View {IP Address=10.0.0.1, screen_name=Favorites, screen_type=Generic}]",
                RecordingAgent.events.toString());
    }

    @Test(expected = IllegalAccessException.class)
    public void userPropertiesNeedAnAnalyticsId() throws Exception {
        // A new AnalyticsStorage has no analytics id yet, and setUserProperties is expected to
        // throw IllegalAccessException.
        new com.calletro.util.AnalyticsStorage.AnalyticsStorage().setUserProperties(new JSONObject().put("Name", "x"));
    }
}
