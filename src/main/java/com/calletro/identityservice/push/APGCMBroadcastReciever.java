package com.calletro.identityservice.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.calletro.services.GCMIntentService;

/**
 * Receives GCM messages and hands them to the GCM intent service, holding a wake lock until the
 * service completes the intent.
 */
public class APGCMBroadcastReciever extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setComponent(new ComponentName(context.getPackageName(), GCMIntentService.class.getName()));
        startWakefulService(context, intent);
        setResultCode(Activity.RESULT_OK);
    }
}
