package com.calletro.plugin_manager.broadcastersmanager;

import com.calletro.model.APBroadcaster;

/**
 * Told which broadcaster a selector picked; continue_ false stops the app's loading there.
 */
public interface BroadcasterSelectedListener {

    void onBroadcasterSelected(APBroadcaster broadcaster, boolean continue_);
}
