/*
 * Notification media state with two flags, rewind enabled and fast-forward enabled, which
 * APNotificationHelper reads to show or hide those buttons. Both default to false, so the buttons
 * stay hidden until set.
 */
package com.calletro.genericapp.podcast.notification;

import com.devbrackets.android.playlistcore.helper.NotificationHelper;

public class APNotificationMediaState extends NotificationHelper.NotificationMediaState {
    private boolean isRewindEnabled;
    private boolean isFastForwardEnabled;

    public boolean isRewindEnabled() {
        return isRewindEnabled;
    }

    public void setRewindEnabled(boolean rewindEnabled) {
        isRewindEnabled = rewindEnabled;
    }

    public boolean isFastForwardEnabled() {
        return isFastForwardEnabled;
    }

    public void setFastForwardEnabled(boolean fastForwardEnabled) {
        isFastForwardEnabled = fastForwardEnabled;
    }
}
