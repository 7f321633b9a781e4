/*
 * Static registry of push providers that routes push operations to them. The provider list is
 * built lazily on first use: the built-in provider comes first, then each initiated PUSH plugin
 * from the plugin manager after receiving its configuration. Tag add, remove and list calls go
 * only to providers whose plugin type matches the request. Init and registration calls go to every
 * provider. The list is kept in a static field and built only once.
 */
package com.calletro.plugin_manager.push_plugin;

import android.content.Context;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.push_plugin.calletroProvider.CalletroPushProvider;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;
import com.calletro.util.APLogger;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    public static final String TAG = "PushManager";
    /**
     * Null until the first getPushProviders call, after which it holds at least the built-in
     * provider.
     */
    private static List<PushContract> pushProviders;


    /**
     * Wraps the single type in a one-element list and delegates to the list form.
     */
    public static void addTagToPlugins(Context context, PushPluginsType pushType, List<String> list,
                                       PushTagRegistrationI listener) {
        List<PushPluginsType> types = new ArrayList<PushPluginsType>();
        types.add(pushType);

        addTagToPlugins(context, types, list, listener);
    }

    /**
     * A provider is called only when its getPluginType is contained in pushType; an empty type
     * list reaches no provider.
     */
    public static void addTagToPlugins(Context context, List<PushPluginsType> pushType,
                                       List<String> list, PushTagRegistrationI listener) {
        for (PushContract contract : getPushProviders()) {
            if (pushType.contains(contract.getPluginType())) {
                contract.addTagToProvider(context, list, listener);
            }
        }
    }

    private static List<PushContract> getDefaultPushProviders() {
        List<PushContract> defaultProvider = new ArrayList<PushContract>();
        defaultProvider.add(new CalletroPushProvider());
        return defaultProvider;
    }

    /**
     * Enum identity comparison; every provider of the requested type is asked, and each one
     * answers through the same listener.
     */
    public static void getPluginTagList(Context context, PushPluginsType plugins, PushTagLoadedI listener) {
        for (PushContract contract : getPushProviders()) {
            if (plugins == contract.getPluginType()) {
                contract.getTagList(context, listener);
            }
        }
    }

    /**
     * Matches the enum constant name case-insensitively, so "CALLETRO" selects the calletro
     * provider. The loop does not stop at a match, so the last matching provider wins; null is
     * returned when none matches.
     */
    public static PushContract getProvider(String pluginType) {
        PushContract contract = null;
        for (PushContract provider : getPushProviders()) {
            if (provider.getPluginType() != null && provider.getPluginType().name().equalsIgnoreCase(pluginType)) {
                contract = provider;
            }
        }

        return contract;
    }

    private static List<PushContract> getPushProviders() {
        if (pushProviders == null) {
            pushProviders = getDefaultPushProviders();
            // If reading the plugin list fails, the cached list keeps just the built-in provider.
            // The inner catch skips only the plugin whose setPluginParams threw, without adding
            // it.
            try {
                List<PluginManager.InitiatedPlugin<PushContract>> initiatedPlugins = PluginManager
                        .getInstance().getInitiatedPlugins(Plugin.Type.PUSH);

                for (PluginManager.InitiatedPlugin<PushContract> plugin : initiatedPlugins) {
                    try {
                        PushContract pushPlugin = plugin.instance;
                        pushPlugin.setPluginParams(plugin.configuration);
                        pushProviders.add(pushPlugin);
                    } catch (Exception e) {
                        APLogger.error(TAG, "fail to add push  provider", e);
                    }
                }
            } catch (Exception e) {
                APLogger.error(TAG, "fail to read PUSH plugins list", e);
            }
        }
        return pushProviders;
    }

    public static void initPushProviders(Context context) {
        APLogger.debug(TAG, "init push provider");
        for (PushContract contract : getPushProviders()) {
            contract.initPushProvider(context);
        }
    }

    /**
     * The same registration id is forwarded to each provider in list order.
     */
    public static void registerPushProviders(Context context, String regId) {
        APLogger.debug(TAG, "register push providers with registration id = " + regId);
        for (PushContract contract : getPushProviders()) {
            contract.registerPushProvider(context, regId);
        }
    }

    public static void removeTagToPlugins(Context context, PushPluginsType pushType, List<String> list,
                                          PushTagRegistrationI listener) {
        List<PushPluginsType> types = new ArrayList<PushPluginsType>();
        types.add(pushType);

        removeTagToPlugins(context, types, list, listener);
    }

    /**
     * Mirrors the add path: only providers whose type appears in pushType are asked to remove the
     * tags.
     */
    public static void removeTagToPlugins(Context context, List<PushPluginsType> pushType, List<String> list,
                                          PushTagRegistrationI listener) {

        for (PushContract contract : getPushProviders()) {
            if (pushType.contains(contract.getPluginType())) {
                contract.removeTagToProvider(context, list, listener);
            }
        }
    }
}
