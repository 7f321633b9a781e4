package com.calletro.util.epg;

import android.app.AlertDialog;
import android.content.Context;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.StringUtil;

/**
 * The alert shown when a program reminder fires: the program's title, a close button, and a
 * watch button that plays the program's channel when the program is marked as playable.
 */
public class DefaultProgramReminderDialogConfiguration {

    /**
     * @param program the reminder's program, as the alarm carries it
     */
    public AlertDialog.Builder buildReminderDialog(Context context, ImageLoader.ImageHolder program) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(StringUtil.getTextFromKey("epg_reminder_dialog_title_text"))
                .setMessage(program.getTitle() + StringUtil.getTextFromKey("epg_reminder_dialog_content_text"))
                .setNegativeButton(StringUtil.getTextFromKey("epg_reminder_dialog_close_text"), new ReminderDialogCancelListener(this));
        if (Boolean.parseBoolean(program.getExtension("program_item_should_play"))) {
            builder.setPositiveButton(StringUtil.getTextFromKey("epg_reminder_dialog_watch_text"),
                    new PlayChannelClickListener(this, program.getExtension("program_item_channel_id"), context));
        }
        return builder;
    }
}
