package com.calletro.util.epg;

import android.content.Context;
import android.content.Intent;

/**
 * Handles the intent of a fired program reminder alarm, e.g. by opening the program's channel.
 */
public interface EPGReminderIntentHandlerI {

    void handleReminderIntent(Context context, Intent intent);
}
