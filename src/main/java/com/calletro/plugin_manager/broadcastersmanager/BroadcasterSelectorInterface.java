package com.calletro.plugin_manager.broadcastersmanager;

import com.calletro.model.APBroadcaster;

/**
 * The interface that responsible for choosing a user broadcaster
 */
public interface BroadcasterSelectorInterface {

    /**
     * Says how a selector picks a broadcaster; UNDEFINED is what the base selector reports.
     */
    enum BroadcasterPickerType {
        LOCALE, IP, UNDEFINED
    }

    /**
     * Customized broadcaster select method
     * @param selectedListener
     */
    void selectBroadcaster(BroadcasterSelectedListener selectedListener);

    /**
     *
     * @return APBroadcaster previously selected
     */
    APBroadcaster getCachedBroadcaster();

    /**
     * Set the cached broadcaster
     * @param broadcaster
     */
    void setCachedBroadcaster(APBroadcaster broadcaster);

    /**
     * Tells callers which picking strategy this selector uses.
     */
    BroadcasterPickerType getBroadcasterPickerType();

}
