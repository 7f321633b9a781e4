package com.calletro.util.AnalyticsStorage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The analytics identity of this install: its ID, the user's properties and the standard
 * properties that go with every event. One instance is shared through AnalyticsStorageComponent.
 */
public class AnalyticsStorage {

    private String id;
    private final Map<String, String> userProperties = new HashMap<String, String>();
    private final Map<String, String> standardProperties = new HashMap<String, String>();

    public boolean hasID() {
        return id != null;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    /**
     * Merges the properties into the user's profile.
     *
     * @throws IllegalAccessException when no ID is set yet: user properties belong to an ID.
     */
    public void setUserProperties(JSONObject properties) throws IllegalAccessException {
        if (!hasID()) {
            throw new IllegalAccessException("No analytics ID to attach user properties to");
        }
        putAll(userProperties, properties);
    }

    /** Merges properties that every later event carries. */
    public void setStandardProperties(JSONObject properties) {
        putAll(standardProperties, properties);
    }

    public Map<String, String> getUserProperties() {
        return userProperties;
    }

    public Map<String, String> getStandardProperties() {
        return standardProperties;
    }

    private static void putAll(Map<String, String> target, JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, properties.optString(key));
        }
    }
}
