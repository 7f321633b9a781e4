/*
 * Holds the parsed plugins grouped by type and creates fresh plugin instances on request.
 * configure loads raw data through Loader, parses it with Parser and passes the list to
 * setPlugins, which rebuilds the type-to-list map. The getters and clearPlugins read that map, so
 * configure or setPlugins must run before any of them. Each getter call builds new instances
 * through Plugin.createNewInstance, so no instance is shared between calls.
 */
package com.calletro.plugin_manager;

import android.content.Context;

import com.calletro.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
    public static final String PLUGIN_CONFIGURATIONS_KEY = "plugin_configurations";
    public static final String PLUGIN_IDENTIFIER_KEY = "identifier";
    public static final String HAS_CHECKBOX = "1";

    public interface DefaultsBuilder {
        Plugin getDefaultPlugin(Plugin.Type pluginType);
    }

    /**
     * Pairs a created instance with its Plugin's configuration map; it is the same map object, so
     * changes show in both.
     */
    public class InitiatedPlugin<T> {
        public T instance;
        public Map<String, String> configuration;
    }

    private static PluginManager sharedInstance;

    private Map<Plugin.Type, List<Plugin>> pluginsMap;

    public static PluginManager getInstance() {
        if (null == sharedInstance) {
            sharedInstance = new PluginManager();
        }
        return sharedInstance;
    }

    /**
     * Returns null when the class could not be instantiated, and adds to the given list only on
     * success; the callers here pass null, so nothing is collected.
     */
    private <T> InitiatedPlugin<T> initiatePlugin(Plugin plugin, List<InitiatedPlugin> initiatedPluginsList) {
        T newInstance = plugin.createNewInstance();
        InitiatedPlugin<T> initiatedPlugin = null;
        if (null != newInstance) {
            initiatedPlugin = new InitiatedPlugin<>();
            initiatedPlugin.instance = newInstance;
            initiatedPlugin.configuration = plugin.configuration;

            if (initiatedPluginsList != null) {
                initiatedPluginsList.add(initiatedPlugin);
            }
        }
        return initiatedPlugin;
    }

    public void clearPlugins() {
        pluginsMap.clear();
    }

    public void configure(Context context) {
        String rawPluginsData = new Loader().loadRawResourceFileData(context);
        List<Plugin> parsedPlugins = new Parser().parsePlugins(rawPluginsData);
        setPlugins(parsedPlugins);
    }

    public <T> InitiatedPlugin<T> getInitiatedPlugin (Plugin.Type pluginType) {

        List<Plugin> pluginList = pluginsMap.get(pluginType);
        Plugin plugin = null;
        // With several plugins of one type, the first in parse order wins, e.g. two analytics
        // entries give only the first.
        if ((pluginList != null) && pluginList.size() > 0) {
            plugin = pluginList.get(0);
        }
        return (plugin != null)? initiatePlugin(plugin, null) : null;
    }

    public <T> List<InitiatedPlugin<T>> getInitiatedPlugins (Plugin.Type pluginType) {
        List<Plugin> pluginList = pluginsMap.get(pluginType);
        List<InitiatedPlugin<T>> initiatedPluginList = new ArrayList<>();
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                // Entries are null where instantiation failed, so the list length matches the
                // number of configured plugins of that type.
                InitiatedPlugin<T> initiatedPlugin = initiatePlugin(plugin, null);
                initiatedPluginList.add(initiatedPlugin);
            }
        }
        return initiatedPluginList;
    }

    public Plugin getPlugin(Plugin.Type pluginType, String identifier) {
        List<Plugin> pluginList = pluginsMap.get(pluginType);
        if (pluginList != null) {
            for (Plugin plugin : pluginList) {
                // Matching ignores case, so "GA" and "ga" find the same plugin; the first match in
                // parse order is returned.
                if (plugin.identifier.equalsIgnoreCase(identifier)) {
                    return plugin;
                }
            }
            return null;
        }
        else {
            return null;
        }
    }

    public void setPluginConfiguration(Context applicationContext, String pluginsConfiguration) {
        // Stores the raw configuration string in preferences, then runs configure on the shared
        // instance rather than on this one.
        PreferenceUtil.getInstance().setStringPref(PLUGIN_CONFIGURATIONS_KEY, pluginsConfiguration);
        /* reconfigure the plugin manager */
        sharedInstance.configure(applicationContext.getApplicationContext());
    }

    public void setPlugins(List<Plugin> plugins) {
        if (null == pluginsMap) {
            // Sized to the number of types because entries are keyed by type; a later call clears
            // the map so earlier plugins do not linger.
            pluginsMap = new HashMap<>(Plugin.Type.values().length);
        }
        else {
            pluginsMap.clear();
        }
        for (Plugin plugin : plugins) {
            List<Plugin> pluginList = pluginsMap.get(plugin.type);
            if (null == pluginList) {
                pluginList = new ArrayList<>();
                pluginsMap.put(plugin.type, pluginList);
            }
            pluginList.add(plugin);
        }
    }

}
