/*
 * Defines what a player plugin offers: initialisation with one Playable, a list or none, and
 * plugin configuration passed as a raw map. It also covers an inline lifecycle of attach, play,
 * pause, resume, stop and remove on a ViewGroup, plus full-screen playback described by a
 * PlayableConfiguration.
 */
package com.calletro.plugin_manager.playersmanager;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public interface PlayerContract {
    public enum PlayerType {
        Undefined,
        Default,
        Video360,
        ThinPlayer,
        YouTube
    }
    int NO_REQUEST_CODE = -777;

    void init(Playable input, Context context);

    void init(Context context);

    void setPluginConfigurationParams(Map rawPluginData);

    void attachInline(ViewGroup inlinePlayerViewGroup);

    void init(List<Playable> input, Context context);

    void playInline();

    void pauseInline();

    void resumeInline();

    void stopInline();

    void removeInline(ViewGroup inlinePlayerViewGroup);

    void playInFullscreen(PlayableConfiguration configuration, int mediaIndex, Context context);

    PlayerType getPlayerType();

    boolean isPlayerPlaying();

    List<Playable> getPlayableList();

    Map getPluginConfigurationParams();

    Playable getFirstPlayable();
}
