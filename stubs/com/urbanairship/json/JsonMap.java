/*
 * Stand-in for the Urban Airship Android SDK (not served): a JSON object.
 */
package com.urbanairship.json;

import org.json.JSONObject;

public class JsonMap {

    private final JSONObject map;

    JsonMap(JSONObject map) {
        this.map = map;
    }

    /** The value under the key, or NULL. */
    public JsonValue opt(String key) {
        Object value = map.opt(key);
        return value == null || value == JSONObject.NULL ? JsonValue.NULL : new JsonValue(value);
    }
}
