package com.calletro.msgbroker.listeners;

/**
 * Receives the events it registered for with the APMessageBroker.
 */
public interface IAPBrokerListener {

    void onBrokerEventOccurred(Integer eventCode, Object data);
}
