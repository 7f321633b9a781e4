/*
 * Starts APRegistrationIntentService when the instance ID token is refreshed, so that service
 * fetches, stores and registers a new token.
 */
package com.calletro.notificationcenter;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class APInstanceIDListenerService extends InstanceIDListenerService {
    private static final String TAG = APInstanceIDListenerService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Run the registration service again to obtain the refreshed token.
        Intent intent = new Intent(getApplicationContext(), APRegistrationIntentService.class);
        startService(intent);
    }
}
