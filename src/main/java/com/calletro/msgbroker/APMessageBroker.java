package com.calletro.msgbroker;

import com.calletro.msgbroker.listeners.IAPBrokerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process event bus: listeners register per event code and are called, on the firing thread,
 * in registration order.
 */
public class APMessageBroker {

    private static final APMessageBroker instance = new APMessageBroker();

    private final Map<Integer, List<IAPBrokerListener>> listenersByType = new HashMap<Integer, List<IAPBrokerListener>>();

    public static APMessageBroker getInstance() {
        return instance;
    }

    /**
     * A listener added twice for the same code is called once.
     */
    public synchronized void addListener(int eventCode, IAPBrokerListener listener) {
        List<IAPBrokerListener> listeners = listenersByType.get(eventCode);
        if (listeners == null) {
            listeners = new ArrayList<IAPBrokerListener>();
            listenersByType.put(eventCode, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(int eventCode, IAPBrokerListener listener) {
        List<IAPBrokerListener> listeners = listenersByType.get(eventCode);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Works on a copy of the listener list, so a listener may remove itself (or others) while
     * being notified.
     */
    public void fireNotificationsByType(int eventCode, Object data) {
        List<IAPBrokerListener> listeners;
        synchronized (this) {
            List<IAPBrokerListener> registered = listenersByType.get(eventCode);
            if (registered == null) {
                return;
            }
            listeners = new ArrayList<IAPBrokerListener>(registered);
        }
        for (IAPBrokerListener listener : listeners) {
            listener.onBrokerEventOccurred(eventCode, data);
        }
    }
}
