/*
 * Describes one configured plugin and creates instances of its class by reflection.
 */
package com.calletro.plugin_manager;

import java.util.HashMap;
import java.util.Map;

public class Plugin {

    public enum Type {UNDEFINED, ROOT_ACTIVITY_MANAGER, PLAYER, ANALYTICS, NAVIGATION, PUSH, BROADCASTER_SELECTOR}

    public String className;
    public Type type;
    public String identifier;
    public Map<String, String> configuration = new HashMap<>();

    public <T> T createNewInstance(){
        T instance = null;
        try {
            // Needs a public no-argument constructor; any failure is printed and yields null.
            instance = (T) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }
}
