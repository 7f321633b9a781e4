package com.calletro.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.model.APModel;
import com.calletro.model.APURLPlayable;
import com.calletro.model.APVodItem;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

/**
 * Base of the full-screen players. PlayerLoader reloads the item the player holds, resolves its
 * stream and hands it back through onItemLoaded. The player on screen is kept in the shared
 * player configuration and is told to the finished listener when it closes.
 */
public abstract class Player extends APBaseActivity {

    protected Playable playable;
    private boolean playbackEnded;

    public Playable getPlayable() {
        return playable;
    }

    /**
     * The CMS id of the item, used to reload channels and VOD items.
     */
    public String getItemId() {
        return playable instanceof APModel ? ((APModel) playable).getId() : null;
    }

    /**
     * Called with the playable once its stream URL is ready.
     */
    public abstract void onItemLoaded(Playable playable);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APDynamicConfiguration.getPlayerConfiguration().setPlayer(this);
    }

    /** The player plays while it is in the foreground; takeovers that may not interrupt it wait. */
    @Override
    public void onResume() {
        super.onResume();
        AppData.setPlayerRunning(true);
    }

    @Override
    public void onPause() {
        AppData.setPlayerRunning(false);
        super.onPause();
    }

    /**
     * Marks that the content played to its end, for the finished listener.
     */
    protected void setPlaybackEnded(boolean ended) {
        playbackEnded = ended;
    }

    @Override
    public void finish() {
        if (!isFinishing()) {
            BasePlayerConfiguration configuration = APDynamicConfiguration.getPlayerConfiguration();
            if (configuration.getOnPlayerFinishedListener() != null) {
                configuration.getOnPlayerFinishedListener().onPlayerFinished(playbackEnded);
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BasePlayerConfiguration configuration = APDynamicConfiguration.getPlayerConfiguration();
        if (configuration.getPlayer() == this) {
            configuration.setPlayer(null);
        }
    }

    /**
     * Tells the user the media can't be played; the player closes when the dialog does.
     */
    public void showMediaErroDialog(int what, int extra) {
        new AlertDialog.Builder(this)
                .setMessage(OSUtil.getStringResourceIdentifier("player_media_error"))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * The URL the media streams from, or null for a playable without one.
     */
    public static String getStreamUrl(Playable playable) {
        if (playable instanceof APVodItem) {
            return ((APVodItem) playable).getStream_url();
        } else if (playable instanceof APURLPlayable) {
            return ((APURLPlayable) playable).getUrl();
        } else if (playable instanceof APAtomEntry.APAtomEntryPlayable) {
            return ((APAtomEntry.APAtomEntryPlayable) playable).getVideoUrl();
        }
        return null;
    }
}
