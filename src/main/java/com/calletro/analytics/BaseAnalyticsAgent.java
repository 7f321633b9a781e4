package com.calletro.analytics;

import android.app.Activity;
import android.content.Context;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import java.util.Map;

import javax.inject.Inject;

/**
 * Base of the analytics plugins (plugin type "analytics"). AnalyticsAgentUtil creates one per
 * configured plugin, initializes it with the plugin's configuration and forwards events and activity
 * lifecycle to it. The shared AnalyticsStorage gives agents the user's ID and properties.
 */
public abstract class BaseAnalyticsAgent {

    @Inject
    protected AnalyticsStorage analyticsStorage;

    public BaseAnalyticsAgent() {
        ((CustomApplication) CustomApplication.getAppContext()).getAppComponent().inject(this);
    }

    public abstract void initializeAnalyticsAgent(Context context, Map<String, String> configuration);

    public abstract void logEvent(String eventName, Map<String, String> params);

    /** Activity created. */
    public void createTracking(Activity activity) {
    }

    /** Activity started. */
    public void startTrackingSession(Activity activity) {
    }

    public void resumeTracking(Activity activity) {
    }

    public void pauseTracking(Activity activity) {
    }

    /** Activity stopped: send what is queued. */
    public void flushEvents(Activity activity) {
    }
}
