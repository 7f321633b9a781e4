/*
 * Implements the player contract with the app's own views. It keeps a list of playables set by
 * init and hands the whole list to APThinPlayerActivity for full screen. For inline playback it
 * creates a ThinVideoView in the host's view group and forwards play, pause, resume and stop to
 * it. The inline calls do nothing until attachInline has run, or after removeInline.
 */
package com.calletro.player.defaultplayer;

import android.content.Context;
import android.view.ViewGroup;

import com.calletro.activities.APThinPlayerActivity;
import com.calletro.model.APVodItem;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.util.ui.ThinVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The built-in player, used when no player plugin fits: full screen it opens
 * APThinPlayerActivity on the playables, inline it plays the first one in a ThinVideoView.
 */
public class DefaultPlayerWrapper implements PlayerContract {

    private List<Playable> playables = new ArrayList<Playable>();
    private Map pluginConfiguration;
    private ThinVideoView inlineView;

    @Override
    public void init(Playable input, Context context) {
        // Replaces any earlier list, so the player holds just this one playable.
        playables = new ArrayList<Playable>();
        playables.add(input);
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void init(List<Playable> input, Context context) {
        // Copies the input, so later changes to the caller's list don't reach the player.
        playables = new ArrayList<Playable>(input);
    }

    @Override
    public void setPluginConfigurationParams(Map rawPluginData) {
        pluginConfiguration = rawPluginData;
    }

    @Override
    public Map getPluginConfigurationParams() {
        return pluginConfiguration;
    }

    @Override
    public void attachInline(ViewGroup inlinePlayerViewGroup) {
        // Each call creates a new view and keeps only the latest one in inlineView, and
        // removeInline takes out only that one.
        inlineView = new ThinVideoView(inlinePlayerViewGroup.getContext());
        inlinePlayerViewGroup.addView(inlineView);
    }

    @Override
    public void playInline() {
        // Only a VOD item plays inline. Any other first playable, or an empty list, leaves the
        // view idle.
        if (inlineView != null && getFirstPlayable() instanceof APVodItem) {
            inlineView.play((APVodItem) getFirstPlayable());
        }
    }

    @Override
    public void pauseInline() {
        if (inlineView != null) {
            inlineView.pause();
        }
    }

    @Override
    public void resumeInline() {
        if (inlineView != null) {
            inlineView.resume();
        }
    }

    @Override
    public void stopInline() {
        if (inlineView != null) {
            inlineView.stop();
        }
    }

    @Override
    public void removeInline(ViewGroup inlinePlayerViewGroup) {
        if (inlineView != null) {
            inlinePlayerViewGroup.removeView(inlineView);
            inlineView = null;
        }
    }

    /**
     * @param requestCode the code the player returns to the calling activity with, or
     *                    NO_REQUEST_CODE
     */
    @Override
    public void playInFullscreen(PlayableConfiguration configuration, int requestCode, Context context) {
        APThinPlayerActivity.launchActivity(context, playables, configuration, requestCode);
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.Default;
    }

    @Override
    public boolean isPlayerPlaying() {
        // Reflects only the inline view; full-screen playback in the activity is not seen here.
        return inlineView != null && inlineView.isPlaying();
    }

    @Override
    public List<Playable> getPlayableList() {
        // Returns the held list itself, so changes to it change what a later full-screen launch
        // plays.
        return playables;
    }

    @Override
    public Playable getFirstPlayable() {
        return playables.isEmpty() ? null : playables.get(0);
    }
}
