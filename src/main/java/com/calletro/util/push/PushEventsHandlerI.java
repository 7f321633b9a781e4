package com.calletro.util.push;

import android.content.Context;
import android.content.Intent;

/**
 * Handles a received push message that no subclass of APGCMIntentService took.
 */
public interface PushEventsHandlerI {

    void onMessage(Context context, Intent intent);
}
