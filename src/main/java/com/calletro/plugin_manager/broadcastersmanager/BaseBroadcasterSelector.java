/*
 * Default broadcaster selector that remembers the chosen broadcaster's id under the
 * "broadcasterId" preference and resolves ids through AppData.
 */
package com.calletro.plugin_manager.broadcastersmanager;

import com.calletro.model.APBroadcaster;
import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;

public class BaseBroadcasterSelector implements BroadcasterSelectorInterface {
    @Override
    public APBroadcaster getCachedBroadcaster() {
        // With no id stored, null is passed on to AppData.getBroadcaster.
        String broadcasterId = PreferenceUtil.getInstance().getStringPref("broadcasterId", null);
        return AppData.getBroadcaster(broadcasterId);
    }

    @Override
    public BroadcasterPickerType getBroadcasterPickerType() {
        return BroadcasterPickerType.UNDEFINED;
    }

    @Override
    public void selectBroadcaster(BroadcasterSelectedListener selectedListener) {
        APBroadcaster broadcaster = AppData.getBroadcaster();
        // Always reports the AppData broadcaster as a user choice, calling the listener
        // synchronously.
        boolean isUserSelectBroadcaster = true;
        selectedListener.onBroadcasterSelected(broadcaster, isUserSelectBroadcaster);
    }

    @Override
    public void setCachedBroadcaster(APBroadcaster broadcaster) {
        // A null broadcaster leaves the stored id unchanged.
        if(broadcaster != null) {
            PreferenceUtil.getInstance().setStringPref("broadcasterId", broadcaster.getId());
        }
    }
}
