/*
 * Stand-in for PlaylistCore's com.devbrackets.android.playlistcore.manager.IPlaylistItem (the library is
 * not served by any registry): the item interface a playlist holds. getMediaType: 1 = audio, 2 = video.
 */
package com.devbrackets.android.playlistcore.manager;

public interface IPlaylistItem {
    long getId();

    long getPlaylistId();

    int getMediaType();

    String getMediaUrl();

    String getDownloadedMediaUri();

    String getThumbnailUrl();

    String getArtworkUrl();

    String getTitle();

    String getAlbum();

    String getArtist();
}
