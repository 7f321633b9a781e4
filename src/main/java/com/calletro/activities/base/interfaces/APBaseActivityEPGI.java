package com.calletro.activities.base.interfaces;

import android.content.BroadcastReceiver;

/**
 * An activity that receives in-app EPG reminders while it is started.
 */
public interface APBaseActivityEPGI {

    BroadcastReceiver initInAppEPGRemiderReceiver();

    BroadcastReceiver getInAppEPGReceiver();
}
