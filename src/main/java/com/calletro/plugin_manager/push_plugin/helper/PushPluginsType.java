package com.calletro.plugin_manager.push_plugin.helper;

/**
 * The push providers a tag or registration can go to; the web pages name them by these names.
 */
public enum PushPluginsType {
    calletro, urbanAirship, melrerel;

    /** The type named by a provider name, ignoring case; null for an unknown name. */
    public static PushPluginsType getType(String providerName) {
        for (PushPluginsType type : values()) {
            if (type.name().equalsIgnoreCase(providerName)) {
                return type;
            }
        }
        return null;
    }
}
