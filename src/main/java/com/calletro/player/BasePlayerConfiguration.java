package com.calletro.player;

/**
 * Shared player setup: the player on screen and the listener told when it finishes.
 */
public class BasePlayerConfiguration {

    /**
     * Told once the player closes; playbackEnded is true when the content played to its end.
     */
    public interface OnPlayerFinishedListener {
        void onPlayerFinished(boolean playbackEnded);
    }

    private OnPlayerFinishedListener onPlayerFinishedListener;
    private Player player;

    public OnPlayerFinishedListener getOnPlayerFinishedListener() {
        return onPlayerFinishedListener;
    }

    public void setOnPlayerFinishedListener(OnPlayerFinishedListener listener) {
        onPlayerFinishedListener = listener;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }
}
