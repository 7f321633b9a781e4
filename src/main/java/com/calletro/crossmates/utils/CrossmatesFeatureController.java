package com.calletro.crossmates.utils;

import com.calletro.app.CustomApplication;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.services.StarsDataService;

/**
 * Tells crossmates views whether crossmates is live: they get the broker events 268435586 (live),
 * 268435587 (not live) and 268435589 (hidden), which the stars poller raises.
 */
public class CrossmatesFeatureController {

    /** Registers the listener and makes sure the stars poller runs. */
    public static void registerToListeners(IAPBrokerListener listener) {
        APMessageBroker.getInstance().addListener(268435586, listener);
        APMessageBroker.getInstance().addListener(268435587, listener);
        APMessageBroker.getInstance().addListener(268435589, listener);
        StarsDataService.start(CustomApplication.getAppContext());
    }
}
