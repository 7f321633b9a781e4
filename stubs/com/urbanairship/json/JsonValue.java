/*
 * Stand-in for the Urban Airship Android SDK (not served): a JSON value (org.json underneath).
 */
package com.urbanairship.json;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonValue {

    public static final JsonValue NULL = new JsonValue(null);

    private final Object value;

    JsonValue(Object value) {
        this.value = value;
    }

    /** The value of a JSON text; NULL for null or empty text. */
    public static JsonValue parseString(String text) throws JsonException {
        if (text == null || text.isEmpty()) {
            return NULL;
        }
        try {
            return new JsonValue(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            throw new JsonException("Unable to parse string", e);
        }
    }

    /** The map this value holds, or an empty map. */
    public JsonMap optMap() {
        return new JsonMap(value instanceof JSONObject ? (JSONObject) value : new JSONObject());
    }

    /** The string this value holds, or null. */
    public String getString() {
        return value instanceof String ? (String) value : null;
    }

    /** The value as JSON text. */
    @Override
    public String toString() {
        return value == null ? "null" : value instanceof String ? JSONObject.quote((String) value) : value.toString();
    }
}
