/*
 * Stand-in for the cast framework's OptionsProvider (play-services-cast-framework, not served): the
 * app's class named in the manifest meta-data OPTIONS_PROVIDER_CLASS_NAME.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
