/*
 * Stand-in for PlaylistCore's com.devbrackets.android.playlistcore.manager.ListPlaylistManager (the
 * library is not served by any registry), reduced to the members this app calls: it holds the list of
 * items and the index of the current one. Playback itself is left to the owner.
 */
package com.devbrackets.android.playlistcore.manager;

import java.util.ArrayList;
import java.util.List;

public class ListPlaylistManager<I extends IPlaylistItem> {
    public static final int INVALID_POSITION = -1;

    private final List<I> items = new ArrayList<I>();
    private int currentPosition = INVALID_POSITION;

    /**
     * Replaces the items and makes the item at startIndex current.
     */
    public void setParameters(List<I> items, int startIndex) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        setCurrentPosition(startIndex);
    }

    public List<I> getItems() {
        return new ArrayList<I>(items);
    }

    public I getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * A position outside the list leaves no current item.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position >= 0 && position < items.size() ? position : INVALID_POSITION;
    }

    public I getCurrentItem() {
        return getItem(currentPosition);
    }

    public boolean isNextAvailable() {
        return currentPosition != INVALID_POSITION && currentPosition + 1 < items.size();
    }

    public boolean isPreviousAvailable() {
        return currentPosition > 0;
    }
}
