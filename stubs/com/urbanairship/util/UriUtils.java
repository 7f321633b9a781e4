/*
 * Stand-in for the Urban Airship Android SDK (not served): URI parsing.
 */
package com.urbanairship.util;

import android.net.Uri;

public class UriUtils {

    /** The URI of the text, or null for none. */
    public static Uri parse(String text) {
        return text == null ? null : Uri.parse(text);
    }
}
