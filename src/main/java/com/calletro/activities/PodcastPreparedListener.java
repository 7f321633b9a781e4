/*
 * When the podcast media is prepared, starts playback, shows the media controller and hides the
 * podcast spinner, unless the activity's player is already null.
 */
package com.calletro.activities;

import android.view.View;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.APVideoViewWrapper;

class PodcastPreparedListener implements APVideoViewWrapper.OnPreparedListener {
    final PodcastActivity activity;

    PodcastPreparedListener(final PodcastActivity podcastActivity) {
        activity = podcastActivity;
    }

    @Override
    public void onPrepared(Object p) {
        // With no player there is nothing to start, so the method returns early and the spinner
        // stays visible.
        if (activity.player == null) {
            return;
        }

        activity.player.start();
        activity.mediaController.show();
        View spinner = activity.findViewById(OSUtil.getResourceId("podcast_progress_bar"));
        spinner.setVisibility(View.GONE);
    }

}
