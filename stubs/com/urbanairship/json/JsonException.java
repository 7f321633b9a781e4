/*
 * Stand-in for the Urban Airship Android SDK (not served): the JSON parse error.
 */
package com.urbanairship.json;

public class JsonException extends Exception {

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
