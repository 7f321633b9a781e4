/*
 * Stand-in for the cast framework's SessionProvider (play-services-cast-framework, not served).
 */
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
