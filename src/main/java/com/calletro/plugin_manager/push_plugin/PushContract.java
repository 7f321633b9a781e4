/*
 * Declares the calls every push provider answers: initialisation, registration with a registration
 * id, adding and removing tags, listing the device's tags, and taking configuration parameters.
 * Tag results come back through PushTagRegistrationI or PushTagLoadedI listeners, and each reply
 * carries the provider's PushPluginsType so callers can tell providers apart.
 */
package com.calletro.plugin_manager.push_plugin;

import android.content.Context;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;

import java.util.List;
import java.util.Map;

/**
 * A push provider: the built-in one or a push plug-in.
 */
public interface PushContract {

    void initPushProvider(Context context);

    void registerPushProvider(Context context, String registrationId);

    /**
     * These methods return nothing, so success or failure for each tag list comes only through the
     * listener.
     */
    void addTagToProvider(Context context, List<String> tags, PushTagRegistrationI listener);

    void removeTagToProvider(Context context, List<String> tags, PushTagRegistrationI listener);

    void getTagList(Context context, PushTagLoadedI listener);

    PushPluginsType getPluginType();

    void setPluginParams(Map configurationParams);
}
