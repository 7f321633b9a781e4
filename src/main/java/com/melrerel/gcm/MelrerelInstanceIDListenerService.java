package com.melrerel.gcm;

import android.util.Log;

import com.melrerel.MelrerelManager;
import com.google.android.gms.iid.InstanceIDListenerService;

public class MelrerelInstanceIDListenerService extends InstanceIDListenerService {
	
	// Called when the instance ID token is refreshed; re-registers push in the background.
	@Override
	public void onTokenRefresh() {
		Log.d("NimbusInstanceIDListener","onTokenRefresh() Called ");
		// The opt-out call runs on its own thread, so this callback returns without waiting for
		// it.
		new Thread() {
			@Override
			public void run() {
				MelrerelManager.optOut(MelrerelManager.OptOutType.PUSH, true);
			}
		}.start();
		
	}
	
}
