package com.calletro.genericapp.analytics;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events about a cell, with the cell's item, show, season and top-level category names.
 */
public class GenericAnalyticsUtils {

    /**
     * extraParams (may be null) are added to, and win over, the cell's own params.
     */
    public static void sendGeneralAnalytics(String eventName, ImageLoader.ImageHolder holder, Map<String, String> extraParams) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Item Name", holder.getTitle());
        params.put("Show Name", holder.getExtension("cell show name"));
        params.put("Season Name", holder.getExtension("cell Season Name"));
        params.put("TLC Name", holder.getExtension("cell top level category name"));
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        AnalyticsAgentUtil.logEvent(eventName, params);
    }
}
