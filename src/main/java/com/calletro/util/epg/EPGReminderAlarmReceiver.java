package com.calletro.util.epg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calletro.app.APDynamicConfiguration;

/**
 * The EPG reminder alarm's broadcast when no screen of the app took it (the manifest receiver,
 * below the in-app receiver's priority, which aborts it): the app's reminder handler acts on it.
 */
public class EPGReminderAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		EPGReminderIntentHandlerI handler = APDynamicConfiguration.getEpgRemainderIntentHandler();
		if (handler != null) {
			handler.handleReminderIntent(context, intent);
		}
	}
}
