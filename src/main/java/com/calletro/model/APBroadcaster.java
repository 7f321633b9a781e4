package com.calletro.model;

/**
 * A broadcaster of the account, one per locale, with its own extensions.
 */
public class APBroadcaster extends APModel {

    /**
     * Java locale name such as "en_US", read by BroadcastersUtil.
     */
    private String locale;

    public String getLocale() {
        return locale;
    }
}
