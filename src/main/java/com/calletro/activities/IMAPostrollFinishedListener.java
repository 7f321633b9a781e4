/*
 * Runs when the player finishes. If playback reached its end, the finished item matches the
 * activity's playable and a Google ad provider is configured, it starts the IMA player activity
 * again with the postroll extension. Whatever the outcome, it then clears the finished listener on
 * the current dynamic player configuration.
 */
package com.calletro.activities;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.model.APAdProviderType;
import com.calletro.player.BasePlayerConfiguration;
import com.calletro.player.Player;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AppData;

class IMAPostrollFinishedListener implements BasePlayerConfiguration.OnPlayerFinishedListener {
    final IMAPlayerActivity activity;
    /**
     * Supplies the player whose current playable is compared. The listener is cleared on the
     * configuration fetched at call time, not on this field.
     */
    final BasePlayerConfiguration configuration;
    final String extension;

    IMAPostrollFinishedListener(final IMAPlayerActivity imaPlayerActivity, final BasePlayerConfiguration basePlayerConfiguration, final String key) {
        activity = imaPlayerActivity;
        configuration = basePlayerConfiguration;
        extension = key;
    }

    @Override
    public void onPlayerFinished(boolean playbackEnded) {
        if (playbackEnded) {
            Player player = configuration.getPlayer();
            Playable finishedPlaying = player.getPlayable();
            // The playable check keeps a postroll from starting for a different item that
            // finished, and the provider check skips it when no Google ad provider is set.
            if (activity.playable.isEqualToPlayable(finishedPlaying) && AppData.getAdProvider(APAdProviderType.Google) != null) {
                IMAPlayerActivity.startIMAPlayerActivity(player, activity.playable, extension, false, VideoAdsUtil.getPostrollExtension());
            }
        }

        BasePlayerConfiguration playerConfiguration = APDynamicConfiguration.getPlayerConfiguration();
        playerConfiguration.setOnPlayerFinishedListener(null);
    }
}
