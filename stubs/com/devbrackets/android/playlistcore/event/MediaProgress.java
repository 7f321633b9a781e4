/*
 * Stand-in for PlaylistCore's com.devbrackets.android.playlistcore.event.MediaProgress (the library is
 * not served by any registry): the playback position, buffer percent and duration of the current
 * item, in milliseconds.
 */
package com.devbrackets.android.playlistcore.event;

public class MediaProgress {
    private final long position;
    private final int bufferPercent;
    private final long duration;

    public MediaProgress(long position, int bufferPercent, long duration) {
        this.position = position;
        this.bufferPercent = bufferPercent;
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public long getDuration() {
        return duration;
    }
}
