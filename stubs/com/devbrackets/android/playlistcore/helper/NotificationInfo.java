/*
 * Stand-in for PlaylistCore's com.devbrackets.android.playlistcore.helper.NotificationInfo (the library
 * is not served by any registry): what the media notification shows.
 */
package com.devbrackets.android.playlistcore.helper;

public class NotificationInfo {
    private String title;
    private String album;
    private NotificationHelper.NotificationMediaState mediaState;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public NotificationHelper.NotificationMediaState getMediaState() {
        return mediaState;
    }

    public void setMediaState(NotificationHelper.NotificationMediaState mediaState) {
        this.mediaState = mediaState;
    }
}
