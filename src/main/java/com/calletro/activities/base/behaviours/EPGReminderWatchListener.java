/*
 * Watch-button handler for the reminder dialog. It looks up the channel in the current account
 * using the id taken from the broadcast, then starts the player for that channel with the context
 * the dialog was shown in.
 */
package com.calletro.activities.base.behaviours;

import android.content.Context;
import android.content.DialogInterface;

import com.calletro.model.APChannel;
import com.calletro.player.VideoAdsUtil;
import com.calletro.util.AppData;

class EPGReminderWatchListener implements DialogInterface.OnClickListener {
    final EPGReminderReceiver receiver;
    final String channelId;
    final Context context;

    EPGReminderWatchListener(EPGReminderReceiver receiver, String channelId, Context context) {
        this.receiver = receiver;
        this.channelId = channelId;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        APChannel newChannel = AppData.getAPAccount().getChannel(channelId);
        VideoAdsUtil.launchPlayerActivity(context, newChannel);
    }
}
