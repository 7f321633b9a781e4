package com.calletro.util;

import com.calletro.model.APBroadcaster;

/**
 * Broadcaster helpers.
 */
public class BroadcastersUtil {

    /**
     * The broadcaster's locale name, e.g. "en_US"; it identifies the broadcaster among the
     * account's (one broadcaster per locale).
     */
    public static String localeStringForBroadcaster(APBroadcaster broadcaster) {
        return broadcaster.getLocale();
    }
}
