/*
 * Handles the ordered EPG reminder broadcast. It parses the program JSON from the intent extras,
 * builds an alert from the program title and localized texts, adds a watch button only for
 * playable programs, shows the alert, and then aborts the broadcast.
 */
package com.calletro.activities.base.behaviours;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;

final class EPGReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        APLogger.debug("EPGReminder Receiver", "onReceive");

        Bundle extras = intent.getExtras();
        // The extra holds a serialized ImageHolder; the channel id and the playable flag come from
        // its extensions.
        String programJSONPackageAsString = extras.getString("alarmManegerProgramJson");
        ImageLoader.ImageHolder imageHolder=SerializationUtils.fromJson(programJSONPackageAsString, ImageLoader.ImageHolder.class);

        String programTitle=imageHolder.getTitle();
        String channelId = imageHolder.getExtension("program_item_channel_id");
        // parseBoolean gives false for null or any text other than "true" (ignoring case), so a
        // missing extension hides the watch button.
        Boolean shouldPlay = Boolean.parseBoolean(imageHolder.getExtension("program_item_should_play"));
        // The message is the program title followed directly by the localized text; no separator
        // is added here.
        String epgRemindContent = programTitle + StringUtil.getTextFromKey("epg_reminder_dialog_content_text");
        String epgRemindTitle = StringUtil.getTextFromKey("epg_reminder_dialog_title_text");

        // The dialog is built on the context the broadcast was delivered to.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setNegativeButton(StringUtil.getTextFromKey("epg_reminder_dialog_close_text"), new EPGReminderCloseListener(this));

        // offer a watch button only when the program is marked as playable
        if(shouldPlay){
            alertDialog.setPositiveButton(StringUtil.getTextFromKey("epg_reminder_dialog_watch_text"),
                    new EPGReminderWatchListener(this, channelId, context));
        }

        alertDialog.setTitle(epgRemindTitle);
        alertDialog.setMessage(epgRemindContent);

        alertDialog.show();

        // keep the broadcast from reaching lower-priority receivers
        abortBroadcast();
    }
}
