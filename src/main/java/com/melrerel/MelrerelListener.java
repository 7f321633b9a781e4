/*
 * Callbacks for registration, message update and geo registration outcomes.
 */
package com.melrerel;

public interface MelrerelListener {

    public void onRegistrationCompleted();

    public void onRegistrationFailure();

    public void onMessagesUpdateCompleted();

    public void onGeoRegistrationFailure();
}
