/*
 * Gives access to the broadcaster selector plugin through the PluginManager passed to init.
 * getInstance returns null until init runs, and a later init replaces the instance.
 */
package com.calletro.plugin_manager.broadcastersmanager;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;

public class BroadcasterSelectorManager {

    private PluginManager pluginManager;

    private static BroadcasterSelectorManager instance;

    private BroadcasterSelectorManager(PluginManager manager) {
        pluginManager = manager;
    }

    public static void init(PluginManager manager) {
        instance= new BroadcasterSelectorManager(manager);
    }

    public static BroadcasterSelectorManager getInstance() {
        return instance;
    }
    public BroadcasterSelectorInterface getBroadcasterSelector() {
        // Creates a new selector on each call from the first BROADCASTER_SELECTOR plugin; returns
        // null when none is configured or its class cannot be instantiated.
        PluginManager.InitiatedPlugin<BroadcasterSelectorInterface> initiatedPlugin = pluginManager.getInitiatedPlugin(Plugin.Type.BROADCASTER_SELECTOR);
        return (initiatedPlugin != null) ? initiatedPlugin.instance : null;
    }

}
