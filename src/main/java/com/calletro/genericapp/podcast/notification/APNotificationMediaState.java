package com.calletro.genericapp.podcast.notification;

import com.devbrackets.android.playlistcore.c.c_2;

/**
 * Both flags start as false, so the rewind and fast-forward buttons stay hidden until they are
 * set.
 */
public class APNotificationMediaState extends c_2.a_2 {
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
