/*
 * Stand-in for the cast framework's CastStateListener (play-services-cast-framework, not served).
 */
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
