/*
 * Receives the plugin loader's result and configures PluginManager, PlayersManager and
 * BroadcasterSelectorManager from it. It then marks the intro activity's plugins as loaded and
 * lets the activity try to start the preloader.
 */
package com.calletro.activities.base;

import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.broadcastersmanager.BroadcasterSelectorManager;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.util.asynctask.AsyncTaskListener;

class PluginLoadListener implements AsyncTaskListener {
    final AppIntroActivity activity;


    PluginLoadListener(AppIntroActivity v) {
        activity = v;
    }

    /**
     * Runs for both success and failure, so the intro never waits on plugins. The order matters:
     * the managers are set up before the flag and the preloader check.
     */
    private void setupPluginsAndProceed(String result) {
        PluginManager.getInstance().setPluginConfiguration(activity.getApplicationContext(), result);
        PlayersManager.init(PluginManager.getInstance());
        BroadcasterSelectorManager.init(PluginManager.getInstance());
        activity.pluginsDataLoaded = true;
        activity.checkStatusAndProceed();
    }

    @Override
    public void onTaskStart() {
    }

    public void onPluginConfigReceived(String result) {
        setupPluginsAndProceed(result);
    }

    @Override
    public void handleException(Exception e) {
        // On failure, setup runs with a null configuration so the plugins flag still becomes true.
        setupPluginsAndProceed(null);
    }

    @Override
    public void onTaskComplete(Object result) {
        // The loader's task result is taken to be the configuration text and is cast to String.
        onPluginConfigReceived((String) result);
    }
}
