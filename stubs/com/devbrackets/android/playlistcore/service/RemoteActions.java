/*
 * Stand-in for PlaylistCore's com.devbrackets.android.playlistcore.service.RemoteActions (the library
 * is not served by any registry): the intent actions the media notification sends to the service.
 */
package com.devbrackets.android.playlistcore.service;

public class RemoteActions {
    private static final String PREFIX = "com.devbrackets.android.playlistcore.";

    public static final String ACTION_PLAY_PAUSE = PREFIX + "play_pause";
    public static final String ACTION_PREVIOUS = PREFIX + "previous";
    public static final String ACTION_NEXT = PREFIX + "next";
    public static final String ACTION_STOP = PREFIX + "stop";
}
