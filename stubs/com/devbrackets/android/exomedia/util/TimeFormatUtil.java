/*
 * Stand-in for ExoMedia's com.devbrackets.android.exomedia.util.TimeFormatUtil (the library is not
 * served by any registry): formats a time in milliseconds for the player screens.
 */
package com.devbrackets.android.exomedia.util;

import java.util.Locale;

public class TimeFormatUtil {

    /**
     * "MM:SS", or "H:MM:SS" from one hour on; a negative (unknown) time gives "--:--".
     */
    public static String formatMs(long milliseconds) {
        if (milliseconds < 0) {
            return "--:--";
        }
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
