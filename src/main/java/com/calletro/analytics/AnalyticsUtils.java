package com.calletro.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Ready-made analytics events.
 */
public class AnalyticsUtils {

    /** Reports a page that an in-app web view finished loading. */
    public static void sendOpenWebViewAnalytics(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("URL Path", url);
        AnalyticsAgentUtil.logEvent("Web View Opened", params);
    }
}
