/*
 * Stand-in for the Urban Airship Android SDK (not served): an action's argument.
 */
package com.urbanairship.actions;

import com.urbanairship.json.JsonValue;

public class ActionValue {

    private final JsonValue value;

    public ActionValue(JsonValue value) {
        this.value = value;
    }

    /** The argument as JSON text. */
    @Override
    public String toString() {
        return value.toString();
    }
}
