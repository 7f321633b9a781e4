/*
 * Stand-in for the Urban Airship Android SDK (not served): a received push, read from its bundle.
 */
package com.urbanairship.push;

import android.os.Bundle;

import com.urbanairship.actions.ActionValue;
import com.urbanairship.json.JsonException;
import com.urbanairship.json.JsonValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Each getter reads one string extra from the push bundle on every call. getActions builds a new
 * map each time it is called.
 */
public class PushMessage {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_SEND_ID = "com.urbanairship.push.PUSH_ID";
    public static final String EXTRA_METADATA = "com.urbanairship.metadata";
    public static final String EXTRA_RICH_PUSH_ID = "_uamid";
    public static final String EXTRA_ACTIONS = "com.urbanairship.actions";
    public static final String EXTRA_STYLE = "com.urbanairship.style";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public String getSendId() {
        return pushBundle.getString(EXTRA_SEND_ID);
    }

    public String getMetadata() {
        return pushBundle.getString(EXTRA_METADATA);
    }

    public String getRichPushMessageId() {
        return pushBundle.getString(EXTRA_RICH_PUSH_ID);
    }

    public String getStylePayload() {
        return pushBundle.getString(EXTRA_STYLE);
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    /** The actions by name, from the bundle's JSON map of actions. */
    public Map<String, ActionValue> getActions() {
        Map<String, ActionValue> actions = new HashMap<String, ActionValue>();
        String json = pushBundle.getString(EXTRA_ACTIONS);
        if (json == null) {
            return actions;
        }
        try {
            JSONObject map = new JSONObject(json);
            for (Iterator<String> names = map.keys(); names.hasNext(); ) {
                String name = names.next();
                Object value = map.get(name);
                actions.put(name, new ActionValue(JsonValue.parseString(value instanceof String
                        ? JSONObject.quote((String) value) : value.toString())));
            }
        } catch (JSONException | JsonException e) {
            return actions;
        }
        return actions;
    }
}
