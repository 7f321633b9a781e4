package com.calletro.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Program reminders as alarms. At the program's start the alarm sends the EPG reminder broadcast
 * (category: the package name) carrying the program's ImageHolder JSON, which the in-app
 * EPGReminderReceiver shows. A set reminder is also marked by a true preference under the
 * program id.
 */
public class AlarmManagerUtil {

    public static final String EPG_REMINDER_ACTION = "com.calletro.intent.EPG_REMAINDER";
    public static final String PROGRAM_JSON_EXTRA = "alarmManegerProgramJson";

    public static void addProgramToReminder(Context context, String programId, String programJson, Long startTime) {
        Intent intent = getReminderIntent(context).putExtra(PROGRAM_JSON_EXTRA, programJson);
        PendingIntent operation = PendingIntent.getBroadcast(context, programId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, startTime, operation);
        PreferenceUtil.getInstance().setBooleanPref(programId, true);
    }

    public static void removeIfExistsInReminder(Context context, String programId) {
        PendingIntent operation = PendingIntent.getBroadcast(context, programId.hashCode(), getReminderIntent(context),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (operation != null) {
            getAlarmManager(context).cancel(operation);
            operation.cancel();
        }
        PreferenceUtil.getInstance().setBooleanPref(programId, false);
    }

    private static Intent getReminderIntent(Context context) {
        Intent intent = new Intent(EPG_REMINDER_ACTION);
        intent.addCategory(OSUtil.getPackageName());
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
