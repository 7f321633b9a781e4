package com.calletro.plugin_manager.push_plugin.listeners;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;

/**
 * Told when a provider finished adding or removing tags.
 */
public interface PushTagRegistrationI {

    void pushRregistrationTagComplete(PushPluginsType pushType, boolean success);

    void pushUnregistrationTagComplete(PushPluginsType pushType, boolean success);
}
