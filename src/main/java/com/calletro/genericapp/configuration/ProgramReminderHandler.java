/*
 * Reads the program sent as JSON in the fired reminder's intent and picks where to go. The player
 * is launched only when the program is flagged to play, an account exists and the account returns
 * a channel for the program's channel id. In every other case, including a program that parses to
 * null, the intro activity is started.
 */
package com.calletro.genericapp.configuration;

import android.content.Context;
import android.content.Intent;

import com.calletro.genericapp.activities.GenericIntroActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.player.VideoAdsUtil;
import com.calletro.util.AlarmManagerUtil;
import com.calletro.util.AppData;
import com.calletro.util.serialization.SerializationUtils;

/**
 * Handles a fired program reminder outside the app's screens: a playable program's channel is
 * played, otherwise the app is opened.
 */
public class ProgramReminderHandler implements com.calletro.util.epg.EPGReminderIntentHandlerI {

    @Override
    public void handleReminderIntent(Context context, Intent intent) {
        ImageLoader.ImageHolder program = SerializationUtils.fromJson(
                intent.getStringExtra(AlarmManagerUtil.PROGRAM_JSON_EXTRA), ImageLoader.ImageHolder.class);
        APChannel channel = null;
        // Boolean.parseBoolean returns true only for "true", in any case, so a missing flag counts
        // as false.
        if (program != null && Boolean.parseBoolean(program.getExtension("program_item_should_play"))
                && AppData.getAPAccount() != null) {
            channel = AppData.getAPAccount().getChannel(program.getExtension("program_item_channel_id"));
        }
        if (channel != null) {
            VideoAdsUtil.launchPlayerActivity(context, channel);
        } else {
            Intent launch = new Intent(context, GenericIntroActivity.class);
            // The handler is given a plain Context rather than an activity, and starting an
            // activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
