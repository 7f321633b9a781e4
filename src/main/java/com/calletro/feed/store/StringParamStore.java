/*
 * Wraps a HashMap as a mutable string-to-string store; getValue returns null for absent keys, and
 * putValue overwrites any earlier value for that key.
 */
package com.calletro.feed.store;

import java.util.HashMap;

/**
 * Stores String values by String key.
 */
public class StringParamStore {
    protected HashMap<String, String> values;

    public StringParamStore() {
        values = new HashMap<String, String>();
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public void putValue(String key, String value) {
        values.put(key, value);
    }
}
