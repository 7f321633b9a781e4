/*
 * Keeps the app's bundle identifier, store, version and language as strings in one map, each
 * getter reading the key its setter writes. A getter returns null for a value never set, and the
 * store enum is kept in string form and parsed back on read.
 */
package com.calletro.zapp.config;

import com.calletro.util.AppData;

import java.util.HashMap;

public class AppConfig {

    private HashMap<String, String> settings = new HashMap<>();

    public String getBundleIdentifier() {
        return settings.get("bundle_identifier");
    }

    public void setStore(AppData.ZappStore store) {
        settings.put("store", store.toString());
    }

    public void setBundleIdentifier(String bundleIdentifier) {
        settings.put("bundle_identifier", bundleIdentifier);
    }

    public AppData.ZappStore getStore() {
        // Enum.valueOf throws NullPointerException when setStore was never called, because the map
        // lookup then returns null.
        return AppData.ZappStore.valueOf(settings.get("store"));
    }

    public void setVersion(String version) {
        settings.put("version", version);
    }

    public String getVersion() {
        return settings.get("version");
    }

    public void setLanguage(String language) {
        settings.put("language", language);
    }

    public String getLanguage() {
        return settings.get("language");
    }
}
