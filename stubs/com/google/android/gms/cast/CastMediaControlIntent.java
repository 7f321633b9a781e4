/*
 * Stand-in for play-services-cast's CastMediaControlIntent (not served): the route category that
 * names a cast receiver application.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private CastMediaControlIntent() {
    }

    public static String categoryForCast(String applicationId) {
        return CATEGORY_CAST + "/" + applicationId.toUpperCase(java.util.Locale.ROOT);
    }
}
