/*
 * Toggles and reports program reminders for a cell's ImageHolder. The reminder state is read as a
 * boolean preference keyed by the holder's image id. Creating a reminder serializes the whole
 * holder to JSON and hands it to AlarmManagerUtil with the start time parsed from the holder's
 * "cell program start" extension. Removing one asks AlarmManagerUtil to drop the entry for that
 * id. The click listener built here reads the state, flips it through those two calls, then
 * notifies, redraws and optionally toasts, all from the same preference lookup.
 */
package com.calletro.genericapp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.interfaces.OnReminderSetListener;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.AlarmManagerUtil;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.ui.Toaster;

/**
 * Program reminders for the program cells: an alarm at the program's start (AlarmManagerUtil),
 * remembered as a true preference under the program id, as the EPG list does.
 */
public class ProgramReminderUtil {

    public static boolean isReminderSetForProgram(ImageLoader.ImageHolder holder) {
        // A program with no stored preference counts as not set, because the lookup defaults to
        // false.
        return PreferenceUtil.getInstance().getBooleanPref(holder.getImageId(), false);
    }

    public static void createReminderForProgram(Context context, ImageLoader.ImageHolder holder) {
        String programJson = SerializationUtils.toJson(holder, ImageLoader.ImageHolder.class);
        // The extension holds a server-format date string, and the alarm is scheduled at the
        // millisecond value it converts to.
        long startTime = DateUtil.getServerDateAsLong(holder.getExtension("cell program start"));
        AlarmManagerUtil.addProgramToReminder(context, holder.getImageId(), programJson, startTime);
    }

    public static void removeReminderForProgram(Context context, ImageLoader.ImageHolder holder) {
        AlarmManagerUtil.removeIfExistsInReminder(context, holder.getImageId());
    }

    /** The reminder button image for the program's current reminder state. */
    public static Drawable getReminderStateImage(ImageLoader.ImageHolder holder, GenericAppConstants.ReminderScreenType screenType) {
        // The selector drawable is chosen by resource name and resolved to an id at runtime, so
        // both names must exist as drawables in the app.
        String name = isReminderSetForProgram(holder) ? "program_reminder_set_button_selector" : "program_reminder_not_set_button_selector";
        return CustomApplication.getAppContext().getResources().getDrawable(OSUtil.getDrawableResourceIdentifier(name));
    }

    /**
     * Toggles the program's reminder on click, tells the listener the new state and redraws the
     * clicked button: a LevelListDrawable goes to level 2 (set) or 0, any other image is replaced.
     */
    public static View.OnClickListener getReminderButtonClickListener(final Context context, final ImageLoader.ImageHolder holder,
                                                                      final OnReminderSetListener listener, final boolean showToast,
                                                                      final GenericAppConstants.ReminderScreenType screenType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the inverse of the stored one, read before create or remove
                // runs, so the listener, image and toast all get the after-click state.
                boolean set = !isReminderSetForProgram(holder);
                if (set) {
                    createReminderForProgram(context, holder);
                } else {
                    removeReminderForProgram(context, holder);
                }
                if (listener != null) {
                    listener.onClicked(set);
                }
                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    if (imageView.getDrawable() instanceof LevelListDrawable) {
                        imageView.getDrawable().setLevel(set ? 2 : 0);
                    } else {
                        // This branch re-reads the preference through getReminderStateImage
                        // instead of using the local set flag.
                        imageView.setImageDrawable(getReminderStateImage(holder, screenType));
                    }
                }
                if (showToast) {
                    // The toast text is looked up by key, so it follows the app's localized
                    // strings.
                    Toaster.toast(context, StringUtil.getTextFromKey(set ? "epg_added_remainder" : "epg_removed_remainder"));
                }
            }
        };
    }
}
