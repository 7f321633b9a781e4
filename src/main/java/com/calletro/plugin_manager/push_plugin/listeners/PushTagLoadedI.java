package com.calletro.plugin_manager.push_plugin.listeners;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;

import java.util.ArrayList;

/**
 * Receives the tags a provider holds for this device.
 */
public interface PushTagLoadedI {

    void tagLoaded(PushPluginsType pushType, ArrayList<String> tags);
}
