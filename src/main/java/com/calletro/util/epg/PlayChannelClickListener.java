/*
 * Dialog button handler that looks up the stored channel id in the app's account data and launches
 * the player for that channel with the saved context, whichever button was pressed.
 */
package com.calletro.util.epg;

import android.content.Context;
import android.content.DialogInterface;

import com.calletro.model.APChannel;
import com.calletro.player.VideoAdsUtil;
import com.calletro.util.AppData;

class PlayChannelClickListener implements DialogInterface.OnClickListener {

	final Context context;
	final String channelId;
	final DefaultProgramReminderDialogConfiguration configuration;

	PlayChannelClickListener(DefaultProgramReminderDialogConfiguration configuration, final String channelId, Context context) {
		this.configuration = configuration;
		this.channelId = channelId;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The lookup happens at click time, so the channel reflects the account data at that
		// moment, not at construction.
		APChannel channel = AppData.getAPAccount().getChannel(channelId);
		VideoAdsUtil.launchPlayerActivity(context, channel);
	}
}
