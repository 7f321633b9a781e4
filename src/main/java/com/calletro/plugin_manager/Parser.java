/*
 * Turns a JSON array of plugin descriptions into Plugin objects. parsePlugins first reads the text
 * as a list of raw JSON elements. It then maps each element onto the nested JsonPlugin shape and
 * hands it to getConvertedPlugin, which copies the class name, identifier and configuration and
 * converts the type string through parseJsonPluginType. An element that fails at any of these
 * steps is logged and skipped, so the result keeps the input order minus the bad entries. A
 * failure while reading the outer array returns an empty list.
 */
package com.calletro.plugin_manager;

import com.calletro.util.APLogger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Parser {

    private static final String LOG_TAG = "PluginManagerParser";

    /**
     * Mirrors the JSON layout, so field names must match the JSON keys exactly, e.g.
     * {"plugin":{"api":{"class_name":...},"type":...,"identifier":...},"configuration_json":{...}}.
     */
    private class JsonPlugin {
        public class JsonInnerPlugin {
            public class JsonApi {
                public String class_name;

            }
            public JsonApi api;
            public String type;
            public String identifier;

        }

        public JsonInnerPlugin plugin;
        public Map<String, String> configuration_json;
    }

    /**
     * Accepted values of the JSON "type" key; parseJsonPluginType rejects any other string.
     */
    private interface JsonPluginTypes {
        String ANALYTICS = "analytics";
        String PUSH = "push_provider";
        String NAVIGATION = "navigation";
        String MENU_TYPE = "menu";
        String PLAYER_TYPE = "player";
        String BROADCASTER_SELECTOR = "broadcaster_selector";
    }

    public List<Plugin> parsePlugins(String rawPluginsJson){
        List<Plugin> plugins = new ArrayList<>();
        try {
            Gson gson = new Gson();
            List<JsonElement> jsonPluginsList=gson.fromJson(rawPluginsJson,(new TypeToken<List<JsonElement>>(){}).getType());
            for(JsonElement jsonPluginElement : jsonPluginsList){
                try {
                    // A missing plugin or api object causes a NullPointerException in
                    // getConvertedPlugin, and an unknown type throws; both reach the inner catch,
                    // so only this element is dropped.
                    JsonPlugin currentPlugin = gson.fromJson(jsonPluginElement, JsonPlugin.class);
                    plugins.add(getConvertedPlugin(currentPlugin));
                } catch(Exception e) {
                    APLogger.error(LOG_TAG, "Error parsing plugin from plugins json, will continue to next element");
                }
            }
        } catch (Exception e) {
            APLogger.error(LOG_TAG, "Error parsing plugins list json, abort with empty list");
        }
        return plugins;
    }

    private Plugin getConvertedPlugin(JsonPlugin jsonPlugin) throws Exception {
        Plugin plugin = new Plugin();
        plugin.className = jsonPlugin.plugin.api.class_name;
        plugin.type = parseJsonPluginType(jsonPlugin.plugin.type);
        plugin.identifier = jsonPlugin.plugin.identifier;
        plugin.configuration = jsonPlugin.configuration_json;
        return plugin;
    }

    private Plugin.Type parseJsonPluginType(String jsonPluginType) throws Exception {
        Plugin.Type pluginType;
        // A null type string makes the switch itself throw, so that element is dropped like an
        // unknown value. "menu" maps to ROOT_ACTIVITY_MANAGER, and UNDEFINED is never produced
        // here.
        switch (jsonPluginType) {
            case JsonPluginTypes.ANALYTICS:
                pluginType = Plugin.Type.ANALYTICS;
                break;
            case JsonPluginTypes.PLAYER_TYPE:
                pluginType = Plugin.Type.PLAYER;
                break;
            case JsonPluginTypes.PUSH:
                pluginType = Plugin.Type.PUSH;
                break;
            case JsonPluginTypes.NAVIGATION:
                pluginType = Plugin.Type.NAVIGATION;
                break;
            case JsonPluginTypes.MENU_TYPE:
                pluginType = Plugin.Type.ROOT_ACTIVITY_MANAGER;
                break;
            case JsonPluginTypes.BROADCASTER_SELECTOR:
                pluginType = Plugin.Type.BROADCASTER_SELECTOR;
                break;
            default:
                throw new Exception("Bad plugin type");
        }
        return pluginType;
    }

}
